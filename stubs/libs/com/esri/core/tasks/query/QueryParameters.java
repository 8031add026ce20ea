/*
 * Stand-in for the ArcGIS runtime's query parameters: a where clause and the out fields.
 */
package com.esri.core.tasks.query;

public class QueryParameters {

    String where;
    String[] outFields;

    public void setWhere(String where) {
        this.where = where;
    }

    public void setOutFields(String[] outFields) {
        this.outFields = outFields;
    }
}
