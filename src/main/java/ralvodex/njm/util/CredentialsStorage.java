package ralvodex.njm.util;

import com.esri.core.io.UserCredentials;

/**
 * Holds the user name and password for the different portals.
 */

public class CredentialsStorage {

    /**
     * One instance is shared by both getters, so a call to either one overwrites the account on an
     * object the other already returned.
     */
    private static UserCredentials userCredentials = null;


    public static UserCredentials getDOTUserCredentials()
    {
        if(userCredentials == null)
        {
            userCredentials = new UserCredentials();
        }
        userCredentials.setUserAccount("DOT_USERNAME","DOT_PASSWORD");
        return userCredentials;
    }

    public static UserCredentials getTransAdUserCredentials()
    {
        if(userCredentials == null)
        {
            userCredentials = new UserCredentials();
        }
        userCredentials.setUserAccount("TRANS_EDITOR_USERNAME","TRANS_EDITOR_PASSWORD");
        return userCredentials;
    }
}
