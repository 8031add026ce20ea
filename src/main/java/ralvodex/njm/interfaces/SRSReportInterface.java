package ralvodex.njm.interfaces;

import ralvodex.njm.fragments.SRSMapFragment;
import ralvodex.njm.models.SendReportResponse;
import ralvodex.njm.models.srsmodel.SRSQReaderResponse;
import ralvodex.njm.networks.NetworkManagerInterface;

/**
 * The send action takes two coordinate pairs: the point geometry and the address shown on the map,
 * which can differ. The send result arrives through networkInterface rather than as a return
 * value.
 */
public interface SRSReportInterface {
    /**
     * Responsible for taking action when the send button is pressed
     * @param geomXCoor which represents the X coordinate of the current point geometry
     * @param geomYCoor which represents the Y coordinate of the current point geometry
     * @param mapXCoor which represents the X coordinate of the current displayed address on the map
     * @param mapYCoor which represents the Y coordinate of the current displayed address on the map
     * @param networkInterface which receives the send report response
     */
    void onSendButtonClicked(final double geomXCoor, final double geomYCoor, double mapXCoor, double mapYCoor, NetworkManagerInterface<SendReportResponse> networkInterface);

    /**
     * Responsible for publishing the QR code data
     * @param QRCodeData which holds the QR Code response data
     */
    void publishQRCodeData(SRSQReaderResponse QRCodeData);

    /**
     * Responsible to publish the map fragment instance
     * @return the instance of the map fragment
     */
    SRSMapFragment getMapFragmentInstance();
}
