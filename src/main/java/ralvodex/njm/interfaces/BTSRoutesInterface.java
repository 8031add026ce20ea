package ralvodex.njm.interfaces;

/****************************************** Bus To Safety *****************************************/
/**
 * An interface to notify that a route is pressed.
 */
public interface BTSRoutesInterface {
    /**
     * Called when a route is clicked
     * @param routesId which holds the selected route id.
     */
    void onRouteClicked(int routesId);
}
