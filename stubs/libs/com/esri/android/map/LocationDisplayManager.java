/*
 * Stand-in for the ArcGIS runtime's device location display. It keeps the settings and shows no
 * location (there is no location source here).
 */
package com.esri.android.map;

import android.location.LocationListener;

public class LocationDisplayManager {

    public enum AutoPanMode {
        OFF,
        LOCATION
    }

    private LocationListener locationListener;
    private AutoPanMode autoPanMode = AutoPanMode.OFF;
    private boolean started;

    LocationDisplayManager() {
    }

    public void setLocationListener(LocationListener locationListener) {
        this.locationListener = locationListener;
    }

    public void setAutoPanMode(AutoPanMode autoPanMode) {
        this.autoPanMode = autoPanMode;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }
}
