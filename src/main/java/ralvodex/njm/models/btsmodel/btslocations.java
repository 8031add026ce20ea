package ralvodex.njm.models.btsmodel;

import java.io.Serializable;

/**
 * A place where buses are sent from or received.
 */
public class btslocations implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
