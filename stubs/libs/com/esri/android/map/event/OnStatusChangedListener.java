/*
 * Stand-in for the ArcGIS runtime's status listener of a MapView or a layer. Called on the main
 * thread.
 */
package com.esri.android.map.event;

public interface OnStatusChangedListener {

    enum STATUS {
        INITIALIZED,
        INITIALIZATION_FAILED
    }

    void onStatusChanged(Object source, STATUS status);
}
