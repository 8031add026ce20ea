package ralvodex.njm.models.btsmodel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The buses of one route in the manager's report (getBusesForRoutsData).
 */
public class busforroutsReport implements Serializable {
    private int routeId;
    private ArrayList<bBusesForReport> btsBuses;

    public int getRouteId() {
        return routeId;
    }

    public ArrayList<bBusesForReport> getBtsBuses() {
        return btsBuses;
    }
}
