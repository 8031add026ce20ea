/*
 * Wraps a list of CoorReportData under the field routesbuses, keeping the given reference.
 */
package ralvodex.njm.models.btsmodel;

import java.util.List;

public class CoorReportRequestBody {
    private List<CoorReportData> routesbuses;

    public CoorReportRequestBody(List<CoorReportData> routesbuses) {
        this.routesbuses = routesbuses;
    }
}
