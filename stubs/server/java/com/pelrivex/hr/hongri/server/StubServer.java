/*
 * Stand-in for the app's server, which cannot be had: a small HTTP server on this machine that
 * keeps its state in memory, seeded from stubs/server/seed.json, and answers the paths the app
 * calls in the {retCode, retMsg, data} shape the app parses (retCode 1 is success). The address
 * comes from the system property hongri.baseUrl, the same setting the app's IP class reads.
 */
package com.pelrivex.hr.hongri.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

public class StubServer {
    static final String API = "/interfaces/app";
    static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, Route> ROUTES = new TreeMap<>();
    private static final Map<String, String> CAPTCHAS = new ConcurrentHashMap<>();
    private static final Map<String, String> SESSIONS = new ConcurrentHashMap<>();
    private static final Map<String, Map.Entry<Integer, String>> FAULTS = new ConcurrentHashMap<>();
    private static HttpServer server;
    /** The whole state: seed.json, then what the app changed. */
    static JsonObject db;

    interface Route {
        JsonObject handle(Req req);
    }

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        reset();
        AccountRoutes.register();
        AccountAreaRoutes.register();
        StartRoutes.register();
        TradeRoutes.register();
        MarketRoutes.register();
        PickupRoutes.register();
        AssetRoutes.register();
        NoticeRoutes.register();
        URI base = URI.create(System.getProperty("hongri.baseUrl", "http://127.0.0.1:18081"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", base.getPort()), 0);
        server.createContext("/", StubServer::serve);
        server.start();
        System.out.println("stand-in server listening on " + base);
    }

    /** Forgets every change, session and code: the state is seed.json again. */
    public static synchronized void reset() throws IOException {
        String seed = new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8);
        db = JsonParser.parseString(seed).getAsJsonObject();
        CAPTCHAS.clear();
        SESSIONS.clear();
        FAULTS.clear();
    }

    /**
     * Until reset(), an endpoint (a URL the app calls, such as IP.login, and the paths below it)
     * answers with this status and body instead of its route, as a failing server or an error page does.
     */
    public static void answer(String url, int status, String body) {
        FAULTS.put(URI.create(url).getPath(), new AbstractMap.SimpleEntry<>(status, body));
    }

    /** The last code "sent" to a phone number or e-mail address. */
    public static String captcha(String address) {
        return CAPTCHAS.get(address);
    }

    static String sendCaptcha(String address) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        CAPTCHAS.put(address, code);
        System.out.println("stand-in server: captcha " + code + " sent to " + address);
        return code;
    }

    /** True once: a code is used up when it matches. */
    static boolean useCaptcha(String address, String code) {
        return code != null && address != null && CAPTCHAS.remove(address, code);
    }

    static String newSession(String userId) {
        String token = Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
        SESSIONS.put(token, userId);
        return token;
    }

    static void endSession(String token) {
        SESSIONS.remove(token);
    }

    static void route(String path, Route route) {
        ROUTES.put(API + path, route);
    }

    static JsonArray table(String name) {
        if (!db.has(name)) {
            db.add(name, new JsonArray());
        }
        return db.getAsJsonArray(name);
    }

    /** The rows of a table that pass the filter. */
    static List<JsonObject> rows(String name, Predicate<JsonObject> filter) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement row : table(name)) {
            if (filter.test(row.getAsJsonObject())) {
                found.add(row.getAsJsonObject());
            }
        }
        return found;
    }

    /** Rows that belong to the user. */
    static Predicate<JsonObject> mine(JsonObject user) {
        String userId = text(user, "userId");
        return row -> userId.equals(text(row, "userId"));
    }

    static String text(JsonObject row, String field) {
        JsonElement value = row.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static JsonArray array(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        list.forEach(array::add);
        return array;
    }

    /** The time now, as the tables keep it. */
    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** The user's money: the "funds" row that the account screens show, top-ups add to and trades spend. */
    static JsonObject funds(JsonObject user) {
        JsonObject funds = find("funds", "userId", text(user, "userId"));
        if (funds == null) {
            funds = new JsonObject();
            funds.addProperty("userId", text(user, "userId"));
            table("funds").add(funds);
        }
        return funds;
    }

    static JsonObject find(String table, String field, String value) {
        for (JsonElement row : table(table)) {
            JsonElement cell = row.getAsJsonObject().get(field);
            if (cell != null && !cell.isJsonNull() && cell.getAsString().equals(value)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject ok(String msg, Object data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("retCode", 1);
        answer.addProperty("retMsg", msg);
        if (data != null) {
            answer.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        }
        return answer;
    }

    static JsonObject fail(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("retCode", code);
        answer.addProperty("retMsg", msg);
        return answer;
    }

    /** The signed-in user for the request's loginToken, or null. */
    static JsonObject user(Req req) {
        String userId = req.token() == null ? null : SESSIONS.get(req.token());
        return userId == null ? null : find("users", "userId", userId);
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Route route = ROUTES.get(path);
        String tail = "";
        if (route == null) {
            for (Map.Entry<String, Route> entry : ROUTES.entrySet()) {
                if (entry.getKey().endsWith("/") && path.startsWith(entry.getKey())) {
                    route = entry.getValue();
                    tail = path.substring(entry.getKey().length());
                }
            }
        }
        byte[] body;
        int status = 200;
        Map.Entry<Integer, String> fault = null;
        for (Map.Entry<String, Map.Entry<Integer, String>> entry : FAULTS.entrySet()) {
            if (path.startsWith(entry.getKey())) {
                fault = entry.getValue();
            }
        }
        if (fault != null) {
            status = fault.getKey();
            body = fault.getValue().getBytes(StandardCharsets.UTF_8);
        } else if (route == null) {
            status = 404;
            body = "not found".getBytes(StandardCharsets.UTF_8);
        } else {
            JsonObject answer;
            synchronized (StubServer.class) {
                answer = route.handle(new Req(exchange, tail));
            }
            body = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
