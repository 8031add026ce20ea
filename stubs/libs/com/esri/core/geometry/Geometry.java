package com.esri.core.geometry;

/**
 * Stand-in for the ArcGIS runtime's geometry base type (the app only stores and casts geometries).
 */
public abstract class Geometry {
}
