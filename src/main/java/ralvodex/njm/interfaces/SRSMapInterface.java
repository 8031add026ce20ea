package ralvodex.njm.interfaces;

/****************************************** SRS *******************************************/

/**
 * Responsible for passing a chosen point location
 */
public interface SRSMapInterface {
    /**
     * @param x the point X coordinate
     * @param y the point Y coordinate
     */
    void onChooseLoc(double x, double y);
}
