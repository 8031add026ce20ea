/*
 * Holds one Result string; getResult returns it trimmed and throws NullPointerException when it is
 * null.
 */
package ralvodex.njm.models;

public class SendReportResponse {
    private String Result;

    public String getResult() {
        return Result.trim();
    }
}
