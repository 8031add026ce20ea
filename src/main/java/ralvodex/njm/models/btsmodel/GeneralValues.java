/*
 * Exposes a single public resultGeneralValue field, Result, with no accessors.
 */
package ralvodex.njm.models.btsmodel;

import java.io.Serializable;

public class GeneralValues implements Serializable {
    public resultGeneralValue Result;
}
