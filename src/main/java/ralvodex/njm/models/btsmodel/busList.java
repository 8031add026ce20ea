package ralvodex.njm.models.btsmodel;

import java.util.ArrayList;

/**
 * The buses the coordinator assigned to one route.
 */
public class busList {
    private int routeId;
    private ArrayList<btsbusesFromCoordinator> btsbuses;

    public int getRouteId() {
        return routeId;
    }

    public ArrayList<btsbusesFromCoordinator> getBtsbuses() {
        return btsbuses;
    }
}
