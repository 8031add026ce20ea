/*
 * Carries a list of AdminTaskData under the field routesusers, keeping the given list reference
 * unchanged.
 */
package ralvodex.njm.models.btsmodel;

import java.io.Serializable;
import java.util.List;

public class AdminTaskRequestData implements Serializable {
    private List<AdminTaskData> routesusers;

    public AdminTaskRequestData(List<AdminTaskData> routesusers) {
        this.routesusers = routesusers;
    }
}
