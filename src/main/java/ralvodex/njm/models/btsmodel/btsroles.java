package ralvodex.njm.models.btsmodel;

import java.io.Serializable;

/**
 * A BTS task type: id 0 sender, 1 receiver, 2 manager, 3 coordinator.
 */
public class btsroles implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
