/*
 * Holds a list of FeatureDatum, each wrapping one AttributesDatum; the list is null until
 * assigned.
 */
package ralvodex.njm.models;

import java.io.Serializable;
import java.util.List;

public class TentIdData implements Serializable {
    List<FeatureDatum> features;

    public List<FeatureDatum> getFeatures() {
        return features;
    }


}
