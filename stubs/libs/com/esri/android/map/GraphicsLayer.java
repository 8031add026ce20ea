/*
 * Stand-in for the ArcGIS runtime's graphics layer. It holds graphics (a graphic's id is its index)
 * and hit-tests them: map coordinates equal screen pixels (see MapView.toMapPoint).
 */
package com.esri.android.map;

import com.esri.core.geometry.Point;
import com.esri.core.map.Graphic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GraphicsLayer extends Layer {

    public enum RenderingMode {
        DYNAMIC
    }

    private volatile Graphic[] graphics = new Graphic[0];

    public GraphicsLayer(RenderingMode mode) {
    }

    protected GraphicsLayer() {
    }

    protected void setGraphics(Graphic[] graphics) {
        this.graphics = graphics;
    }

    /**
     * The ids of all graphics the layer holds.
     */
    public int[] getGraphicIDs() {
        int[] ids = new int[graphics.length];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = i;
        }
        return ids;
    }

    /**
     * The ids of the point graphics within tolerance of the screen point x, y, nearest first, at most
     * max of them.
     */
    public int[] getGraphicIDs(float x, float y, int tolerance, int max) {
        final Graphic[] all = graphics;
        final double mapX = x, mapY = y;
        List<Integer> hits = new ArrayList<>();
        for (int i = 0; i < all.length; i++) {
            if (all[i].getGeometry() instanceof Point && distance(all[i], mapX, mapY) <= tolerance) {
                hits.add(i);
            }
        }
        Collections.sort(hits, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return Double.compare(distance(all[a], mapX, mapY), distance(all[b], mapX, mapY));
            }
        });
        int[] ids = new int[Math.min(max, hits.size())];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = hits.get(i);
        }
        return ids;
    }

    public Graphic getGraphic(int id) {
        Graphic[] all = graphics;
        return id >= 0 && id < all.length ? all[id] : null;
    }

    private static double distance(Graphic graphic, double x, double y) {
        Point point = (Point) graphic.getGeometry();
        return Math.hypot(point.getX() - x, point.getY() - y);
    }
}
