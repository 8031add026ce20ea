/*
 * Wraps one SRReportData in the field userAction, exactly as passed to the constructor.
 */
package ralvodex.njm.models.btsmodel;

import java.io.Serializable;

public class SRReportRequestBody implements Serializable {
    private SRReportData userAction;

    public SRReportRequestBody(SRReportData sRReport) {
        this.userAction = sRReport;
    }
}
