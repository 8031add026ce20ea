package ralvodex.njm.models.srsmodel;

import java.io.Serializable;

/**
 * A maintenance report sub-type; categoryId is its MaintenanceType id.
 */
public class MaintenanaceSubType implements Serializable {
    private int id;
    private String name;
    private int categoryId;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCategoryId() {
        return categoryId;
    }
}
