/*
 * Stand-in for the ArcGIS runtime's layer base type: something a MapView holds.
 */
package com.esri.android.map;

public abstract class Layer {

    /**
     * Called by the MapView that the layer is added to.
     */
    protected void addedTo(MapView map) {
    }
}
