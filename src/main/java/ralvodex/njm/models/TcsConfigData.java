/*
 * Holds two lists, categories of TcsMainCategoryDatum and types of TcsTypeCategoryDatum. Each list
 * starts empty, so a fresh instance returns empty lists rather than null. Getters return the
 * stored lists themselves, and setters replace them, accepting null as well.
 */
package ralvodex.njm.models;

import java.util.ArrayList;
import java.util.List;

public class TcsConfigData {
    private List<TcsMainCategoryDatum> categories = new ArrayList<>();
    private List<TcsTypeCategoryDatum> types = new ArrayList<>();

    public List<TcsMainCategoryDatum> getCategories() {
        return categories;
    }

    public void setCategories(List<TcsMainCategoryDatum> categories) {
        this.categories = categories;
    }

    public List<TcsTypeCategoryDatum> getTypes() {
        return types;
    }

    public void setTypes(List<TcsTypeCategoryDatum> types) {
        this.types = types;
    }
}
