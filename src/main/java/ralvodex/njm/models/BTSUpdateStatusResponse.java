/*
 * Wraps a single Result value, exposed through a getter with no setter.
 */
package ralvodex.njm.models;

public class BTSUpdateStatusResponse {
    private Result Result;

    public Result getResult() {
        return Result;
    }
}
