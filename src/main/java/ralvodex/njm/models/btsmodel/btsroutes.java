package ralvodex.njm.models.btsmodel;

import java.io.Serializable;

/**
 * A BTS route. count and guidersCount are not sent by the server; the screens fill them in.
 */
public class btsroutes implements Serializable {
    private int id;
    private String name;
    private int count;
    private int guidersCount;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getGuidersCount() {
        return guidersCount;
    }

    public void setGuidersCount(int guidersCount) {
        this.guidersCount = guidersCount;
    }
}
