/*
 * Stand-in for the ArcGIS runtime's feature: attributes and a geometry.
 */
package com.esri.core.map;

import com.esri.core.geometry.Geometry;

import java.util.Map;

public interface Feature {

    Map<String, Object> getAttributes();

    Object getAttributeValue(String name);

    Geometry getGeometry();
}
