/*
 * Holds one gReportDataOBJData object in the field Result, null until setResult stores one.
 */
package ralvodex.njm.models.btsmodel;

import java.io.Serializable;

public class GReportData implements Serializable {
    private gReportDataOBJData Result;

    public gReportDataOBJData getResult() {
        return Result;
    }

    public void setResult(gReportDataOBJData result) {
        Result = result;
    }
}
