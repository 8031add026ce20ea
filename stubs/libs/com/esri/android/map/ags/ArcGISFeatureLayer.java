/*
 * Stand-in for the ArcGIS runtime's feature layer, served by the server stand-in at its URL.
 * On creation it reads the layer description ({@code <url>?f=json}, for the layer id) in the
 * background, then reports INITIALIZED (or INITIALIZATION_FAILED) to its status listener on the
 * main thread. When added to a MapView it loads, in the background, the features that match its
 * definition expression ({@code <url>/query}), which the tap hit test (getGraphicIDs) then finds.
 * Features are loaded once per addLayer; the expiration settings are kept only.
 */
package com.esri.android.map.ags;

import android.os.Handler;
import android.os.Looper;

import com.esri.android.map.GraphicsLayer;
import com.esri.android.map.MapView;
import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.core.map.CallbackListener;
import com.esri.core.map.FeatureSet;
import com.esri.core.map.Graphic;
import com.esri.core.map.LayerServiceInfo;
import com.esri.core.tasks.ags.query.Query;
import com.esri.core.tasks.query.QueryTask;

public class ArcGISFeatureLayer extends GraphicsLayer {

    public enum MODE {
        ONDEMAND
    }

    private final String url;
    private volatile String definitionExpression;
    private volatile LayerServiceInfo layerServiceInfo;
    private volatile OnStatusChangedListener onStatusChangedListener;
    private int expirationInterval;
    private boolean autoRefreshOnExpiration;

    public ArcGISFeatureLayer(final String url, MODE mode) {
        this.url = url;
        QueryTask.inBackground(new Runnable() {
            @Override
            public void run() {
                OnStatusChangedListener.STATUS status;
                try {
                    layerServiceInfo = new LayerServiceInfo(QueryTask.fetchJson(url + "?f=json").get("id").getAsInt());
                    status = OnStatusChangedListener.STATUS.INITIALIZED;
                } catch (Exception e) {
                    e.printStackTrace();
                    status = OnStatusChangedListener.STATUS.INITIALIZATION_FAILED;
                }
                final OnStatusChangedListener.STATUS result = status;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        OnStatusChangedListener listener = onStatusChangedListener;
                        if (listener != null) {
                            listener.onStatusChanged(ArcGISFeatureLayer.this, result);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void addedTo(MapView map) {
        final String where = definitionExpression;
        QueryTask.inBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    setGraphics(QueryTask.fetchGraphics(url, where, null));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void queryFeatures(final Query query, final CallbackListener<FeatureSet> callback) {
        QueryTask.inBackground(new Runnable() {
            @Override
            public void run() {
                Graphic[] graphics;
                try {
                    graphics = QueryTask.fetchGraphics(url, query.getWhere(), query.getOutFields());
                } catch (Exception e) {
                    callback.onError(e);
                    return;
                }
                callback.onCallback(new FeatureSet(graphics));
            }
        });
    }

    public String getUrl() {
        return url;
    }

    public void setDefinitionExpression(String definitionExpression) {
        this.definitionExpression = definitionExpression;
    }

    public String getDefinitionExpression() {
        return definitionExpression;
    }

    /**
     * Null until the layer has initialized.
     */
    public LayerServiceInfo getLayerServiceInfo() {
        return layerServiceInfo;
    }

    public void setOnStatusChangedListener(OnStatusChangedListener listener) {
        this.onStatusChangedListener = listener;
    }

    public void setExpirationInterval(int expirationInterval) {
        this.expirationInterval = expirationInterval;
    }

    public void setAutoRefreshOnExpiration(boolean autoRefreshOnExpiration) {
        this.autoRefreshOnExpiration = autoRefreshOnExpiration;
    }
}
