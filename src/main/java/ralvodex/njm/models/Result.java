package ralvodex.njm.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The "Result" object of two replies: the login profile (LoginData) and the BTS round update
 * (BTSUpdateStatusResponse). Each reply fills only its own fields. The flags are primitive, so a
 * flag the server leaves out reads as false.
 */
public class Result implements Serializable {
    // login
    private String userName;
    private ArrayList<String> ids;
    private ArrayList<Role> roles;
    private String officeId;
    private String name;
    private String phone;
    private String groupId;
    private boolean isGM;
    private String userId;
    private boolean isSRS;
    private boolean isSuperAdmin;
    private boolean isTcs;
    // BTS round update
    private boolean Result;
    private int roundNumberCurrent;
    private int status;

    public String getUserName() {
        return userName;
    }

    public ArrayList<String> getIds() {
        return ids;
    }

    public ArrayList<Role> getRoles() {
        return roles;
    }

    public String getOfficeId() {
        return officeId;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getGroupId() {
        return groupId;
    }

    public boolean getIsGM() {
        return isGM;
    }

    public String getUserId() {
        return userId;
    }

    public boolean getIsSRS() {
        return isSRS;
    }

    public boolean getIsSuperAdmin() {
        return isSuperAdmin;
    }

    public boolean getIsTcs() {
        return isTcs;
    }

    public boolean getResult() {
        return Result;
    }

    public int getRoundNumberCurrent() {
        return roundNumberCurrent;
    }

    public int getStatus() {
        return status;
    }
}
