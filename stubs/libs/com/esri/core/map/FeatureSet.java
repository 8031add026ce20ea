/*
 * Stand-in for the ArcGIS runtime's feature set, the answer of ArcGISFeatureLayer.queryFeatures.
 */
package com.esri.core.map;

public class FeatureSet {

    private final Graphic[] graphics;

    public FeatureSet(Graphic[] graphics) {
        this.graphics = graphics;
    }

    public Graphic[] getGraphics() {
        return graphics;
    }
}
