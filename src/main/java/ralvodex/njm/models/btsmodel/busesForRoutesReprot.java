/*
 * Wraps a busforroutsReport list as a Serializable result. Result is null until set, and setResult
 * keeps the caller's list reference.
 */
package ralvodex.njm.models.btsmodel;

import java.io.Serializable;
import java.util.ArrayList;

public class busesForRoutesReprot implements Serializable {


    private ArrayList<busforroutsReport> Result;


    public ArrayList<busforroutsReport> getResult() {
        return Result;
    }

    public void setResult(ArrayList<busforroutsReport> result) {
        Result = result;
    }


}
