package com.esri.core.map;

/**
 * Stand-in for the ArcGIS runtime's feature set, the answer of ArcGISFeatureLayer.queryFeatures.
 */
public class FeatureSet {

    private final Graphic[] graphics;

    public FeatureSet(Graphic[] graphics) {
        this.graphics = graphics;
    }

    public Graphic[] getGraphics() {
        return graphics;
    }
}
