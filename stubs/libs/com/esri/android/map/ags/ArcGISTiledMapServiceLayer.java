/*
 * Stand-in for the ArcGIS runtime's tiled base map layer. It loads no tiles.
 */
package com.esri.android.map.ags;

import com.esri.android.map.Layer;

public class ArcGISTiledMapServiceLayer extends Layer {

    private final String url;

    public ArcGISTiledMapServiceLayer(String url) {
        this.url = url;
    }
}
