/*
 * Stand-in for the ArcGIS runtime's feature-layer query. Only the where clause and the out fields
 * reach the server stand-in; geometry options are kept and ignored.
 */
package com.esri.core.tasks.ags.query;

import com.esri.core.geometry.SpatialReference;
import com.esri.core.tasks.SpatialRelationship;

public class Query {

    private String where;
    private String[] outFields;
    private boolean returnGeometry;
    private SpatialReference inSpatialReference;
    private SpatialRelationship spatialRelationship;

    public void setWhere(String where) {
        this.where = where;
    }

    public void setOutFields(String[] outFields) {
        this.outFields = outFields;
    }

    public void setReturnGeometry(boolean returnGeometry) {
        this.returnGeometry = returnGeometry;
    }

    public void setInSpatialReference(SpatialReference inSpatialReference) {
        this.inSpatialReference = inSpatialReference;
    }

    public void setSpatialRelationship(SpatialRelationship spatialRelationship) {
        this.spatialRelationship = spatialRelationship;
    }

    public String getWhere() {
        return where;
    }

    public String[] getOutFields() {
        return outFields;
    }
}
