package com.esri.android.runtime;

/**
 * Stand-in for the ArcGIS runtime's licensing entry point; the stand-in needs no client id.
 */
public class ArcGISRuntime {

    public static void setClientId(String clientId) {
    }
}
