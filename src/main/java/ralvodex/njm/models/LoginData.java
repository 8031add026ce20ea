/*
 * Wraps one Result; in setResult, the uppercase field Result receives the lowercase parameter.
 */
package ralvodex.njm.models;

import java.io.Serializable;

public class LoginData implements Serializable {
    Result Result;

    public Result getResult() {
        return Result;
    }

    public void setResult(Result result) {
        Result = result;
    }
}
