/*
 * Carries username, password and registrationId as given, plus a deviceType that every instance
 * built through this constructor holds as the string "0".
 */
package ralvodex.njm.models;

public class LoginRequestBody {
    String deviceType = "0";
    String username;
    String password;
    String registrationId;

    public LoginRequestBody(String username, String password, String registrationId) {
        this.username = username;
        this.password = password;
        this.registrationId = registrationId;
        this.deviceType = "0";
    }
}
