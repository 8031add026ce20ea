package ralvodex.njm.models.btsmodel;

import java.io.Serializable;

/**
 * The group counts of one route (getReportRouteGroupsAllRoutes).
 */
public class RouteReport implements Serializable {
    private btsroutegroupsReport btsroutegroups;

    public btsroutegroupsReport getBtsroutegroups() {
        return btsroutegroups;
    }
}
