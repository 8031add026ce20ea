package ralvodex.njm.models;

/**
 * Request body of the password change: the user's id and the new password.
 */
public class ResetPassword {
    String userId;
    String password;

    public ResetPassword(String userId, String password) {
        this.userId = userId;
        this.password = password;
    }
}
