/*
 * Holds the id and name of a maintenance type; nothing in the class sets its fields.
 */
package ralvodex.njm.models.srsmodel;

import java.io.Serializable;

/**
 * A maintenance report type (SRS).
 */
public class MaintenanceType implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
