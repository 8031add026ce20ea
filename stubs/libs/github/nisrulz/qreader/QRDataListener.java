package github.nisrulz.qreader;

/**
 * Stand-in for QREader's result listener; called on the reader's worker thread.
 */
public interface QRDataListener {

    void onDetected(String data);
}
