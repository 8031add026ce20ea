/*
 * Stand-in for the ArcGIS runtime's spatial relationship of a query (the stand-in ignores it).
 */
package com.esri.core.tasks;

public enum SpatialRelationship {
    INTERSECTS
}
