/*
 * Stand-in for the ArcGIS runtime's portal credentials holder (CredentialsStorage fills it).
 */
package com.esri.core.io;

public class UserCredentials {

    private String userName;
    private String password;

    public void setUserAccount(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }
}
