/*
 * Holds a list of SemiRRResult in Result, giving two levels of nesting: results, then the groups
 * inside each result.
 */
package ralvodex.njm.models.btsmodel;

import java.io.Serializable;
import java.util.ArrayList;

public class SemiReportData implements Serializable {

    ArrayList<SemiRRResult> Result;

    public ArrayList<SemiRRResult> getResult() {
        return Result;
    }

    public void setResult(ArrayList<SemiRRResult> result) {
        Result = result;
    }
}
