/*
 * Holds one guider entry (name, mobile, group, route and creator), set once by the constructor; no
 * getters or setters are exposed.
 */
package ralvodex.njm.models.btsmodel;

import java.io.Serializable;

public class AdminGuiderData implements Serializable {
    private String name;
    private String mobile;
    private String groupId;
    private Integer routeId;
    private String creator;

    /**
     * Parameter order is name, mobile, group, route, creator; groupid and RouteId land in groupId
     * and routeId.
     */
    public AdminGuiderData(String name, String mobile, String groupid,Integer RouteId,String Creator) {
        this.name = name;
        this.mobile = mobile;
        this.groupId = groupid;
        this.routeId = RouteId;
        this.creator = Creator;
    }
}
