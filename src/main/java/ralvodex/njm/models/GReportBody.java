/*
 * Holds a groupId and routeId pair, set only by the constructor, with no getters or setters.
 */
package ralvodex.njm.models;

import java.io.Serializable;

public class GReportBody implements Serializable {
    private String groupId;
    private String routeId;

    public GReportBody(String groupId, String routeId) {
        this.groupId = groupId;
        this.routeId = routeId;
    }
}
