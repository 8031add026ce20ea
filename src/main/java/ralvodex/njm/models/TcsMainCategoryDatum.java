/*
 * Id and display name of one TCS check category, read through getters only.
 */
package ralvodex.njm.models;

/**
 * A TCS check category.
 */
public class TcsMainCategoryDatum {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
