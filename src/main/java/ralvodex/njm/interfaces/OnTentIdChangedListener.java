package ralvodex.njm.interfaces;

/****************************************** TCS *******************************************/

/**
 * Responsible for catching the new changed tent id
 */
public interface OnTentIdChangedListener {
    /**
     * Indicates the new tent id
     * @param tentId which holds the current tent id
     * @param isNew  indicates whether this a new tent id or not
     */
    void onTentIdChange(String tentId,  boolean isNew);
}
