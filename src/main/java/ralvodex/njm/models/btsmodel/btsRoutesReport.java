/*
 * Holds a list of RouteReport entries in Result, which is package-private and null until setResult
 * stores a list.
 */
package ralvodex.njm.models.btsmodel;

import java.io.Serializable;
import java.util.ArrayList;

public class btsRoutesReport implements Serializable {

    ArrayList<RouteReport> Result;

    public ArrayList<RouteReport> getResult() {
        return Result;
    }

    public void setResult(ArrayList<RouteReport> result) {
        Result = result;
    }
}
