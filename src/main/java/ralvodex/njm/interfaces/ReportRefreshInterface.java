package ralvodex.njm.interfaces;

import ralvodex.njm.models.btsmodel.AllBusesFromCoordinator;
import ralvodex.njm.networks.NetworkManagerInterface;

/****************************************** Bus To Safety *****************************************/
/**
 * Responsible for refreshing the admin report when the user adds changes in the route or group
 * number
 */
public interface ReportRefreshInterface {
    /**
     * This function refresh the admin report when the user enters a group number or selects a route
     * @param currentRoute current route id to send it with the end point
     * @param network      to retrieve the new data at each time the user modifies the group number
     *                     or changes the route
     */
    void onRefreshReport(int currentRoute, NetworkManagerInterface<AllBusesFromCoordinator> network);
}
