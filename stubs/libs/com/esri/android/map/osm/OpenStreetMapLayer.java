/*
 * Stand-in for the ArcGIS runtime's OpenStreetMap base layer. It loads no tiles.
 */
package com.esri.android.map.osm;

import com.esri.android.map.Layer;

public class OpenStreetMapLayer extends Layer {

    public OpenStreetMapLayer() {
    }

    public OpenStreetMapLayer(boolean initLayer) {
    }
}
