package ralvodex.njm.interfaces;

/****************************************** TCS *******************************************/

/**
 * Interface for listening to the QR Code data.
 */
public interface QReaderInterface {
    /**
     * Called when a QR code is detected
     * @param qrCodeData which holds the QR code data
     */
    void onDetectCode(String qrCodeData);
}
