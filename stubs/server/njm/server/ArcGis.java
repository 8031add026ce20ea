/*
 * Each query answer is the layer's whole where-filtered feature list, in the service's own spatial
 * reference. The other parameters of an ArcGIS Server query, such as geometry, spatialRel, outSR,
 * objectIds, orderByFields or returnCountOnly, are read by no code here, and f is ignored, so the
 * answer is JSON whatever format is asked for.
 */
package njm.server;

// Stands in for the ArcGIS REST map services that the app names (NJM/MinaTentsService,
// NJM/TCSCheckOperationsService, NJM/SRS, NJM/BaseMap): service and layer descriptions, and
// layer queries with where, outFields and returnGeometry over the features kept in the state; a
// feature answers each field of its layer, null where the state holds none.

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

final class ArcGis {
    private static final String ROOT = "arcgis/rest/services/njm/";
    /** the UTM 37N envelope of the Mina tents and offices */
    private static final double[] UTM_EXTENT = {592688.025832687, 2367988.422151649, 592985.445535315, 2369819.088972742};
    /** the Web Mercator envelope of Makkah, Mina and Arafat */
    private static final double[] MERCATOR_EXTENT = {4396873.77, 2401040.22, 4473980.81, 2471288.79};

    /** the complaint layers of NJM/SRS: two sets of transport, maintenance, health, death, lost pilgrims */
    private static final String[] SRS_LAYERS = {"Transportation", "Maintenance", "Health", "Death", "LostPilgrims",
            "Transportation2", "Maintenance2", "Health2", "Death2", "LostPilgrims2"};
    private static final String[][] TENT_FIELDS = {{"OBJECTID", "esriFieldTypeOID"}, {"TENT_ID", "esriFieldTypeString"},
            {"OFFICE_ID", "esriFieldTypeString"}, {"CATEGORY", "esriFieldTypeString"}, {"X", "esriFieldTypeDouble"},
            {"Y", "esriFieldTypeDouble"}, {"newTentId", "esriFieldTypeString"}};
    private static final String[][] OFFICE_FIELDS = {{"OBJECTID", "esriFieldTypeOID"}, {"OFFICE_ID", "esriFieldTypeString"},
            {"NAME", "esriFieldTypeString"}};
    private static final String[][] OPERATION_FIELDS = {{"OBJECTID", "esriFieldTypeOID"}, {"operation_id", "esriFieldTypeInteger"},
            {"item_id", "esriFieldTypeString"}, {"newTentId", "esriFieldTypeString"}, {"amount", "esriFieldTypeDouble"},
            {"status", "esriFieldTypeInteger"}, {"comments", "esriFieldTypeString"}, {"officeid", "esriFieldTypeInteger"},
            {"checker_name", "esriFieldTypeString"}, {"user_id", "esriFieldTypeString"}, {"position_flag", "esriFieldTypeInteger"}};

    private static final class Layer {
        final int id;
        final String name;
        final String geometryType;
        final String[][] fields;
        final Function<JsonObject, List<JsonObject>> features;

        Layer(int id, String name, String geometryType, String[][] fields, Function<JsonObject, List<JsonObject>> features) {
            this.id = id;
            this.name = name;
            this.geometryType = geometryType;
            this.fields = fields;
            this.features = features;
        }
    }

