/*
 * Stand-in for the app's backend (not available here): a small in-memory HTTP server on this
 * machine, seeded from seed.json, answering each "method=" the app calls under /api/ with
 * {"code":0,"msg":"","data":...} or a non-zero code and a message. Start: see README.
 */
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BackendServer {

    /** What a method answers with: the reply's data, or an ApiError. */
    public interface Method {
        Object call(Request request) throws ApiError;
    }

    /** A refused call: a non-zero code and the message the app shows. */
    public static class ApiError extends Exception {
        final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One call: its form fields, its uploaded files, and the server it reached. */
    public static class Request {
        public final Map<String, String> params;
        public final List<byte[]> files;
        final BackendServer server;

        Request(Map<String, String> params, List<byte[]> files, BackendServer server) {
            this.params = params;
            this.files = files;
            this.server = server;
        }

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        /** The caller's user, by uid and token; refused when they do not match. */
        public Map<String, Object> user() throws ApiError {
            Map<String, Object> user = server.users.get(param("uid"));
            if (user == null || !param("token").equals(user.get("token"))) {
                throw new ApiError(401, "请先登录");
            }
            return user;
        }
    }

    public static final int PORT = 8765;

    public final Map<String, Method> methods = new HashMap<>();
    /** Users by uid; the seed's users and those openLogin creates. */
    final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    final Map<String, Object> seed;
    private HttpServer http;
    private int nextId = 1000;

    @SuppressWarnings("unchecked")
    public BackendServer() {
        InputStream in = BackendServer.class.getResourceAsStream("seed.json");
        seed = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Map.class);
        for (Map<String, Object> user : (List<Map<String, Object>>) seed.get("users")) {
            users.put((String) user.get("uid"), user);
        }
        methods.put("user.openLogin", this::openLogin);
        OrderApi.register(this);
        GoodsApi.register(this);
        PointApi.register(this);
        CommunityApi.register(this);
        FavoriteApi.register(this);
        WalletApi.register(this);
    }

    /** The seed's list under name, for a group of methods to keep as its state. */
    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> seedList(String name) {
        return (List<Map<String, Object>>) seed.get(name);
    }

    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    public Map<String, Object> user(String uid) {
        return users.get(uid);
    }

    /** Finds the user that logged in with this provider flag and code, or makes a new one. */
    private Object openLogin(Request request) throws ApiError {
        String flag = request.param("flag");
        String code = request.param("code");
        if (flag.isEmpty() || code.isEmpty()) {
            throw new ApiError(1, "登录失败");
        }
        Map<String, Object> user = null;
        for (Map<String, Object> candidate : users.values()) {
            if (flag.equals(candidate.get("flag")) && code.equals(candidate.get("code"))) {
                user = candidate;
            }
        }
        if (user == null) {
            user = new LinkedHashMap<>();
            user.put("uid", newId());
            user.put("flag", flag);
            user.put("code", code);
            user.put("nickname", "用户" + user.get("uid"));
            user.put("phone", "");
            user.put("user_img", "");
            users.put((String) user.get("uid"), user);
        }
        user.put("token", UUID.randomUUID().toString());
        Map<String, Object> data = new LinkedHashMap<>();
        for (String key : new String[]{"uid", "token", "nickname", "phone", "user_img"}) {
            data.put(key, user.get(key));
        }
        return data;
    }

    public BackendServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/api/", this::handle);
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        List<byte[]> files = new ArrayList<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            Multipart.parse(body, type.substring(type.indexOf("boundary=") + 9), params, files);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        Method method = methods.get(params.get("method"));
        synchronized (this) {
            try {
                if (method == null) {
                    throw new ApiError(404, "未知的方法 " + params.get("method"));
                }
                Object data = method.call(new Request(params, files, this));
                if (data instanceof Page) {
                    send(exchange, "text/html; charset=utf-8", ((Page) data).html);
                    return;
                }
                reply.put("code", 0);
                reply.put("msg", "");
                reply.put("data", data);
            } catch (ApiError e) {
                reply.put("code", e.code);
                reply.put("msg", e.getMessage());
            }
        }
        System.out.println("backend: " + params.get("method") + " -> " + reply.get("code"));
        send(exchange, "application/json; charset=utf-8", new Gson().toJson(reply));
    }

    /** A method's answer that is a web page rather than JSON. */
    public static class Page {
        final String html;

        public Page(String html) {
            this.html = html;
        }
    }

    private static void send(HttpExchange exchange, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        new BackendServer().start(port);
        System.out.println("backend stand-in listening on http://127.0.0.1:" + port + "/api/");
    }
}
