package njm.server;

// Stands in for the BTS (bus transport) services of snbts/restserviceimpl.svc: configuration,
// route managers' user and guide assignments, coordinators' bus assignments, the rounds that
// senders and receivers report, and the reports computed from them, over the seeded "bts" state.

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import static njm.server.StandInServer.result;
import static njm.server.StandInServer.str;

final class Bts {
    private static final String SVC = "snbts/restserviceimpl.svc/";
    // group type codes of the route group lists
    private static final int ACTIVE = 1, FINISHED = 2, NOT_STARTED = 3;

    private final JsonObject bts;

    private Bts(JsonObject bts) {
        this.bts = bts;
    }

    static void register(StandInServer s) {
        Bts b = new Bts(s.data.getAsJsonObject("bts"));
        for (JsonObject a : b.list("busAssignments")) {
            b.fillNames(a);
        }

        s.route(SVC + "getbtsconfiguration", req -> b.config(req.args.isEmpty() ? "" : req.args.get(0)));
        s.route(SVC + "getreportroutegroupsallroutes", req -> b.routeReports());
        s.route(SVC + "getallgroupsaccordingspesificroutewithtypes", req -> b.groupsWithTypes(Integer.parseInt(req.args.get(0))));
        s.route(SVC + "getallgroupsforspesificroute", req -> {
            JsonArray ids = new JsonArray();
            for (JsonObject g : b.groupsOnRoute(Integer.parseInt(req.args.get(0)))) {
                ids.add(g.get("groupId").getAsInt());
            }
            return result(ids);
        });
        s.route(SVC + "getreportaccordinggrouponspesificroute", req -> {
            JsonObject body = req.body.getAsJsonObject();
            return result(b.groupReport(str(body, "groupId"), body.get("routeId").getAsInt()));
        });
        s.route(SVC + "getgeneralvalues", req -> {
            int pilgrims = 0;
            List<JsonObject> groups = b.list("groups");
            for (JsonObject g : groups) {
                pilgrims += g.get("pilgrims").getAsInt();
            }
            JsonObject o = new JsonObject();
            o.addProperty("pilgrimsTotalCount", pilgrims);
            o.addProperty("groupsTotalCount", groups.size());
            return result(o);
        });

        s.route(SVC + "getusersandguidersassignedbymanager", req -> b.usersAndGuiders(req.args.get(1)));
        s.route(SVC + "assignuserstoroutes", req -> {
            for (JsonObject t : items(req, "routesusers")) {
                if (b.userAssignment(t) == null) {
                    JsonObject a = new JsonObject();
                    a.addProperty("routeId", t.get("routeId").getAsInt());
                    a.addProperty("userId", str(t, "userId"));
                    a.addProperty("roleId", t.get("roleId").getAsInt());
                    a.addProperty("locationId", num(t, "locationId"));
                    a.addProperty("groupId", str(t, "groupId"));
                    a.addProperty("creator", str(t, "creator"));
                    a.addProperty("creationDate", str(t, "creationDate") != null ? str(t, "creationDate") : now());
                    b.bts.getAsJsonArray("userAssignments").add(a);
                }
            }
            return result("true");
        });
        s.route(SVC + "removeusersfromspecificroute", req -> {
            for (JsonObject t : items(req, "routesusers")) {
                JsonObject a;
                while ((a = b.userAssignment(t)) != null) {
                    b.bts.getAsJsonArray("userAssignments").remove(a);
                }
            }
            return result("true");
        });
        s.route(SVC + "assignguiderstoroutes", req -> {
            for (JsonObject t : items(req, "guiders")) {
                JsonObject g = new JsonObject();
                g.addProperty("guiderId", b.nextId("guiders", "guiderId", 1));
                g.addProperty("name", str(t, "name"));
                g.addProperty("mobile", str(t, "mobile"));
                g.addProperty("routeId", t.get("routeId").getAsInt());
                g.addProperty("groupId", str(t, "groupId"));
                g.addProperty("creator", str(t, "creator"));
                b.bts.getAsJsonArray("guiders").add(g);
            }
            return result("true");
        });
        s.route(SVC + "removeguidersfromspecificroute", req -> {
            for (JsonObject t : items(req, "guiders")) {
                for (Iterator<JsonElement> it = b.bts.getAsJsonArray("guiders").iterator(); it.hasNext(); ) {
                    JsonObject g = it.next().getAsJsonObject();
                    if (g.get("routeId").getAsInt() == t.get("routeId").getAsInt() && same(g, t, "name") && same(g, t, "mobile")
                            && (str(t, "groupId") == null || same(g, t, "groupId"))) {
                        it.remove();
                    }
                }
            }
            return result("true");
        });

        s.route(SVC + "getreportroutegroupbusesextended", req -> b.adminReports(req.args.get(0)));
        s.route(SVC + "getbusesforallroutesforspesificgroup", req -> b.busesOfGroup(req.args.get(0)));
        s.route(SVC + "getreportaccordingroutegroupbus", req -> {
            JsonObject body = req.body.getAsJsonObject();
            return result(b.plateReport(str(body, "groupId"), body.get("routeId").getAsInt(),
                    b.bus(str(body, "plateNumber"), str(body, "companyName"))));
        });

        s.route(SVC + "getbusesassignedbycoordinatorextended", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject r : b.list("routes")) {
                JsonArray buses = new JsonArray();
                for (JsonObject a : b.assignments(req.args.get(1), r.get("id").getAsInt())) {
                    buses.add(b.coordinatorBus(a));
                }
                JsonObject entry = new JsonObject();
                entry.addProperty("routeId", r.get("id").getAsInt());
                entry.add("btsbuses", buses);
                out.add(entry);
            }
            return result(out);
        });
        s.route(SVC + "getcoordinatorbtsconfiguration", req -> b.coordinatorConfig(req.args.get(0)));
        s.route(SVC + "getbusdetails", req -> {
            JsonObject body = req.body.getAsJsonObject();
            JsonObject bus = b.bus(str(body, "plateNumber"), str(body, "companyName"));
            return result(bus == null ? null : bus.deepCopy());
        });
        s.route(SVC + "assignbustoroutev1", req -> {
            for (JsonObject t : items(req, "routesbuses")) {
                JsonObject bus = b.bus(str(t, "plateNumber"), str(t, "companyName"));
                if (bus == null) {
                    bus = new JsonObject();
                    bus.addProperty("id", b.nextId("buses", "id", 100));
                    bus.addProperty("plateNumber", str(t, "plateNumber").trim());
                    bus.addProperty("companyName", str(t, "companyName"));
                    bus.addProperty("model", str(t, "model"));
                    bus.addProperty("driverName", str(t, "driverName"));
                    bus.addProperty("busCapacity", Integer.parseInt(str(t, "busCapacity").trim()));
                    b.bts.getAsJsonArray("buses").add(bus);
                }
                JsonObject a = new JsonObject();
                a.addProperty("id", b.nextId("busAssignments", "id", 1));
                a.addProperty("routeId", t.get("routeId").getAsInt());
                a.addProperty("busId", bus.get("id").getAsInt());
                a.addProperty("groupId", str(t, "groupId"));
                a.addProperty("creator", str(t, "creator"));
                a.addProperty("creationDate", str(t, "creationDate") != null ? str(t, "creationDate") : now());
                a.addProperty("roundsNumber", num(t, "roundsNumber"));
                a.addProperty("numberOfPilgrims", num(t, "numberOfPilgrims"));
                a.addProperty("senderId", str(t, "senderId"));
                a.addProperty("senderLocationId", num(t, "senderLocationId"));
                a.addProperty("receiverId", str(t, "receiverId"));
                a.addProperty("receiverLocationId", num(t, "receiverLocationId"));
                a.addProperty("guiderId", num(t, "guiderId"));
                a.add("senderRounds", new JsonArray());
                a.add("receiverRounds", new JsonArray());
                b.fillNames(a);
                b.bts.getAsJsonArray("busAssignments").add(a);
            }
            return result("true");
        });
        s.route(SVC + "removebusesfromspecificroute", req -> {
            for (JsonObject t : items(req, "routesbuses")) {
                for (Iterator<JsonElement> it = b.bts.getAsJsonArray("busAssignments").iterator(); it.hasNext(); ) {
                    JsonObject a = it.next().getAsJsonObject();
                    if (num(a, "routeId") == num(t, "routeId") && num(a, "busId") == num(t, "busId")
                            && same(a, t, "senderId") && num(a, "senderLocationId") == num(t, "senderLocationId")
                            && same(a, t, "receiverId") && num(a, "receiverLocationId") == num(t, "receiverLocationId")
                            && num(a, "guiderId") == num(t, "guiderId") && (str(t, "groupId") == null || same(a, t, "groupId"))) {
                        it.remove();
                    }
                }
            }
            return result("true");
        });

        s.route(SVC + "getallroutesbuses", req -> {
            JsonObject body = req.body.getAsJsonObject();
            String side = body.get("roleId").getAsInt() == 0 ? "senderId" : body.get("roleId").getAsInt() == 1 ? "receiverId" : null;
            JsonArray out = new JsonArray();
            for (JsonObject a : b.assignments(str(body, "groupId"), -1)) {
                if (side != null && str(a, side).equals(str(body, "userId"))) {
                    out.add(b.senderReceiverBus(a, side.equals("senderId")));
                }
            }
            return result(out);
        });
        s.route(SVC + "useractionservice", req -> b.userAction(req.body.getAsJsonObject().getAsJsonObject("userAction")));
    }

    // ---------------------------------------------------------------- configuration

    private JsonObject config(String groupId) {
        JsonObject o = new JsonObject();
        o.add("btsroutes", bts.get("routes").deepCopy());
        o.add("btsroles", bts.get("roles").deepCopy());
        o.add("btslocations", bts.get("locations").deepCopy());
        JsonArray users = new JsonArray();
        for (JsonObject u : list("users")) {
            if (groupId.equals(str(u, "groupId"))) {
                JsonObject user = new JsonObject();
                user.addProperty("userId", str(u, "userId"));
                user.addProperty("name", str(u, "name"));
                users.add(user);
            }
        }
        o.add("btsusers", users);
        o.add("btsbuses", bts.get("buses").deepCopy());
        o.add("btsbuscompanies", bts.get("busCompanies").deepCopy());
        return o;
    }

    private JsonObject coordinatorConfig(String groupId) {
        JsonArray users = new JsonArray();
        for (JsonObject a : list("userAssignments")) {
            int role = a.get("roleId").getAsInt();
            if (groupId.equals(str(a, "groupId")) && (role == 0 || role == 1)) {
                JsonObject u = new JsonObject();
                u.addProperty("userId", str(a, "userId"));
                u.addProperty("name", userName(str(a, "userId")));
                u.addProperty("locationId", a.get("locationId").getAsInt());
                u.addProperty("locationName", name("locations", "id", a.get("locationId").getAsInt()));
                u.addProperty("roleId", role);
                u.addProperty("routeId", a.get("routeId").getAsInt());
                u.addProperty("groupId", groupId);
                users.add(u);
            }
        }
        JsonObject o = new JsonObject();
        o.add("btsusers", users);
        o.add("btsguiders", guiders(groupId));
        return o;
    }

    private JsonObject usersAndGuiders(String groupId) {
        JsonArray users = new JsonArray();
        for (JsonObject a : list("userAssignments")) {
            if (groupId.equals(str(a, "groupId"))) {
                JsonObject u = a.deepCopy();
                u.addProperty("name", userName(str(a, "userId")));
                u.addProperty("roleName", name("roles", "id", a.get("roleId").getAsInt()));
                u.addProperty("locationName", name("locations", "id", a.get("locationId").getAsInt()));
                users.add(u);
            }
        }
        JsonObject o = new JsonObject();
        o.add("btsusers", users);
        o.add("btsguiders", guiders(groupId));
        return o;
    }

    private JsonArray guiders(String groupId) {
        JsonArray out = new JsonArray();
        for (JsonObject g : list("guiders")) {
            if (groupId.equals(str(g, "groupId"))) {
                out.add(g.deepCopy());
            }
        }
        return out;
    }

    /** the stored user assignment that t names (route, user, role, group; a location of -1 or none matches any) */
    private JsonObject userAssignment(JsonObject t) {
        for (JsonObject a : list("userAssignments")) {
            int location = num(t, "locationId");
            if (a.get("routeId").getAsInt() == t.get("routeId").getAsInt() && same(a, t, "userId")
                    && a.get("roleId").getAsInt() == t.get("roleId").getAsInt()
                    && (str(t, "groupId") == null || same(a, t, "groupId"))
                    && (location <= 0 || a.get("locationId").getAsInt() <= 0 || a.get("locationId").getAsInt() == location)) {
                return a;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- buses and rounds

    /** the bus with this plate (trimmed, any case) and company, or null */
    private JsonObject bus(String plate, String company) {
        for (JsonObject bus : list("buses")) {
            if (plate != null && company != null && plate.trim().equalsIgnoreCase(str(bus, "plateNumber"))
                    && company.trim().equals(str(bus, "companyName"))) {
                return bus;
            }
        }
        return null;
    }

    private JsonObject busById(int id) {
        return find("buses", "id", id);
    }

    /** stores the user, location and guide names in a bus assignment */
    private void fillNames(JsonObject a) {
        a.addProperty("senderName", userName(str(a, "senderId")));
        a.addProperty("receiverName", userName(str(a, "receiverId")));
        a.addProperty("senderLocationName", name("locations", "id", a.get("senderLocationId").getAsInt()));
        a.addProperty("receiverLocationName", name("locations", "id", a.get("receiverLocationId").getAsInt()));
        JsonObject g = find("guiders", "guiderId", a.get("guiderId").getAsInt());
        a.addProperty("guiderName", g == null ? null : str(g, "name"));
        a.addProperty("guiderMobile", g == null ? null : str(g, "mobile"));
    }

    /** bus assignments of a group (null: any) on a route (-1: any) */
    private List<JsonObject> assignments(String groupId, int routeId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : list("busAssignments")) {
            if ((groupId == null || groupId.equals(str(a, "groupId"))) && (routeId == -1 || a.get("routeId").getAsInt() == routeId)) {
                out.add(a);
            }
        }
        return out;
    }

    private static int sent(JsonObject a) {
        return a.getAsJsonArray("senderRounds").size();
    }

    private static int received(JsonObject a) {
        return a.getAsJsonArray("receiverRounds").size();
    }

    private static int pilgrims(JsonObject a, String rounds) {
        int n = 0;
        for (JsonElement e : a.getAsJsonArray(rounds)) {
            n += e.getAsInt();
        }
        return n;
    }

    /** 0 not started, 1 under way, 2 every round received */
    private static int status(JsonObject a) {
        return received(a) >= a.get("roundsNumber").getAsInt() ? 2 : sent(a) > 0 ? 1 : 0;
    }

    /** the assignment fields with the bus's details */
    private JsonObject withBus(JsonObject a) {
        JsonObject o = a.deepCopy();
        o.remove("id");
        o.remove("senderRounds");
        o.remove("receiverRounds");
        JsonObject bus = busById(a.get("busId").getAsInt());
        for (String key : new String[]{"plateNumber", "companyName", "model", "driverName", "busCapacity"}) {
            o.add(key, bus.get(key).deepCopy());
        }
        o.addProperty("status", status(a));
        return o;
    }

    private JsonObject coordinatorBus(JsonObject a) {
        JsonObject o = withBus(a);
        o.remove("guiderMobile");
        return o;
    }

    private JsonObject senderReceiverBus(JsonObject a, boolean sender) {
        JsonObject o = withBus(a);
        o.remove("numberOfPilgrims");
        o.addProperty("senderCurrentRoundsCount", sent(a));
        o.addProperty("receiverCurrentRoundsCount", received(a));
        o.addProperty("roundNumberCurrent", sender ? sent(a) : received(a));
        return o;
    }

    /**
     * actionId 0 reports a round on the side of roleId ("0" sender, "1" receiver), 1 undoes the
     * last one. A receiver receives only rounds already sent; a sender can't undo a received round.
     */
    private JsonObject userAction(JsonObject u) {
        boolean sender = u.get("roleId").getAsInt() == 0;
        JsonObject a = null;
        for (JsonObject c : assignments(str(u, "groupId"), u.get("routeId").getAsInt())) {
            if (c.get("busId").getAsInt() == u.get("busId").getAsInt() && c.get("guiderId").getAsInt() == u.get("guiderId").getAsInt()
                    && str(c, sender ? "senderId" : "receiverId").equals(str(u, "userId"))
                    && c.get(sender ? "senderLocationId" : "receiverLocationId").getAsInt() == u.get("locationId").getAsInt()) {
                a = c;
            }
        }
        boolean done = false;
        if (a != null) {
            JsonArray rounds = a.getAsJsonArray(sender ? "senderRounds" : "receiverRounds");
            int limit = sender ? a.get("roundsNumber").getAsInt() : Math.min(a.get("roundsNumber").getAsInt(), sent(a));
            if (u.get("actionId").getAsInt() == 0 && rounds.size() < limit) {
                rounds.add(sender ? u.get("capacity").getAsInt() : a.getAsJsonArray("senderRounds").get(rounds.size()).getAsInt());
                done = true;
            } else if (u.get("actionId").getAsInt() == 1 && rounds.size() > (sender ? received(a) : 0)) {
                rounds.remove(rounds.size() - 1);
                done = true;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("Result", done);
        o.addProperty("roundNumberCurrent", a == null ? 0 : sender ? sent(a) : received(a));
        o.addProperty("status", a == null ? 0 : status(a));
        return result(o);
    }

    // ---------------------------------------------------------------- reports

    /** groups seeded on the route or having buses on it, in group order */
    private List<JsonObject> groupsOnRoute(int routeId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : list("groups")) {
            boolean on = false;
            for (JsonElement r : g.getAsJsonArray("routes")) {
                on |= r.getAsInt() == routeId;
            }
            if (on || !assignments(g.get("groupId").getAsString(), routeId).isEmpty()) {
                out.add(g);
            }
        }
        return out;
    }

    /** ACTIVE, FINISHED (has buses, all rounds received) or NOT_STARTED (nothing sent) */
    private int groupType(String groupId, int routeId) {
        List<JsonObject> buses = assignments(groupId, routeId);
        boolean finished = !buses.isEmpty(), started = false;
        for (JsonObject a : buses) {
            finished &= status(a) == 2;
            started |= sent(a) > 0;
        }
        return finished ? FINISHED : started ? ACTIVE : NOT_STARTED;
    }

    private int groupPilgrims(String groupId) {
        JsonObject g = find("groups", "groupId", Integer.parseInt(groupId));
        return g == null ? 0 : g.get("pilgrims").getAsInt();
    }

    /** the counts that the reports take from a list of bus assignments */
    private final class Tally {
        final Set<Integer> buses = new LinkedHashSet<>();
        int total, sentRounds, receivedRounds, done, seats, planned, sentPilgrims, receivedPilgrims, activeBuses;

        Tally(List<JsonObject> assignments) {
            for (JsonObject a : assignments) {
                buses.add(a.get("busId").getAsInt());
                total += a.get("roundsNumber").getAsInt();
                sentRounds += sent(a);
                receivedRounds += received(a);
                done += Math.min(sent(a), received(a));
                seats += a.get("roundsNumber").getAsInt() * busById(a.get("busId").getAsInt()).get("busCapacity").getAsInt();
                planned += a.get("numberOfPilgrims").getAsInt();
                sentPilgrims += pilgrims(a, "senderRounds");
                receivedPilgrims += pilgrims(a, "receiverRounds");
                activeBuses += status(a) == 1 ? 1 : 0;
            }
        }
    }

    private JsonObject routeReports() {
        JsonArray out = new JsonArray();
        for (JsonObject r : list("routes")) {
            int routeId = r.get("id").getAsInt();
            int active = 0, finished = 0, notStarted = 0, real = 0;
            List<JsonObject> groups = groupsOnRoute(routeId);
            for (JsonObject g : groups) {
                int type = groupType(g.get("groupId").getAsString(), routeId);
                active += type == ACTIVE ? 1 : 0;
                finished += type == FINISHED ? 1 : 0;
                notStarted += type == NOT_STARTED ? 1 : 0;
                real += g.get("pilgrims").getAsInt();
            }
            Tally t = new Tally(assignments(null, routeId));
            JsonObject o = new JsonObject();
            o.addProperty("activeBusesCount", t.activeBuses);
            o.addProperty("activeGroupsCount", active);
            o.addProperty("doneCountsNumber", t.done);
            o.addProperty("finishedGroupsCount", finished);
            o.addProperty("groupsTotalCountsNumber", groups.size());
            o.addProperty("groupsTotalPilgrimsNumberNonReceiving", Math.max(0, real - t.receivedPilgrims));
            o.addProperty("groupsTotalPilgrimsNumberNonSending", Math.max(0, real - t.sentPilgrims));
            o.addProperty("groupsTotalPilgrimsNumberReal", real);
            o.addProperty("groupstotalPilgrimsNumberMax", t.seats);
            o.addProperty("notStartedGroupsCount", notStarted);
            o.addProperty("receivedPilgrimsCount", t.receivedPilgrims);
            o.addProperty("sendedPilgrimsCount", t.sentPilgrims);
            JsonObject entry = new JsonObject();
            entry.addProperty("routeId", routeId);
            entry.add("btsroutegroups", o);
            out.add(entry);
        }
        return result(out);
    }

    /** type 0 lists every group on the route, 1..3 the groups of that type */
    private JsonObject groupsWithTypes(int routeId) {
        JsonArray out = new JsonArray();
        for (int type = 0; type <= NOT_STARTED; type++) {
            JsonArray groups = new JsonArray();
            for (JsonObject g : groupsOnRoute(routeId)) {
                if (type == 0 || groupType(g.get("groupId").getAsString(), routeId) == type) {
                    JsonObject o = new JsonObject();
                    o.add("groupId", g.get("groupId").deepCopy());
                    o.add("groupManagerFullName", g.get("groupManagerFullName").deepCopy());
                    o.add("groupManagerMobileNumber", g.get("groupManagerMobileNumber").deepCopy());
                    groups.add(o);
                }
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("groupTypeId", type);
            entry.add("groups", groups);
            out.add(entry);
        }
        return result(out);
    }

    private JsonObject groupReport(String groupId, int routeId) {
        Tally t = new Tally(assignments(groupId, routeId));
        int real = groupPilgrims(groupId);
        int type = groupType(groupId, routeId);
        JsonObject o = new JsonObject();
        o.addProperty("doneCountsNumber", t.done);
        o.addProperty("totalCountsNumber", t.total);
        o.addProperty("finishingPercent", (t.total == 0 ? 0 : t.done * 100 / t.total) + "%");
        o.addProperty("groupCapacity", t.seats);
        o.addProperty("groupCapacityReal", real);
        o.addProperty("groupStatus", type == ACTIVE ? "نشطة" : type == FINISHED ? "منتهية" : "لم تبدأ");
        o.addProperty("nonReceivedCountsNumber", t.total - t.receivedRounds);
        o.addProperty("nonReceivedPilgrimsTotalCount", Math.max(0, real - t.receivedPilgrims));
        o.addProperty("nonSendedCountsNumber", t.total - t.sentRounds);
        o.addProperty("nonSendedPilgrimsTotalCount", Math.max(0, real - t.sentPilgrims));
        o.addProperty("receivedCountsNumber", t.receivedRounds);
        o.addProperty("receivedPilgrimsTotalCount", t.receivedPilgrims);
        o.addProperty("sendedCountsNumber", t.sentRounds);
        o.addProperty("sendedPilgrimsTotalCount", t.sentPilgrims);
        return o;
    }

    /** per route, the group's buses: counts of rounds and pilgrims */
    private JsonObject adminReports(String groupId) {
        JsonArray out = new JsonArray();
        for (JsonObject r : list("routes")) {
            int routeId = r.get("id").getAsInt();
            Tally t = new Tally(assignments(groupId, routeId));
            JsonObject o = new JsonObject();
            o.addProperty("busesCount", t.buses.size());
            o.addProperty("doneCountsNumber", t.done);
            o.addProperty("nonReceivingTotalCount", t.total - t.receivedRounds);
            o.addProperty("nonSendingTotalCount", t.total - t.sentRounds);
            o.addProperty("receivingPiligrimsTotalCount", t.receivedPilgrims);
            o.addProperty("sendingPiligrimsTotalCount", t.sentPilgrims);
            o.addProperty("totalCountsNumber", t.total);
            o.addProperty("totalReceivingPilgrimsTotalCount", t.planned);
            o.addProperty("totalSendingPilgrimsTotalCount", t.planned);
            JsonObject entry = new JsonObject();
            entry.addProperty("routeId", routeId);
            entry.add("btsroutebusesreport", o);
            out.add(entry);
        }
        return result(out);
    }

    /** per route, the distinct buses of the group */
    private JsonObject busesOfGroup(String groupId) {
        JsonArray out = new JsonArray();
        for (JsonObject r : list("routes")) {
            Set<Integer> seen = new LinkedHashSet<>();
            JsonArray buses = new JsonArray();
            for (JsonObject a : assignments(groupId, r.get("id").getAsInt())) {
                if (seen.add(a.get("busId").getAsInt())) {
                    JsonObject bus = busById(a.get("busId").getAsInt());
                    JsonObject o = new JsonObject();
                    o.addProperty("displayName", str(bus, "plateNumber") + " - " + str(bus, "companyName"));
                    o.addProperty("companyName", str(bus, "companyName"));
                    o.addProperty("plateNumber", str(bus, "plateNumber"));
                    buses.add(o);
                }
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("routeId", r.get("id").getAsInt());
            entry.add("btsBuses", buses);
            out.add(entry);
        }
        return result(out);
    }

    /** one bus of the group on the route; null when the bus is unknown */
    private JsonObject plateReport(String groupId, int routeId, JsonObject bus) {
        if (bus == null) {
            return null;
        }
        int sentRounds = 0, receivedRounds = 0, done = 0, donePilgrims = 0;
        for (JsonObject a : assignments(groupId, routeId)) {
            if (a.get("busId").getAsInt() == bus.get("id").getAsInt()) {
                sentRounds += sent(a);
                receivedRounds += received(a);
                done += Math.min(sent(a), received(a));
                donePilgrims += pilgrims(a, "receiverRounds");
            }
        }
        JsonObject o = new JsonObject();
        o.add("busCapacity", bus.get("busCapacity").deepCopy());
        o.add("companyName", bus.get("companyName").deepCopy());
        o.addProperty("doneCountsNumber", done);
        o.addProperty("donePilgrimsCountsNumber", donePilgrims);
        o.add("plateNumber", bus.get("plateNumber").deepCopy());
        o.addProperty("receivingCountsNumber", receivedRounds);
        o.addProperty("sendingCountsNumber", sentRounds);
        return o;
    }

    // ---------------------------------------------------------------- helpers

    private List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : bts.getAsJsonArray(key)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private JsonObject find(String list, String idKey, int id) {
        for (JsonObject o : list(list)) {
            if (o.get(idKey).getAsInt() == id) {
                return o;
            }
        }
        return null;
    }

    private String name(String list, String idKey, int id) {
        JsonObject o = find(list, idKey, id);
        return o == null ? null : str(o, "name");
    }

    private String userName(String userId) {
        for (JsonObject u : list("users")) {
            if (str(u, "userId").equals(userId)) {
                return str(u, "name");
            }
        }
        return null;
    }

    private int nextId(String list, String idKey, int first) {
        int next = first;
        for (JsonObject o : list(list)) {
            next = Math.max(next, o.get(idKey).getAsInt() + 1);
        }
        return next;
    }

    private static List<JsonObject> items(StandInServer.Request req, String key) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement items = req.body.getAsJsonObject().get(key);
        if (items != null && items.isJsonArray()) {
            for (JsonElement e : items.getAsJsonArray()) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** an int field, -1 when missing */
    private static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? -1 : e.getAsInt();
    }

    private static boolean same(JsonObject a, JsonObject b, String key) {
        String v = str(a, key);
        return v != null && v.equals(str(b, key));
    }

    private static String now() {
        return new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa", Locale.ENGLISH).format(new Date());
    }
}
