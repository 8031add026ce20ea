package njm.server;

// Stands in for the tent checking services of sntcs/RestServiceImpl.svc: the TCS configuration,
// the report rows of a tent, check operations (which change the rows and become features of the
// check operations layer) and tent id changes.

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import static njm.server.StandInServer.result;
import static njm.server.StandInServer.str;

final class Tcs {
    private static final String SVC = "sntcs/restserviceimpl.svc/";

    static void register(StandInServer s) {
        s.route(SVC + "gettcsconfiguration", req -> s.data.getAsJsonObject("tcsConfig"));
        s.route(SVC + "getreportsintent", req -> {
            String tentId = req.args.isEmpty() ? "" : req.args.get(0).trim();
            JsonObject tent = tent(s, tentId);
            JsonArray list = new JsonArray();
            for (JsonElement e : s.data.getAsJsonArray("tentReports")) {
                JsonObject row = e.getAsJsonObject();
                if (tentId.equals(str(row, "tentId"))) {
                    row = row.deepCopy();
                    if (tent != null && tent.has("newTentId")) {
                        row.add("newTentId", tent.get("newTentId"));
                    }
                    list.add(row);
                }
            }
            return list;
        });
        s.route(SVC + "sendcheckoperationdetails", req -> {
            JsonObject cod = req.body.getAsJsonObject().getAsJsonObject("cod");
            if (cod == null || str(cod, "itemId") == null) {
                return result("-1");
            }
            String tentId = str(cod, "itemId").trim();
            JsonArray rows = s.data.getAsJsonArray("tentReports");
            JsonArray bivalues = cod.getAsJsonArray("bivalues");
            for (JsonElement e : bivalues == null ? new JsonArray() : bivalues) {
                JsonObject b = e.getAsJsonObject();
                int flag = b.has("flag") ? b.get("flag").getAsInt() : 0;
                int status = b.has("status") ? b.get("status").getAsInt() : 0;
                JsonObject row = row(rows, tentId, b);
                if (flag == 2 || status == 3) {
                    if (row != null) {
                        rows.remove(row);
                    }
                    continue;
                }
                if (flag != 1 || row == null) {
                    row = new JsonObject();
                    row.addProperty("tentId", tentId);
                    row.addProperty("flagId", 0);
                    rows.add(row);
                }
                for (Map.Entry<String, JsonElement> field : b.entrySet()) {
                    if (!field.getKey().equals("flag")) {
                        row.add(field.getKey(), field.getValue());
                    }
                }
            }

            int id = 0;
            JsonArray operations = s.data.getAsJsonArray("checkOperations");
            for (JsonElement e : operations) {
                id = Math.max(id, e.getAsJsonObject().getAsJsonObject("attributes").get("operation_id").getAsInt());
            }
            id++;
            JsonObject tent = tent(s, tentId);
            JsonObject account = Accounts.byName(s, str(cod, "userName"));
            StringBuilder comments = new StringBuilder();
            for (JsonElement e : bivalues == null ? new JsonArray() : bivalues) {
                String c = str(e.getAsJsonObject(), "comments");
                if (c != null && !c.trim().isEmpty()) {
                    comments.append(comments.length() > 0 ? "، " : "").append(c.trim());
                }
            }
            JsonObject a = new JsonObject();
            a.addProperty("OBJECTID", id);
            a.addProperty("operation_id", id);
            a.addProperty("item_id", tentId);
            if (tent != null && tent.has("newTentId")) {
                a.add("newTentId", tent.get("newTentId"));
            }
            a.addProperty("amount", total(s, tentId));
            a.addProperty("status", cod.has("status") ? cod.get("status").getAsInt() : 0);
            a.addProperty("comments", comments.toString());
            if (tent != null && str(tent, "OFFICE_ID").matches("-?\\d+")) {
                a.addProperty("officeid", Integer.parseInt(str(tent, "OFFICE_ID")));
            }
            a.addProperty("checker_name", account != null ? str(account, "name") : str(cod, "userName"));
            a.addProperty("user_id", account != null ? str(account, "userId") : "");
            a.addProperty("position_flag", cod.has("positionFlag") ? cod.get("positionFlag").getAsInt() : 0);
            a.addProperty("operation_date", str(cod, "operationDate"));
            // the position that the app sends (the tent's, from the tent layer)
            double x = cod.has("xPosition") ? cod.get("xPosition").getAsDouble() : tent != null ? tent.get("X").getAsDouble() : 0;
            double y = cod.has("yPosition") ? cod.get("yPosition").getAsDouble() : tent != null ? tent.get("Y").getAsDouble() : 0;
            operations.add(ArcGis.feature(a, ArcGis.point(x, y)));
            return result(String.valueOf(id));
        });
        s.route(SVC + "changetentid", req -> {
            JsonObject body = req.body.getAsJsonObject();
            JsonObject tent = tent(s, str(body, "tentId"));
            String newTentId = str(body, "newTentId");
            if (tent == null || newTentId == null || newTentId.trim().isEmpty()) {
                return result("false");
            }
            tent.addProperty("newTentId", newTentId.trim());
            return result("true");
        });
    }

    /** the seeded tent with this TENT_ID, or null */
    static JsonObject tent(StandInServer s, String tentId) {
        for (JsonElement e : s.data.getAsJsonArray("tents")) {
            if (tentId != null && tentId.trim().equals(str(e.getAsJsonObject(), "TENT_ID"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** the tent's stored row for the bivalue's (categoryId, subCategoryId), or null */
    private static JsonObject row(JsonArray rows, String tentId, JsonObject b) {
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            if (tentId.equals(str(row, "tentId")) && str(b, "categoryId") != null
                    && str(b, "categoryId").equals(str(row, "categoryId"))
                    && String.valueOf(str(b, "subCategoryId")).equals(str(row, "subCategoryId"))) {
                return row;
            }
        }
        return null;
    }

    /** the cost of the tent's rows: count times the cost of the row's type */
    private static double total(StandInServer s, String tentId) {
        double total = 0;
        for (JsonElement e : s.data.getAsJsonArray("tentReports")) {
            JsonObject row = e.getAsJsonObject();
            if (!tentId.equals(str(row, "tentId")) || "3".equals(str(row, "status")) || !row.has("count")) {
                continue;
            }
            for (JsonElement t : s.data.getAsJsonObject("tcsConfig").getAsJsonArray("types")) {
                JsonObject type = t.getAsJsonObject();
                if (str(type, "id").equals(str(row, "subCategoryId")) && str(type, "categoryId").equals(str(row, "categoryId"))) {
                    total += type.get("cost").getAsDouble() * row.get("count").getAsInt();
                }
            }
        }
        return total;
    }
}
