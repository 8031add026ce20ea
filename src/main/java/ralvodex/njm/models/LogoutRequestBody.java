/*
 * Carries one userId, set by the constructor, with no accessors.
 */
package ralvodex.njm.models;

public class LogoutRequestBody {
    String userId;

    public LogoutRequestBody(String userId) {
        this.userId = userId;
    }
}
