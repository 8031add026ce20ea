package com.esri.core.tasks;

/**
 * Stand-in for the ArcGIS runtime's spatial relationship of a query (the stand-in ignores it).
 */
public enum SpatialRelationship {
    INTERSECTS
}
