package ralvodex.njm.models.btsmodel;

import java.io.Serializable;

/**
 * One bus of a route in the manager's report.
 */
public class bBusesForReport implements Serializable {
    private String displayName;
    private String companyName;
    private String plateNumber;

    public String getDisplayName() {
        return displayName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getPlateNumber() {
        return plateNumber;
    }
}
