package njm.server;

// Stands in for the service report services of snsrs/restserviceimpl.svc (configuration, sending,
// updating and deleting complaints; a sent complaint becomes a feature of an NJM/SRS map layer)
// and for the pilgrim QR look-up of seanjmpro/SeaNajamParse.svc.

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static njm.server.StandInServer.result;
import static njm.server.StandInServer.str;

final class Srs {
    private static final String SVC = "snsrs/restserviceimpl.svc/";
    /** complaint types of ComplaintServiceData.type */
    private static final int TRANSPORT = 1, HEALTH = 2, MAINTENANCE = 3, DEATH = 4;

    static void register(StandInServer s) {
        s.route(SVC + "getsrsconfiguration", req -> s.data.getAsJsonObject("srsConfig"));
        s.route(SVC + "sendtranscomplaint", req -> send(s, req.body.getAsJsonObject().getAsJsonObject("tc"), TRANSPORT, 0));
        s.route(SVC + "sendmaintenancecomplaint", req -> send(s, req.body.getAsJsonObject().getAsJsonObject("mc"), MAINTENANCE, 1));
        s.route(SVC + "senddeadcomplaint", req -> send(s, req.body.getAsJsonObject().getAsJsonObject("dc"), DEATH, 3));
        s.route(SVC + "sendhealthcomplaint", req -> {
            JsonObject hc = req.body.getAsJsonObject().getAsJsonObject("hc");
            // lost pilgrims (health type 4) have their own layer
            return send(s, hc, HEALTH, hc != null && "4".equals(str(hc, "mainTypeId")) ? 4 : 2);
        });
        s.route(SVC + "updatecomplaint", req -> {
            JsonObject body = req.body.getAsJsonObject();
            return result(setStatus(s, body, body.get("status").getAsInt()));
        });
        s.route(SVC + "deletecomplaint", req -> result(setStatus(s, req.body.getAsJsonObject(), -1)));
        s.route("seanjmpro/seanajamparse.svc/gethajiinfo", req -> {
            String qr = str(req.body.getAsJsonObject(), "hajj_url");
            for (JsonElement e : s.data.getAsJsonArray("pilgrims")) {
                if (qr != null && qr.trim().equals(str(e.getAsJsonObject(), "qr"))) {
                    JsonObject pilgrim = e.getAsJsonObject().deepCopy();
                    pilgrim.remove("qr");
                    return pilgrim;
                }
            }
            return new JsonObject();
        });
    }

    /** stores the report as a complaint in the layer; answers its new id, or -1 without a report */
    private static JsonObject send(StandInServer s, JsonObject report, int type, int layer) {
        if (report == null) {
            return result("-1");
        }
        int id = 0;
        for (JsonElement e : s.data.getAsJsonArray("complaints")) {
            id = Math.max(id, e.getAsJsonObject().getAsJsonObject("attributes").get("complaint_id").getAsInt());
        }
        id++;
        JsonObject account = Accounts.byName(s, str(report, "userName"));
        JsonObject a = new JsonObject();
        a.addProperty("OBJECTID", id);
        a.addProperty("complaint_id", id);
        a.addProperty("main_type_id", report.get("mainTypeId").getAsInt());
        a.addProperty("time", System.currentTimeMillis());
        a.addProperty("status", report.has("status") ? report.get("status").getAsInt() : 0);
        a.addProperty(type == DEATH ? "user_id_create" : "user_id_creater", "{" + (account != null ? str(account, "userId") : "") + "}");
        JsonObject complaint = new JsonObject();
        complaint.addProperty("layer", layer);
        complaint.addProperty("type", type);
        complaint.add("attributes", a);
        complaint.add("geometry", ArcGis.point(report.get("xPosition").getAsDouble(), report.get("yPosition").getAsDouble()));
        complaint.add("report", report);
        s.data.getAsJsonArray("complaints").add(complaint);
        return result(String.valueOf(id));
    }

    /** sets the status of the complaint named by a ComplaintServiceData body; whether it exists */
    private static boolean setStatus(StandInServer s, JsonObject body, int status) {
        String id = str(body, "complaintId");
        for (JsonElement e : s.data.getAsJsonArray("complaints")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject a = c.getAsJsonObject("attributes");
            if (id != null && id.trim().equals(str(a, "complaint_id"))
                    && (!body.has("type") || body.get("type").getAsInt() == c.get("type").getAsInt())) {
                a.addProperty("status", status);
                return true;
            }
        }
        return false;
    }
}
