package ralvodex.njm.models.srsmodel;

import java.io.Serializable;

/**
 * A transport report sub-type; categoryId is its TransportationType id.
 */
public class TransportationSubType implements Serializable {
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
