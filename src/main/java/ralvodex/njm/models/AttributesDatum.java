/*
 * Holds one record's OBJECTID, TENT_ID, OFFICE_ID, X and Y values, readable through getters only;
 * with no setters or constructor arguments, the fields stay null unless filled from outside the
 * class.
 */
package ralvodex.njm.models;

import java.io.Serializable;

public class AttributesDatum implements Serializable {
    private Integer OBJECTID;

    private String TENT_ID;
    private String OFFICE_ID;
    private Double X;
    private Double Y;


    public Integer getOBJECTID() {
        return OBJECTID;
    }

    public String getTENT_ID() {
        return TENT_ID;
    }

    public String getOFFICE_ID() {
        return OFFICE_ID;
    }

    public Double getX() {
        return X;
    }

    public Double getY() {
        return Y;
    }


}
