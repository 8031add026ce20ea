package ralvodex.njm.models;

import java.io.Serializable;

/**
 * One BTS role of the logged-in user on one route. roleId: 0 sender, 1 receiver, 2 manager,
 * 3 coordinator.
 */
public class Role implements Serializable {
    private int roleId;
    private int routeId;

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public int getRouteId() {
        return routeId;
    }

    public void setRouteId(int routeId) {
        this.routeId = routeId;
    }
}
