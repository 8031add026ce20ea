package ralvodex.njm.models.srsmodel;

import java.io.Serializable;

/**
 * A bus company named in transport reports.
 */
public class BusCompany implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
