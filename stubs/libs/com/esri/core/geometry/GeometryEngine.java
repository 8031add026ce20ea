/*
 * Stand-in for the ArcGIS runtime's geometry operations. Plain math: project keeps the coordinates
 * as given (no reprojection), union is the bounding envelope of the points and envelopes given.
 */
package com.esri.core.geometry;

public class GeometryEngine {

    public static Geometry project(Geometry geometry, SpatialReference inputSR, SpatialReference outputSR) {
        return geometry;
    }

    public static Geometry union(Geometry[] geometries, SpatialReference sr) {
        Envelope union = new Envelope();
        for (Geometry g : geometries) {
            if (g instanceof Point) {
                add(union, ((Point) g).x, ((Point) g).y);
            } else if (g instanceof Envelope && !Double.isNaN(((Envelope) g).xmin)) {
                Envelope e = (Envelope) g;
                add(union, e.xmin, e.ymin);
                add(union, e.xmax, e.ymax);
            }
        }
        return union;
    }

    private static void add(Envelope e, double x, double y) {
        if (Double.isNaN(e.xmin)) {
            e.setCoords(x, y, x, y);
        } else {
            e.setCoords(Math.min(e.xmin, x), Math.min(e.ymin, y), Math.max(e.xmax, x), Math.max(e.ymax, y));
        }
    }
}
