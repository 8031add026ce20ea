package ralvodex.njm.interfaces;

import java.util.ArrayList;

import ralvodex.njm.models.TentReportDataList;

/****************************************** TCS *******************************************/
/**
 * An interface to catch the collected tent reports.
 */
public interface TentReportInterface {
    /**
     * passes the collected tent reports
     */
    void onDonePressed(ArrayList<TentReportDataList> tentReportCollection);

}
