/*
 * A bus with a numeric id and text model, driver, plate and company. responsesPlateObj extends it
 * with a capacity, and both are Serializable, so they can travel in Intent extras.
 */
package ralvodex.njm.models.btsmodel;

import java.io.Serializable;

/**
 * A bus of the BTS configuration.
 */
public class btsbuses implements Serializable {
    private int id;
    private String model;
    private String driverName;
    private String plateNumber;
    private String companyName;

    public int getId() {
        return id;
    }

    public String getModel() {
        return model;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getCompanyName() {
        return companyName;
    }
}
