/*
 * Stand-in for the SDK's account server (not served): a small HTTP server on loopback that keeps the accounts
 * in memory and answers the calls of UserBaseApiService with {code, msg, data}; code "0" is success.
 */
package accountserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class AccountServer {
    private static HttpServer server;
    /** Twitter access token → user id */
    private static final Map<String, String> identities = new HashMap<>();
    /** user id → [token, hikitsugi code, hikitsugi password] */
    private static final Map<String, String[]> users = new HashMap<>();
    private static int nextUserId = 1000;

    private AccountServer() {
    }

    public static synchronized void start(int port) throws IOException {
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", AccountServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }

    private static synchronized void handle(HttpExchange exchange) throws IOException {
        JsonObject p = new Gson().fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        JsonObject reply = answer(exchange.getRequestURI().getPath(), p == null ? new JsonObject() : p);
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static JsonObject answer(String path, JsonObject p) {
        String identity = get(p, "twaccesstoken");
        String userId = get(p, "userid");
        String[] user = userId == null ? null : users.get(userId);
        boolean signedIn = user != null && user[0].equals(get(p, "token"));
        switch (path) {
            case "/user/login":
                if (identity == null || !identities.containsKey(identity)) return fail("101", "unknown identity");
                return account(identities.get(identity));
            case "/user/register":
                if (identity == null) return fail("101", "unknown identity");
                if (identities.containsKey(identity)) return fail("102", "already registered");
                identities.put(identity, newUser());
                return account(identities.get(identity));
            case "/user/bind":
                if (user == null) return fail("103", "unknown user");
                if (identity == null) return fail("101", "unknown identity");
                if (identities.containsKey(identity)) return fail("104", "already bound");
                identities.put(identity, userId);
                return account(userId);
            case "/hikitsugi/register":
            case "/hikitsugi/code":
                if (!signedIn) return fail("103", "unknown user");
                if (user[1] == null) user[1] = UUID.randomUUID().toString().substring(0, 8).toUpperCase();
                if (path.equals("/hikitsugi/register")) user[2] = get(p, "password");
                JsonObject code = new JsonObject();
                code.addProperty("code", user[1]);
                return ok(code);
            case "/hikitsugi/password":
                if (!signedIn) return fail("103", "unknown user");
                if (user[1] == null || !user[1].equals(get(p, "code"))) return fail("105", "wrong code");
                user[2] = get(p, "password");
                return ok(null);
            case "/hikitsugi/login":
                for (Map.Entry<String, String[]> e : users.entrySet()) {
                    String[] u = e.getValue();
                    if (u[1] != null && u[1].equals(get(p, "code")) && u[2] != null && u[2].equals(get(p, "password"))) {
                        return account(e.getKey());
                    }
                }
                return fail("106", "wrong code or password");
            default:
                return fail("404", "no such call");
        }
    }

    private static String newUser() {
        String userId = String.valueOf(nextUserId++);
        users.put(userId, new String[]{UUID.randomUUID().toString(), null, null});
        return userId;
    }

    private static JsonObject account(String userId) {
        JsonObject data = new JsonObject();
        data.addProperty("userId", userId);
        data.addProperty("token", users.get(userId)[0]);
        return ok(data);
    }

    private static String get(JsonObject p, String key) {
        return p.has(key) && !p.get(key).isJsonNull() ? p.get(key).getAsString() : null;
    }

    private static JsonObject ok(JsonObject data) {
        JsonObject reply = fail("0", "ok");
        reply.add("data", data);
        return reply;
    }

    private static JsonObject fail(String code, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        return reply;
    }
}
