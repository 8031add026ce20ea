package ralvodex.njm.models;

/**
 * A TCS check item within the category categoryId, with its unit cost.
 */
public class TcsTypeCategoryDatum {
    private int id;
    private int categoryId;
    private String name;
    private Double cost;

    public int getId() {
        return id;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }

    public Double getCost() {
        return cost;
    }
}
