/*
 * Stand-in for the ArcGIS runtime's graphic: a feature read from a layer's /query answer.
 */
package com.esri.core.map;

import com.esri.core.geometry.Geometry;

import java.util.Map;

public class Graphic implements Feature {

    private final Geometry geometry;
    private final Map<String, Object> attributes;

    public Graphic(Geometry geometry, Map<String, Object> attributes) {
        this.geometry = geometry;
        this.attributes = attributes;
    }

    @Override
    public Map<String, Object> getAttributes() {
        return attributes;
    }

    @Override
    public Object getAttributeValue(String name) {
        return attributes.get(name);
    }

    @Override
    public Geometry getGeometry() {
        return geometry;
    }
}
