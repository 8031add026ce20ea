package ralvodex.njm.models.btsmodel;

import java.io.Serializable;

/**
 * A bus guide on a route. IsSync is local only: true for a guide the server has, false for one
 * added here and not sent yet, null until set.
 */
public class btsguiders implements Serializable {
    private int guiderId;
    private String name;
    private String mobile;
    private int routeId;
    private Boolean IsSync;

    public int getGuiderId() {
        return guiderId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getRouteId() {
        return routeId;
    }

    public Boolean getIsSync() {
        return IsSync;
    }

    public void setIsSync(Boolean isSync) {
        IsSync = isSync;
    }
}
