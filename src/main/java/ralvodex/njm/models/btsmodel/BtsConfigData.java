/*
 * Collects six configuration lists (bus companies, buses, locations, roles, routes and users),
 * each read by a getter and replaced by a setter. Every list starts as an empty ArrayList, so a
 * fresh instance returns empty lists rather than null. Getters hand out the stored list itself, so
 * a caller that adds to a returned list changes this object's contents.
 */
package ralvodex.njm.models.btsmodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BtsConfigData implements Serializable {
    /**
     * Eager initialization keeps the getters non-null; passing null to a setter removes that
     * guarantee for its list.
     */
    private List<btsbuscompanies> btsbuscompanies = new ArrayList<>();
    private List<btsbuses> btsbuses = new ArrayList<>();
    private List<btslocations> btslocations = new ArrayList<>();
    private List<btsroles> btsroles = new ArrayList<>();
    private  List<btsroutes> btsroutes = new ArrayList<>();
    private List<btsusers> btsusers = new ArrayList<>();

    public List<btsbuscompanies> getBtsbuscompanies() {
        return btsbuscompanies;
    }

    public void setBtsbuscompanies(List<btsbuscompanies> btsbuscompanies) {
        this.btsbuscompanies = btsbuscompanies;
    }

    public List<btsbuses> getBtsbuses() {
        return btsbuses;
    }

    public void setBtsbuses(List<btsbuses> btsbuses) {
        this.btsbuses = btsbuses;
    }

    public List<btslocations> getBtslocations() {
        return btslocations;
    }

    public void setBtslocations(List<btslocations> btslocations) {
        this.btslocations = btslocations;
    }

    public List<btsroles> getBtsroles() {
        return btsroles;
    }

    public void setBtsroles(List<btsroles> btsroles) {
        this.btsroles = btsroles;
    }

    public List<btsroutes> getBtsroutes() {
        return btsroutes;
    }

    public void setBtsroutes(List<btsroutes> btsroutes) {
        this.btsroutes = btsroutes;
    }

    public List<btsusers> getBtsusers() {
        return btsusers;
    }

    public void setBtsusers(List<btsusers> btsusers) {
        this.btsusers = btsusers;
    }
}
