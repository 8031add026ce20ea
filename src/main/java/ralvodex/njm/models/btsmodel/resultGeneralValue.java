/*
 * Holds two overall totals, pilgrims and groups, as Serializable ints. Both start at 0, and each
 * setter stores its value unchanged.
 */
package ralvodex.njm.models.btsmodel;

import java.io.Serializable;

public class resultGeneralValue implements Serializable {


    private int pilgrimsTotalCount;
    private int groupsTotalCount;

    public int getPilgrimsTotalCount() {
        return pilgrimsTotalCount;
    }

    public void setPilgrimsTotalCount(int pilgrimsTotalCount) {
        this.pilgrimsTotalCount = pilgrimsTotalCount;
    }

    public int getGroupsTotalCount() {
        return groupsTotalCount;
    }

    public void setGroupsTotalCount(int groupsTotalCount) {
        this.groupsTotalCount = groupsTotalCount;
    }

}
