/*
 * Id and name of one SRS health report type, Serializable and read through getters only.
 */
package ralvodex.njm.models.srsmodel;

import java.io.Serializable;

/**
 * A health report type (SRS).
 */
public class HealthType implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
