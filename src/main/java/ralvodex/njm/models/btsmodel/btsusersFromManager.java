/*
 * Stores one user entry for a route: group, location, role, task, positions, creator and creation
 * date, plus a sync flag. Each accessor moves one field in or out without checks, and Serializable
 * lets the whole record go through Java serialization.
 */
package ralvodex.njm.models.btsmodel;

import java.io.Serializable;

public class btsusersFromManager implements Serializable {

    private String groupId;
    private int locationId;
    private String locationName;
    private String name;
    private int roleId;
    private String task;
    /**
     * taskPos and userPos are plain ints with no range enforced here, and they default to 0 until
     * set.
     */
    private int taskPos;
    private int userPos;
    private String userId;
    private int routeId;
    private String roleName;
    private String creator;
    private String creationDate;
    /**
     * This is a boxed Boolean that starts as null, so unboxing getIsSync before setIsSync has run
     * throws NullPointerException.
     */
    private Boolean IsSync;

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public Boolean getIsSync() {
        return IsSync;
    }

    public void setIsSync(Boolean isSync) {
        IsSync = isSync;
    }

    public int getTaskPos() {
        return taskPos;
    }

    public void setTaskPos(int taskPos) {
        this.taskPos = taskPos;
    }

    public int getUserPos() {
        return userPos;
    }

    public void setUserPos(int userPos) {
        this.userPos = userPos;
    }

    public String getTask() {
        return task;
    }

    public void setTask(String task) {
        this.task = task;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public int getRouteId() {
        return routeId;
    }

    public void setRouteId(int routeId) {
        this.routeId = routeId;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLocationId() {
        return locationId;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    /**
     * getId and setId read and write the userId field.
     */
    public String getId() {
        return userId;
    }

    public void setId(String id) {
        this.userId = id;
    }

    /**
     * getGroupid and setGroupid read and write groupId. It is a String here, while groupsList in
     * this package holds groupId as an int.
     */
    public String getGroupid() {
        return groupId;
    }

    public void setGroupid(String groupid) {
        this.groupId = groupid;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    /**
     * creationDate is kept as a String, so this class does no date parsing or validation.
     */
    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

}
