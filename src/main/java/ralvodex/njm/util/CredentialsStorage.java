package ralvodex.njm.util;

import com.esri.core.io.UserCredentials;

/**
 * Holds the user name and password for the different portals.
 */

public class CredentialsStorage {

    /**
     * Each getter keeps its own instance, so a call to one never changes the account on an object
     * the other already returned.
     */
    private static UserCredentials userCredentials = null;
    private static UserCredentials transAdUserCredentials = null;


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
        if(transAdUserCredentials == null)
        {
            transAdUserCredentials = new UserCredentials();
        }
        transAdUserCredentials.setUserAccount("TRANS_EDITOR_USERNAME","TRANS_EDITOR_PASSWORD");
        return transAdUserCredentials;
    }
}
