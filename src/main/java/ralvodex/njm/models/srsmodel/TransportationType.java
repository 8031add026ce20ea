/*
 * Holds the id and name of a transport type; nothing in the class sets its fields.
 */
package ralvodex.njm.models.srsmodel;

import java.io.Serializable;

/**
 * A transport report type (SRS).
 */
public class TransportationType implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
