/*
 * Stand-in for the ArcGIS runtime's map tap listener. x and y are screen pixels on the MapView.
 */
package com.esri.android.map.event;

public interface OnSingleTapListener {

    void onSingleTap(float x, float y);
}
