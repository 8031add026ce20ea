/*
 * Records one assignment of a user to a route, with role, group, location and creator, filled only
 * through its two constructors.
 */
package ralvodex.njm.models.btsmodel;

import java.io.Serializable;

public class AdminTaskData implements Serializable {
    private Integer routeId;
    private String userId;
    private String creator;
    private Integer roleId;
    private String groupId;
    private Integer locationId;

    private String creationDate;

    /**
     * The seven-argument form also stores the creation date string; note that Date comes before
     * Creator in the argument order.
     */
    public AdminTaskData(Integer RouteIDValue, String UserIDValue, String Date, String Creator, Integer RoleID,String groupId,Integer location) {
        this.routeId = RouteIDValue;
        this.userId = UserIDValue;
        this.creationDate = Date;
        this.creator = Creator;
        this.roleId=RoleID;
        this.groupId=groupId;
        this.locationId=location;

    }


    /**
     * The six-argument form leaves creationDate null and otherwise assigns the same fields as the
     * seven-argument constructor.
     */
    public AdminTaskData(Integer RouteIDValue, String UserIDValue, String Creator, Integer RoleID,String groupId,Integer location) {
        this.routeId = RouteIDValue;
        this.userId = UserIDValue;
        this.creator = Creator;
        this.roleId=RoleID;
        this.groupId=groupId;
        this.locationId=location;
    }
}
