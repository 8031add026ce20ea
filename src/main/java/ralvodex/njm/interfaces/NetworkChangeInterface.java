package ralvodex.njm.interfaces;

/****************************************** TCS *******************************************/

/**
 * Interface for notifying all sub classes with internet connection changes
 */
public interface NetworkChangeInterface {
    /**
     * Indicates whether the internet is on or off
     * @param isOn notifies subclasses about the network status
     */
    void onInternetConnected(boolean isOn);
}
