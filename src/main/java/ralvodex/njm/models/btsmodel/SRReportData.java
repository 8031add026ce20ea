/*
 * Records one user action on a route: user, guider, bus, role, location, action and group ids,
 * mostly as Strings, plus an Integer capacity.
 */
package ralvodex.njm.models.btsmodel;

import java.io.Serializable;

public class SRReportData implements Serializable {
    private String userId;
    private String routeId;
    private String guiderId;
    private String busId;
    private Integer capacity;
    private String roleId;
    private String locationId;
    private Integer actionId;
    private String groupId;

    /**
     * The final argument, actual_pilgrims_count, is stored in capacity rather than in a field of
     * its own; ActionID stays an Integer while the other ids are Strings.
     */
    public SRReportData(String UserID, String RouteIDValue,String GuiderID,String BusID,String RoleId,
                        String LocationID, Integer ActionID, String GroupID,Integer actual_pilgrims_count) {

        this.userId = UserID;
        this.routeId = RouteIDValue;
        this.guiderId = GuiderID;
        this.busId = BusID;
        this.capacity = actual_pilgrims_count;
        this.roleId = RoleId;
        this.locationId = LocationID;
        this.actionId = ActionID;
        this.groupId=GroupID;
    }
}
