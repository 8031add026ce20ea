/*
 * Stand-in for the ArcGIS runtime's geometry base type (the app only stores and casts geometries).
 */
package com.esri.core.geometry;

public abstract class Geometry {
}
