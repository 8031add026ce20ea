/*
 * Keeps Result as a Gson JsonArray, so its elements stay untyped JSON until a caller converts
 * them.
 */
package ralvodex.njm.models.btsmodel;

import com.google.gson.JsonArray;

import java.io.Serializable;

public class GroupsNumberData implements Serializable {
    JsonArray Result;

    public JsonArray getResult() {
        return Result;
    }

    public void setResult(JsonArray result) {
        Result = result;
    }
}
