/*
 * Stand-in for the ArcGIS runtime's licensing entry point; the stand-in needs no client id.
 */
package com.esri.android.runtime;

public class ArcGISRuntime {

    public static void setClientId(String clientId) {
    }
}
