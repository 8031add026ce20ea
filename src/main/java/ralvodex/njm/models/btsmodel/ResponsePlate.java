/*
 * Holds one responsesPlateObj in Result; the getter reads it and the setter replaces it, and it is
 * null until set.
 */
package ralvodex.njm.models.btsmodel;

import java.io.Serializable;

public class ResponsePlate implements Serializable {
    private responsesPlateObj Result;

    public responsesPlateObj getResult() {
        return Result;
    }

    public void setResult(responsesPlateObj result) {
        Result = result;
    }
}
