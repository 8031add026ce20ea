/*
 * Groups guider entries and btsCorUsers entries in two ArrayLists, each with a getter and setter.
 */
package ralvodex.njm.models.btsmodel;

import java.io.Serializable;
import java.util.ArrayList;

public class btsCorConfig implements Serializable {
  /**
   * Unlike in BtsConfigData, these lists are not pre-initialized, so the getters return null until
   * the setters run.
   */
  private ArrayList<btsguiders> btsguiders;
  private ArrayList<btsCorUsers> btsusers;

    public ArrayList<btsguiders> getBtsguiders() {
        return btsguiders;
    }

    public void setBtsguiders(ArrayList<btsguiders> btsguiders) {
        this.btsguiders = btsguiders;
    }

    public ArrayList<btsCorUsers> getBtsusers() {
        return btsusers;
    }

    public void setBtsusers(ArrayList<btsCorUsers> btsusers) {
        this.btsusers = btsusers;
    }
}
