/*
 * Stand-in for the ArcGIS runtime's map callout. While shown, its content view is a child of the
 * MapView (centred; the anchor point is kept, not drawn at). The view work runs on the main
 * thread, whichever thread calls.
 */
package com.esri.android.map;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.esri.core.geometry.Point;

public class Callout {

    private final MapView map;
    private View content;
    private View attached;
    private Point anchor;
    private boolean showing;

    Callout(MapView map) {
        this.map = map;
    }

    public void setContent(View content) {
        this.content = content;
        update();
    }

    public void show(Point anchor) {
        this.anchor = anchor;
        showing = true;
        update();
    }

    public void hide() {
        showing = false;
        update();
    }

    public boolean isShowing() {
        return showing;
    }

    private void update() {
        Runnable sync = new Runnable() {
            @Override
            public void run() {
                if (attached != null && (!showing || attached != content)) {
                    map.removeView(attached);
                    attached = null;
                }
                if (showing && content != null && attached == null) {
                    map.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                    attached = content;
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            sync.run();
        } else {
            new Handler(Looper.getMainLooper()).post(sync);
        }
    }
}
