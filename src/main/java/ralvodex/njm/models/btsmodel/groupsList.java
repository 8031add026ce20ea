/*
 * Holds one group's id and its manager's full name and mobile number as a Serializable record.
 * Each accessor copies a value unchanged.
 */
package ralvodex.njm.models.btsmodel;

import java.io.Serializable;

public class groupsList implements Serializable {

    /**
     * groupId is an int here and defaults to 0 when unset, while the manager's name and number are
     * Strings that start as null.
     */
    private int groupId;
    private String groupManagerFullName;
    private String groupManagerMobileNumber;

    public String getGroupManagerFullName() {
        return groupManagerFullName;
    }

    public void setGroupManagerFullName(String groupManagerFullName) {
        this.groupManagerFullName = groupManagerFullName;
    }

    public String getGroupManagerMobileNumber() {
        return groupManagerMobileNumber;
    }

    public void setGroupManagerMobileNumber(String groupManagerMobileNumber) {
        this.groupManagerMobileNumber = groupManagerMobileNumber;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

}
