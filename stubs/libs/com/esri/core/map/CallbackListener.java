/*
 * Stand-in for the ArcGIS runtime's asynchronous result callback. Both methods are called on a
 * background thread.
 */
package com.esri.core.map;

public interface CallbackListener<V> {

    void onCallback(V result);

    void onError(Throwable e);
}
