/*
 * Stand-in for the ArcGIS runtime's spatial reference: only the well-known id it was made from.
 */
package com.esri.core.geometry;

public class SpatialReference {

    private final int wkid;

    private SpatialReference(int wkid) {
        this.wkid = wkid;
    }

    public static SpatialReference create(int wkid) {
        return new SpatialReference(wkid);
    }
}
