/*
 * Stand-in for the ArcGIS runtime's envelope (a rectangle xmin, ymin, xmax, ymax).
 */
package com.esri.core.geometry;

public class Envelope extends Geometry {

    double xmin = Double.NaN, ymin = Double.NaN, xmax = Double.NaN, ymax = Double.NaN;

    public Envelope() {
    }

    public Envelope(double xmin, double ymin, double xmax, double ymax) {
        setCoords(xmin, ymin, xmax, ymax);
    }

    public void setCoords(double xmin, double ymin, double xmax, double ymax) {
        this.xmin = xmin;
        this.ymin = ymin;
        this.xmax = xmax;
        this.ymax = ymax;
    }
}
