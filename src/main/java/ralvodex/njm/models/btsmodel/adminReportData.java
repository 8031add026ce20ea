/*
 * Holds a list of AdminReportListData in Result, each pairing a route id with its
 * btsrouteAdminReport; the list is null until set.
 */
package ralvodex.njm.models.btsmodel;

import java.io.Serializable;
import java.util.ArrayList;

public class adminReportData implements Serializable {


    private ArrayList<AdminReportListData> Result;

    public ArrayList<AdminReportListData> getResult() {
        return Result;
    }

    public void setResult(ArrayList<AdminReportListData> result) {
        Result = result;
    }
}
