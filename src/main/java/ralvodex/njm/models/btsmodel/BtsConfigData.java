package ralvodex.njm.models.btsmodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Every list starts empty rather than null, so a fresh instance can be iterated directly. A setter
 * given null replaces that list with null. Getters return the live list, so changes made through
 * it affect this object.
 */
public class BtsConfigData implements Serializable {
    private List<btsbuscompanies> btsbuscompanies = new ArrayList<>();
    private List<btsbuses> btsbuses = new ArrayList<>();
    private List<btslocations> btslocations = new ArrayList<>();
    private List<btsroles> btsroles = new ArrayList<>();
    private  List<btsroutes> btsroutes = new ArrayList<>();
    private List<btsusers> btsusers = new ArrayList<>();

    /**
     * The fully qualified types name the same classes the fields are declared with.
     */
    public List<ralvodex.njm.models.btsmodel.btsbuscompanies> getBtsbuscompanies() {
        return btsbuscompanies;
    }

    public void setBtsbuscompanies(List<ralvodex.njm.models.btsmodel.btsbuscompanies> btsbuscompanies) {
        this.btsbuscompanies = btsbuscompanies;
    }

    public List<ralvodex.njm.models.btsmodel.btsbuses> getBtsbuses() {
        return btsbuses;
    }

    public void setBtsbuses(List<ralvodex.njm.models.btsmodel.btsbuses> btsbuses) {
        this.btsbuses = btsbuses;
    }

    public List<ralvodex.njm.models.btsmodel.btslocations> getBtslocations() {
        return btslocations;
    }

    public void setBtslocations(List<ralvodex.njm.models.btsmodel.btslocations> btslocations) {
        this.btslocations = btslocations;
    }

    public List<ralvodex.njm.models.btsmodel.btsroles> getBtsroles() {
        return btsroles;
    }

    public void setBtsroles(List<ralvodex.njm.models.btsmodel.btsroles> btsroles) {
        this.btsroles = btsroles;
    }

    public List<ralvodex.njm.models.btsmodel.btsroutes> getBtsroutes() {
        return btsroutes;
    }

    public void setBtsroutes(List<ralvodex.njm.models.btsmodel.btsroutes> btsroutes) {
        this.btsroutes = btsroutes;
    }

    public List<ralvodex.njm.models.btsmodel.btsusers> getBtsusers() {
        return btsusers;
    }

    public void setBtsusers(List<ralvodex.njm.models.btsmodel.btsusers> btsusers) {
        this.btsusers = btsusers;
    }
}
