/*
 * Holds a list of btsSenderRecieverBuses in the field Result, null until setResult is called; the
 * setter keeps the passed list reference.
 */
package ralvodex.njm.models.btsmodel;

import java.io.Serializable;
import java.util.ArrayList;

public class BusesForSenderAndReciever implements Serializable {

    private ArrayList<btsSenderRecieverBuses> Result;

    public ArrayList<btsSenderRecieverBuses> getResult() {
        return Result;
    }

    public void setResult(ArrayList<btsSenderRecieverBuses> result) {
        Result = result;
    }
}
