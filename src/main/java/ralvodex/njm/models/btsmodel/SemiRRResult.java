/*
 * Pairs a list of groupsList entries with an int groupTypeId; SemiReportData holds a list of
 * these.
 */
package ralvodex.njm.models.btsmodel;

import java.io.Serializable;
import java.util.ArrayList;

public class SemiRRResult implements Serializable {
    /**
     * Not initialized, so it is null until setGroups runs, while groupTypeId defaults to 0.
     */
    ArrayList<groupsList> groups;
    private int groupTypeId;

    public ArrayList<groupsList> getGroups() {
        return groups;
    }

    public void setGroups(ArrayList<groupsList> groups) {
        this.groups = groups;
    }

    public int getGroupTypeId() {
        return groupTypeId;
    }

    public void setGroupTypeId(int groupTypeId) {
        this.groupTypeId = groupTypeId;
    }
}
