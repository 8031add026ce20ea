package njm.server;

// Stands in for the app's back end: the REST services (snbts, sntcs, snsrs, seanjmpro) and the
// ArcGIS REST map services. It keeps its state in memory, seeded from seed.json beside it.

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class StandInServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    public final JsonObject data;
    private final HttpServer server;
    // longest prefix first
    private final Map<String, Route> routes = new TreeMap<>((a, b) -> a.length() != b.length() ? b.length() - a.length() : a.compareTo(b));

    public interface Route {
        Object handle(Request req) throws Exception;
    }

    public static final class Request {
        public final String method;
        public final String path;
        public final List<String> args;
        public final Map<String, String> params;
        public final JsonElement body;

        Request(String method, String path, List<String> args, Map<String, String> params, JsonElement body) {
            this.method = method;
            this.path = path;
            this.args = args;
            this.params = params;
            this.body = body;
        }
    }

    private StandInServer(HttpServer server, JsonObject data) {
        this.server = server;
        this.data = data;
    }

    public static StandInServer start(int port) {
        StandInServer s;
        try (InputStream in = StandInServer.class.getResourceAsStream("/njm/server/seed.json")) {
            JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            s = new StandInServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0), seed);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Accounts.register(s);
        Tcs.register(s);
        Srs.register(s);
        ArcGis.register(s);
        Bts.register(s);
        s.server.createContext("/", s::serve);
        s.server.start();
        return s;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public void route(String prefix, Route r) {
        routes.put(prefix, r);
    }

    private void serve(HttpExchange ex) throws IOException {
        int code = 200;
        String out;
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            String lower = path.toLowerCase();
            Route route = null;
            String prefix = null;
            for (Map.Entry<String, Route> e : routes.entrySet()) {
                if (lower.equals(e.getKey()) || lower.startsWith(e.getKey() + "/")) {
                    prefix = e.getKey();
                    route = e.getValue();
                    break;
                }
            }
            if (route == null) {
                code = 404;
                out = message("not found: " + path);
            } else {
                List<String> args = new ArrayList<>();
                for (String seg : path.substring(prefix.length()).split("/")) {
                    if (!seg.isEmpty()) {
                        args.add(seg);
                    }
                }
                Map<String, String> params = new LinkedHashMap<>();
                parseForm(ex.getRequestURI().getRawQuery(), params);
                String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                JsonElement body = null;
                if (type != null && type.contains("x-www-form-urlencoded")) {
                    parseForm(text, params);
                } else if (!text.trim().isEmpty()) {
                    body = JsonParser.parseString(text);
                }
                Object result;
                synchronized (this) {
                    result = route.handle(new Request(ex.getRequestMethod(), lower,
                            Collections.unmodifiableList(args), params, body));
                }
                if (result == null) {
                    code = 404;
                    out = message("not found: " + path);
                } else {
                    out = result instanceof JsonElement ? GSON.toJson((JsonElement) result) : GSON.toJson(result);
                }
            }
        } catch (Exception e) {
            code = 500;
            out = message(String.valueOf(e));
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** {"Result": value} */
    static JsonObject result(Object value) {
        JsonObject o = new JsonObject();
        o.add("Result", GSON.toJsonTree(value));
        return o;
    }

    /** the text of o[key], or null when missing or null */
    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /**
     * In this stub an error is answered as {"error": text}, with the text as a plain string,
     * unlike the ArcGIS REST services, whose error member is an object that holds a code and a
     * message.
     */
    private static String message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("error", text);
        return GSON.toJson(o);
    }

    private static void parseForm(String text, Map<String, String> params) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        while ((n = in.read(b)) > 0) {
            buf.write(b, 0, n);
        }
        return buf.toByteArray();
    }

    public static void main(String[] args) {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8085);
        System.out.println(s.baseUrl());
    }
}
