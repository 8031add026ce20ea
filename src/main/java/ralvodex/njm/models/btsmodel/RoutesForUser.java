/*
 * Combines a route, a list of its guiders and a round count.
 */
package ralvodex.njm.models.btsmodel;

import java.io.Serializable;
import java.util.ArrayList;

public class RoutesForUser implements Serializable {
    /**
     * Public and pre-initialized, so callers add guiders to it directly, with no setter in
     * between.
     */
    public ArrayList<btsguiders> guiders=new ArrayList<>();
    /**
     * Starts as a fresh btsroutes instead of null; setBtsroutes replaces it.
     */
    private btsroutes btsroutes = new btsroutes();
    private int NumberOfRounds;

    public btsroutes getBtsroutes() {
        return btsroutes;
    }

    public void setBtsroutes(btsroutes btsroutes) {
        this.btsroutes = btsroutes;
    }

    public int getNumberOfRounds() {
        return NumberOfRounds;
    }

    public void setNumberOfRounds(int numberOfRounds) {
        NumberOfRounds = numberOfRounds;
    }
}