    static void register(StandInServer s) {
        List<Layer> tents = new ArrayList<>();
        tents.add(new Layer(0, "Tents", "esriGeometryPoint", TENT_FIELDS, data -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : data.getAsJsonArray("tents")) {
                JsonObject tent = e.getAsJsonObject();
                list.add(feature(tent.deepCopy(), point(tent.get("X").getAsDouble(), tent.get("Y").getAsDouble())));
            }
            return list;
        }));
        tents.add(new Layer(1, "Offices", "esriGeometryPolygon", OFFICE_FIELDS, data -> stored(data, "offices")));
        service(s, "minatentsservice/mapserver", "MinaTentsService", tents, 32637, UTM_EXTENT);

        List<Layer> operations = new ArrayList<>();
        operations.add(new Layer(0, "CheckOperations", "esriGeometryPoint", OPERATION_FIELDS, data -> stored(data, "checkOperations")));
        service(s, "tcscheckoperationsservice/mapserver", "TCSCheckOperationsService", operations, 32637, UTM_EXTENT);

        List<Layer> srs = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            final int layer = i;
            String creator = layer == 3 || layer == 8 ? "user_id_create" : "user_id_creater";
            String[][] fields = {{"OBJECTID", "esriFieldTypeOID"}, {"complaint_id", "esriFieldTypeInteger"},
                    {"main_type_id", "esriFieldTypeInteger"}, {"time", "esriFieldTypeDate"}, {"status", "esriFieldTypeInteger"},
                    {creator, "esriFieldTypeGUID"}};
            srs.add(new Layer(layer, SRS_LAYERS[layer], "esriGeometryPoint", fields, data -> {
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement e : data.getAsJsonArray("complaints")) {
                    JsonObject c = e.getAsJsonObject();
                    if (c.get("layer").getAsInt() == layer) {
                        list.add(feature(c.getAsJsonObject("attributes").deepCopy(), c.getAsJsonObject("geometry").deepCopy()));
                    }
                }
                return list;
            }));
        }
        service(s, "srs/mapserver", "SRS", srs, 102100, MERCATOR_EXTENT);

        // The base map answers only its description. The tile requests that a real cached map
        // service serves under tile/level/row/col get null from this handler, so no tile image is
        // ever sent.
        s.route(ROOT + "basemap/mapserver", req -> req.args.isEmpty() ? baseMap() : null);
    }

    private static void service(StandInServer s, String path, String name, List<Layer> layers, int wkid, double[] extent) {
        s.route(ROOT + path, req -> {
            if (req.args.isEmpty()) {
                JsonObject info = new JsonObject();
                info.addProperty("mapName", name);
                JsonArray list = new JsonArray();
                for (Layer l : layers) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", l.id);
                    o.addProperty("name", l.name);
                    list.add(o);
                }
                info.add("layers", list);
                info.add("spatialReference", sr(wkid));
                info.add("initialExtent", extent(extent, wkid));
                info.add("fullExtent", extent(extent, wkid));
                return info;
            }
            Layer layer = null;
            for (Layer l : layers) {
                if (String.valueOf(l.id).equals(req.args.get(0))) {
                    layer = l;
                }
            }
            if (layer == null || req.args.size() > 2 || (req.args.size() == 2 && !req.args.get(1).equalsIgnoreCase("query"))) {
                return null;
            }
            if (req.args.size() == 1) {
                JsonObject info = new JsonObject();
                info.addProperty("id", layer.id);
                info.addProperty("name", layer.name);
                info.addProperty("type", "Feature Layer");
                info.addProperty("geometryType", layer.geometryType);
                info.addProperty("objectIdField", "OBJECTID");
                info.add("fields", fields(layer.fields));
                info.add("extent", extent(extent, wkid));
                info.addProperty("capabilities", "Query");
                return info;
            }
            String outFields = req.params.get("outFields");
            boolean geometry = !"false".equalsIgnoreCase(req.params.get("returnGeometry"));
            // Every matching feature goes out in one answer. There is no record limit like a real
            // server's maxRecordCount, and no exceededTransferLimit flag.
            JsonArray features = new JsonArray();
            for (JsonObject f : layer.features.apply(s.data)) {
                JsonObject attributes = f.getAsJsonObject("attributes");
                if (!Where.matches(req.params.get("where"), attributes)) {
                    continue;
                }
                for (String[] field : layer.fields) {
                    if (!attributes.has(field[0])) {
                        attributes.add(field[0], JsonNull.INSTANCE);
                    }
                }
                if (outFields != null && !outFields.trim().isEmpty() && !outFields.trim().equals("*")) {
                    JsonObject kept = new JsonObject();
                    for (String field : outFields.split(",")) {
                        for (String key : attributes.keySet()) {
                            if (key.equalsIgnoreCase(field.trim())) {
                                kept.add(key, attributes.get(key));
                            }
                        }
                    }
                    f.add("attributes", kept);
                }
                if (!geometry) {
                    f.remove("geometry");
                }
                features.add(f);
            }
            JsonObject set = new JsonObject();
            set.addProperty("objectIdFieldName", "OBJECTID");
            set.addProperty("geometryType", layer.geometryType);
            set.add("spatialReference", sr(wkid));
            set.add("fields", fields(layer.fields));
            set.add("features", features);
            return set;
        });
    }

    /** the tiled base map's description: a Web Mercator tiling scheme of 20 levels */
    private static JsonObject baseMap() {
        JsonObject info = new JsonObject();
        info.addProperty("mapName", "BaseMap");
        info.add("layers", new JsonArray());
        info.add("spatialReference", sr(102100));
        info.addProperty("singleFusedMapCache", true);
        JsonObject tileInfo = new JsonObject();
        tileInfo.addProperty("rows", 256);
        tileInfo.addProperty("cols", 256);
        tileInfo.addProperty("dpi", 96);
        tileInfo.addProperty("format", "PNG");
        JsonObject origin = new JsonObject();
        origin.addProperty("x", -20037508.342787);
        origin.addProperty("y", 20037508.342787);
        tileInfo.add("origin", origin);
        tileInfo.add("spatialReference", sr(102100));
        JsonArray lods = new JsonArray();
        for (int level = 0; level < 20; level++) {
            JsonObject lod = new JsonObject();
            lod.addProperty("level", level);
            lod.addProperty("resolution", 156543.03392800014 / (1 << level));
            lod.addProperty("scale", 591657527.591555 / (1 << level));
            lods.add(lod);
        }
        tileInfo.add("lods", lods);
        info.add("tileInfo", tileInfo);
        info.add("initialExtent", extent(MERCATOR_EXTENT, 102100));
        info.add("fullExtent", extent(MERCATOR_EXTENT, 102100));
        return info;
    }

    /** copies of the stored {attributes, geometry} features under key */
    private static List<JsonObject> stored(JsonObject data, String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(key)) {
            list.add(e.getAsJsonObject().deepCopy());
        }
        return list;
    }

    static JsonObject feature(JsonObject attributes, JsonObject geometry) {
        JsonObject f = new JsonObject();
        f.add("attributes", attributes);
        f.add("geometry", geometry);
        return f;
    }

    static JsonObject point(double x, double y) {
        JsonObject p = new JsonObject();
        p.addProperty("x", x);
        p.addProperty("y", y);
        return p;
    }

    private static JsonArray fields(String[][] fields) {
        JsonArray list = new JsonArray();
        for (String[] f : fields) {
            JsonObject o = new JsonObject();
            o.addProperty("name", f[0]);
            o.addProperty("type", f[1]);
            o.addProperty("alias", f[0]);
            list.add(o);
        }
        return list;
    }

    private static JsonObject sr(int wkid) {
        JsonObject o = new JsonObject();
        o.addProperty("wkid", wkid);
        return o;
    }

    private static JsonObject extent(double[] e, int wkid) {
        JsonObject o = new JsonObject();
        o.addProperty("xmin", e[0]);
        o.addProperty("ymin", e[1]);
        o.addProperty("xmax", e[2]);
        o.addProperty("ymax", e[3]);
        o.add("spatialReference", sr(wkid));
        return o;
    }
}
