/*
 * Pairs one btsrouteAdminReport with a route id through plain getters and setters; adminReportData
 * keeps a list of these as its Result.
 */
package ralvodex.njm.models.btsmodel;

import java.io.Serializable;

public class AdminReportListData implements Serializable {
    private btsrouteAdminReport btsroutebusesreport;
    /**
     * Primitive int, so it reads 0 until set and is never null.
     */
    private int routeId;

    public btsrouteAdminReport getBtsroutebusesreport() {
        return btsroutebusesreport;
    }

    public void setBtsroutebusesreport(btsrouteAdminReport btsroutebusesreport) {
        this.btsroutebusesreport = btsroutebusesreport;
    }

    public int getRouteId() {
        return routeId;
    }

    public void setRouteId(int routeId) {
        this.routeId = routeId;
    }
}
