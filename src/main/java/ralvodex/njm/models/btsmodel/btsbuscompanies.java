package ralvodex.njm.models.btsmodel;

import java.io.Serializable;

/**
 * A bus company offered in the bus form.
 */
public class btsbuscompanies implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}
