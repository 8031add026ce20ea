/*
 * Stand-in for the ArcGIS runtime's query result: the app iterates it and keeps the Features.
 */
package com.esri.core.map;

import java.util.Arrays;
import java.util.Iterator;

public class FeatureResult implements Iterable<Object> {

    private final Graphic[] graphics;

    public FeatureResult(Graphic[] graphics) {
        this.graphics = graphics;
    }

    @Override
    public Iterator<Object> iterator() {
        return Arrays.<Object>asList((Object[]) graphics).iterator();
    }
}
