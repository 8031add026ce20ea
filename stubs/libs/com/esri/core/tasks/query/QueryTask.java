/*
 * Stand-in for the ArcGIS runtime's query task. It asks the layer URL (the server stand-in)
 * {@code <layer url>/query?where=...&outFields=...&f=json} and hands the features to the callback
 * on a background thread. The static helpers also serve the stand-in ArcGISFeatureLayer.
 */
package com.esri.core.tasks.query;

import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.map.CallbackListener;
import com.esri.core.map.FeatureResult;
import com.esri.core.map.Graphic;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class QueryTask {

    private final String url;

    public QueryTask(String url) {
        this.url = url;
    }

    public void execute(final QueryParameters parameters, final CallbackListener<FeatureResult> callback) {
        inBackground(new Runnable() {
            @Override
            public void run() {
                Graphic[] graphics;
                try {
                    // Only the where clause and the out fields reach the server here. The
                    // runtime's own query task can also send a geometry filter, a spatial
                    // relationship and an output spatial reference when they are set, but this
                    // stub's parameters carry none of them.
                    graphics = fetchGraphics(url, parameters.where, parameters.outFields);
                } catch (Exception e) {
                    callback.onError(e);
                    return;
                }
                callback.onCallback(new FeatureResult(graphics));
            }
        });
    }

    public static void inBackground(Runnable work) {
        Thread thread = new Thread(work, "arcgis-stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Features of the layer that match where (all when null). Attribute types follow the JSON:
     * integers give Integer (Long when too large), decimals Double, and "time" (epoch milliseconds)
     * always Long.
     */
    public static Graphic[] fetchGraphics(String layerUrl, String where, String[] outFields) throws IOException {
        String fields = "*";
        if (outFields != null && outFields.length > 0) {
            fields = String.join(",", outFields);
        }
        JsonObject answer = fetchJson(layerUrl + "/query?where=" + encode(where == null ? "1=1" : where)
                + "&outFields=" + encode(fields) + "&f=json");
        JsonArray features = answer.getAsJsonArray("features");
        if (features == null) {
            throw new IOException("no features in the answer of " + layerUrl + ": " + answer);
        }
        Graphic[] graphics = new Graphic[features.size()];
        for (int i = 0; i < graphics.length; i++) {
            JsonObject feature = features.get(i).getAsJsonObject();
            Map<String, Object> attributes = new LinkedHashMap<>();
            JsonObject jsonAttributes = feature.getAsJsonObject("attributes");
            if (jsonAttributes != null) {
                for (Map.Entry<String, JsonElement> entry : jsonAttributes.entrySet()) {
                    attributes.put(entry.getKey(), toJava(entry.getKey(), entry.getValue()));
                }
            }
            graphics[i] = new Graphic(toGeometry(feature.getAsJsonObject("geometry")), attributes);
        }
        return graphics;
    }

    /**
     * {"x","y"} gives a Point; a polygon {"rings"} its bounding Envelope.
     */
    private static Geometry toGeometry(JsonObject geometry) {
        if (geometry == null) {
            return null;
        }
        if (geometry.has("x") && geometry.has("y")) {
            return new Point(geometry.get("x").getAsDouble(), geometry.get("y").getAsDouble());
        }
        // A polygon's rings collapse into their bounding Envelope, and a polyline or multipoint
        // gives null. The runtime instead returns a Polygon, Polyline or MultiPoint with every
        // vertex.
        if (geometry.has("rings")) {
            List<Geometry> points = new ArrayList<>();
            for (JsonElement ring : geometry.getAsJsonArray("rings")) {
                for (JsonElement vertex : ring.getAsJsonArray()) {
                    points.add(new Point(vertex.getAsJsonArray().get(0).getAsDouble(), vertex.getAsJsonArray().get(1).getAsDouble()));
                }
            }
            return GeometryEngine.union(points.toArray(new Geometry[0]), null);
        }
        return null;
    }

    public static JsonObject fetchJson(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + address);
            }
            try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(reader).getAsJsonObject();
            }
        } finally {
            connection.disconnect();
        }
    }

    private static String encode(String text) throws IOException {
        return URLEncoder.encode(text, "UTF-8").replace("+", "%20");
    }

    private static Object toJava(String name, JsonElement value) {
        if (value == null || value.isJsonNull()) {
            return null;
        }
        if (!value.isJsonPrimitive()) {
            return value.toString();
        }
        JsonPrimitive primitive = value.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (!primitive.isNumber()) {
            return primitive.getAsString();
        }
        // Types come from the JSON text and the name "time" alone, not, as in the runtime, from
        // the field types the answer lists. A double field written as 592700 gives Integer here,
        // and a date field under another name gives Integer or Long.
        if (name.equals("time")) {
            return primitive.getAsNumber().longValue();
        }
        String text = primitive.getAsString();
        if (text.contains(".") || text.contains("e") || text.contains("E")) {
            return primitive.getAsDouble();
        }
        long number = primitive.getAsLong();
        if (number >= Integer.MIN_VALUE && number <= Integer.MAX_VALUE) {
            return (int) number;
        }
        return number;
    }
}
