/*
 * Wraps one AttributesDatum, readable only; TentIdData keeps a list of these.
 */
package ralvodex.njm.models;

import java.io.Serializable;

public class FeatureDatum implements Serializable {
    private AttributesDatum attributes;

    public AttributesDatum getAttributes() {
        return attributes;
    }


}
