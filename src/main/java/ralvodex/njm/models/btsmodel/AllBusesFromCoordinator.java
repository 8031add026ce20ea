/*
 * Holds a list of busList entries in the field Result, which stays null until setResult is called.
 */
package ralvodex.njm.models.btsmodel;

import java.util.ArrayList;

public class AllBusesFromCoordinator {
    private ArrayList<busList> Result;

    public ArrayList<busList> getResult() {
        return Result;
    }

    public void setResult(ArrayList<busList> result) {
        Result = result;
    }
}
