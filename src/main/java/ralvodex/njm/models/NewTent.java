/*
 * Holds a tentId, a newTentId and a userId, set by the constructor and read through getters. There
 * are no setters, so after construction only code in this package can change the package-private
 * fields.
 */
package ralvodex.njm.models;

import java.io.Serializable;

public class NewTent implements Serializable {
    String tentId;
    String newTentId;
    String userId;

    public NewTent(String tentId, String newTentId, String userId) {
        this.tentId = tentId;
        this.newTentId = newTentId;
        this.userId = userId;
    }

    public String getTentId() {
        return tentId;
    }

    public String getNewTentId() {
        return newTentId;
    }

    public String getUserId() {
        return userId;
    }
}
