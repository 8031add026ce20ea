/*
 * Stand-in for the ArcGIS runtime's map view: a plain view (declared in layouts) that holds its
 * layers, its callout and the map settings, and draws no map. Its status listener gets
 * INITIALIZED on the main thread once, after the first layer is added. Screen pixels map 1:1 to
 * map coordinates (toMapPoint, and the layers' hit test): a tap at x, y hits features at x, y.
 * Taps are not read from touches: a run or test calls getOnSingleTapListener().onSingleTap(x, y).
 */
package com.esri.android.map;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.esri.android.map.event.OnSingleTapListener;
import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

    private final List<Layer> layers = new ArrayList<>();
    private final Callout callout = new Callout(this);
    private final LocationDisplayManager locationDisplayManager = new LocationDisplayManager();
    private OnStatusChangedListener onStatusChangedListener;
    private OnSingleTapListener onSingleTapListener;
    private boolean initializing;
    private volatile Geometry extent;
    private double maxScale;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addLayer(Layer layer) {
        layers.add(layer);
        layer.addedTo(this);
        if (!initializing) {
            initializing = true;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (onStatusChangedListener != null) {
                        onStatusChangedListener.onStatusChanged(MapView.this, OnStatusChangedListener.STATUS.INITIALIZED);
                    }
                }
            });
        }
    }

    public Layer[] getLayers() {
        return layers.toArray(new Layer[0]);
    }

    public void removeLayer(int index) {
        layers.remove(index);
    }

    public void setOnStatusChangedListener(OnStatusChangedListener listener) {
        this.onStatusChangedListener = listener;
    }

    public void setOnSingleTapListener(OnSingleTapListener listener) {
        this.onSingleTapListener = listener;
    }

    public OnSingleTapListener getOnSingleTapListener() {
        return onSingleTapListener;
    }

    public Callout getCallout() {
        return callout;
    }

    public LocationDisplayManager getLocationDisplayManager() {
        return locationDisplayManager;
    }

    /**
     * Screen pixels are map coordinates here.
     */
    public Point toMapPoint(float screenX, float screenY) {
        return new Point(screenX, screenY);
    }

    /**
     * Web Mercator, the reference of the base maps the app adds.
     */
    public SpatialReference getSpatialReference() {
        return SpatialReference.create(102100);
    }

    public void setExtent(Geometry extent) {
        this.extent = extent;
    }

    public void setExtent(Geometry extent, int padding, boolean animated) {
        this.extent = extent;
    }

    public void centerAt(Point center, boolean animated) {
    }

    public void setMaxScale(double maxScale) {
        this.maxScale = maxScale;
    }

    public void enableWrapAround(boolean enable) {
    }

    public void setEsriLogoVisible(boolean visible) {
    }

    public void pause() {
    }

    public void unpause() {
    }
}
