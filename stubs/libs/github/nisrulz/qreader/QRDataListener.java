/*
 * Stand-in for QREader's result listener; called on the reader's worker thread.
 */
package github.nisrulz.qreader;

public interface QRDataListener {

    void onDetected(String data);
}
