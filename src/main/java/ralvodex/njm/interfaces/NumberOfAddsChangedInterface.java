package ralvodex.njm.interfaces;

/**
 * Notifies listeners that a new add has been made.
 */
public interface NumberOfAddsChangedInterface {
    /**
     * Passes no count or item; the call itself marks one new add.
     */
    void onNewAdd();
}
