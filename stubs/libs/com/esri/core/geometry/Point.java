/*
 * Stand-in for the ArcGIS runtime's point geometry: x and y in the units they were given in.
 */
package com.esri.core.geometry;

public class Point extends Geometry {

    final double x;
    final double y;

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
