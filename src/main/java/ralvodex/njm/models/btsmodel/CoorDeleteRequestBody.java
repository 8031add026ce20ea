package ralvodex.njm.models.btsmodel;

import java.util.List;

public class CoorDeleteRequestBody {
    private List<CoorDeleteBusData> routesbuses;

    /**
     * Keeps the given list under routesbuses. The list is not copied.
     */
    public CoorDeleteRequestBody(List<CoorDeleteBusData> routesbuses) {
        this.routesbuses = routesbuses;
    }
}
