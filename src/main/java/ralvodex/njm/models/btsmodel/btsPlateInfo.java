/*
 * Wraps a single PlateInfo in the field Result, null until setResult is called.
 */
package ralvodex.njm.models.btsmodel;

import java.io.Serializable;

public class btsPlateInfo implements Serializable {


    private PlateInfo Result;

    public PlateInfo getResult() {
        return Result;
    }

    public void setResult(PlateInfo result) {
        Result = result;
    }
}
