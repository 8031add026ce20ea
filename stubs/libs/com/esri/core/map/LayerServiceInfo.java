/*
 * Stand-in for the ArcGIS runtime's layer description; the app reads only the layer id.
 */
package com.esri.core.map;

public class LayerServiceInfo {

    private final int id;

    public LayerServiceInfo(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
