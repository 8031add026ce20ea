/*
 * Carries a single userName, set by the constructor, with no getter.
 */
package ralvodex.njm.models;

public class ForgetPassword {
    String userName;

    public ForgetPassword(String userName) {
        this.userName = userName;
    }
}
