/*
 * Wraps a single boolean result, read through getResult and false by default.
 */
package ralvodex.njm.models.srsmodel;

public class ComplaintServiceResponse {
    private boolean Result;

    public boolean getResult() {
        return Result;
    }
}
