package njm.server;

// Stands in for the account services of snbts/RestServiceImpl.svc: login, password recovery and
// change, and logout, over the seeded "accounts".

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static njm.server.StandInServer.result;
import static njm.server.StandInServer.str;

final class Accounts {
    private static final String SVC = "snbts/restserviceimpl.svc/";

    static void register(StandInServer s) {
        s.route(SVC + "loginwithregestration", req -> {
            JsonObject body = req.body.getAsJsonObject();
            JsonObject account = byName(s, str(body, "username"));
            if (account == null || !account.get("password").getAsString().equals(str(body, "password"))) {
                return result(null);
            }
            JsonObject profile = account.deepCopy();
            profile.remove("password");
            return result(profile);
        });
        s.route(SVC + "recoverpassword", req ->
                result(byName(s, str(req.body.getAsJsonObject(), "userName")) != null ? "true" : "false"));
        s.route(SVC + "changepassword", req -> {
            JsonObject body = req.body.getAsJsonObject();
            JsonObject account = byId(s, str(body, "userId"));
            String password = str(body, "password");
            if (account == null || password == null || password.isEmpty()) {
                return result("false");
            }
            account.addProperty("password", password);
            return result("true");
        });
        s.route(SVC + "unregister", req -> result(byId(s, str(req.body.getAsJsonObject(), "userId")) != null ? "true" : "false"));
    }

    static JsonObject byName(StandInServer s, String userName) {
        for (JsonElement e : s.data.getAsJsonArray("accounts")) {
            if (userName != null && userName.trim().equalsIgnoreCase(str(e.getAsJsonObject(), "userName"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject byId(StandInServer s, String userId) {
        for (JsonElement e : s.data.getAsJsonArray("accounts")) {
            if (userId != null && userId.trim().equals(str(e.getAsJsonObject(), "userId"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
