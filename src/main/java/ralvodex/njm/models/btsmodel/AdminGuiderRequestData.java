/*
 * Wraps a list of AdminGuiderData under the single field guiders, storing the list reference
 * exactly as passed.
 */
package ralvodex.njm.models.btsmodel;

import java.io.Serializable;
import java.util.List;

public class AdminGuiderRequestData implements Serializable {

    private List<AdminGuiderData> guiders;

    public AdminGuiderRequestData(List<AdminGuiderData> guiders) {
        this.guiders = guiders;
    }
}
