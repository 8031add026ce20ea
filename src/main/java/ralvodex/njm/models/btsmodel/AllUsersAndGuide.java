/*
 * Bundles two lists, users of type btsusersFromManager and guiders of type btsguiders, behind
 * getters and setters.
 */
package ralvodex.njm.models.btsmodel;

import java.io.Serializable;
import java.util.List;

public class AllUsersAndGuide implements Serializable {
    /**
     * Package-private and not initialized, so both lists are null until set; the setters store the
     * references passed in.
     */
    List<btsusersFromManager> btsusers ;
    List<btsguiders> btsguiders;

    public List<btsusersFromManager> getBtsusers() {
        return btsusers;
    }

    public void setBtsusers(List<btsusersFromManager> btsusers) {
        this.btsusers = btsusers;
    }

    public List<btsguiders> getBtsguiders() {
        return btsguiders;
    }

    public void setBtsguiders(List<btsguiders> btsguiders) {
        this.btsguiders = btsguiders;
    }
}
