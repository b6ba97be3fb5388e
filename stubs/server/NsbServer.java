/*
 * Stand-in for the app's backend (the roots in HttpBaseUrls and the POS/mall URLs): a small HTTP
 * server on this machine, keeping its data in memory, seeded from data.json beside this file.
 * Picture URLs in the data file are written "${server}/image/files/<name>".
 * Each request path of the app's request classes has a handler (the *Api classes here) that
 * computes its answer from the request and the stored data, in the JSON shape of the response
 * class. SMS/e-mail codes are written to the log. Start: see README.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.app.xutils.http.annotation.HttpRequest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

public class NsbServer {
    /** Not logged in (HttpErrorConstant.Http_Ret_Code_No_Login). */
    public static final String NO_LOGIN = "-3";

    /** A handler: the answer's fields (a JSONObject), null for a plain success, or a PNG picture (byte[]). */
    public interface Api {
        Object call(Req req) throws Fail;
    }

    /** An answer with a retCode other than "0" and the message the app shows. */
    public static class Fail extends Exception {
        final String code;

        public Fail(String code, String message) {
            super(message);
            this.code = code;
        }

        public Fail(String message) {
            this("1", message);
        }
    }

    /** One request: its parameters and the user its token names (null if none). */
    public static class Req {
        public final Map<String, String> params;
        public final JSONObject user;
        public final NsbServer server;

        Req(NsbServer server, Map<String, String> params, JSONObject user) {
            this.server = server;
            this.params = params;
            this.user = user;
        }

        /** The parameter, or null when absent or empty. */
        public String s(String name) {
            String value = params.get(name);
            return value == null || value.isEmpty() || "null".equals(value) ? null : value;
        }

        public String need(String name, String label) throws Fail {
            String value = s(name);
            if (value == null) throw new Fail("请输入" + label);
            return value;
        }

        public Integer i(String name) {
            String value = s(name);
            try {
                return value == null ? null : (int) Double.parseDouble(value);
            } catch (NumberFormatException e) {
                return null;
            }
        }

        public int i(String name, int defaultValue) {
            Integer value = i(name);
            return value == null ? defaultValue : value;
        }

        public double d(String name) {
            String value = s(name);
            try {
                return value == null ? 0 : Double.parseDouble(value);
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        /** A list parameter, sent by the app as JSON text. */
        public JSONArray list(String name) {
            String value = s(name);
            return value == null ? new JSONArray() : JSON.parseArray(value);
        }

        public int userId() {
            return user.getIntValue("userId");
        }
    }

    private final HttpServer http;
    private final Map<String, Api> handlers = new HashMap<String, Api>();
    private final Map<String, Boolean> needsLogin = new HashMap<String, Boolean>();
    private final Map<String, byte[]> images = new HashMap<String, byte[]>();
    private final Random random = new Random();
    /** The stored data: one JSONArray of rows per table, plus the "nextId" counter. */
    public final JSONObject db;
    public final Map<String, Integer> tokens = new HashMap<String, Integer>();
    public final List<String> log = Collections.synchronizedList(new ArrayList<String>());

    public NsbServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String data = System.getProperty("nsb.data", "stubs/server/data.json");
        db = JSON.parseObject(new String(Files.readAllBytes(Paths.get(data)), StandardCharsets.UTF_8)
                .replace("${server}", url()));
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/", this::serve);
        AccountApi.register(this);
        BrowseApi.register(this);
        BuyerApi.register(this);
        SellerApi.register(this);
        ImApi.register(this);
        FinanceApi.register(this);
    }

    public static void main(String[] args) throws IOException {
        NsbServer server = new NsbServer(Integer.getInteger("nsb.port", 8080)).start();
        System.out.println("[nsb-server] listening on " + server.url());
    }

    public NsbServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The path a request class is sent to, from its @HttpRequest (host path + path). */
    public static String pathOf(Class<?> request) {
        HttpRequest annotation = request.getAnnotation(HttpRequest.class);
        return URI.create(annotation.host()).getPath() + "/" + annotation.path();
    }

    public void on(Class<?> request, Api api) {
        on(pathOf(request), api);
    }

    /** A handler for the requests sent by user: without a valid token the answer is NO_LOGIN. */
    public void onUser(Class<?> request, Api api) {
        on(request, api);
        needsLogin.put(pathOf(request), true);
    }

    public void on(String path, Api api) {
        if (handlers.put(path, api) != null) throw new IllegalStateException("two handlers for " + path);
    }

    // ---- data helpers ----

    public synchronized JSONArray table(String name) {
        JSONArray rows = db.getJSONArray(name);
        if (rows == null) {
            rows = new JSONArray();
            db.put(name, rows);
        }
        return rows;
    }

    /** Stores the row with a new "id" (unless it has one) and returns it. */
    public synchronized JSONObject insert(String table, JSONObject row) {
        if (!row.containsKey("id")) row.put("id", nextId());
        table(table).add(row);
        return row;
    }

    public synchronized int nextId() {
        int id = db.getIntValue("nextId");
        db.put("nextId", id + 1);
        return id;
    }

    public synchronized List<JSONObject> where(String table, Predicate<JSONObject> filter) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (Object row : table(table)) {
            if (filter.test((JSONObject) row)) rows.add((JSONObject) row);
        }
        return rows;
    }

    /** The first row whose field equals the value (compared as text), or null. */
    public JSONObject find(String table, String field, Object value) {
        List<JSONObject> rows = where(table, row -> value != null && String.valueOf(value).equals(row.getString(field)));
        return rows.isEmpty() ? null : rows.get(0);
    }

    public JSONObject need(String table, String field, Object value, String message) throws Fail {
        JSONObject row = find(table, field, value);
        if (row == null) throw new Fail(message);
        return row;
    }

    /** Page `page` (from 1) of `rows` rows; all when rows is 0. */
    public static <T> List<T> page(List<T> all, int page, int rows) {
        if (rows <= 0) return all;
        int from = Math.max(0, (Math.max(page, 1) - 1) * rows);
        return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + rows));
    }

    public String newToken(int userId) {
        String token = "tk-" + userId + "-" + Integer.toHexString(random.nextInt());
        synchronized (tokens) {
            tokens.put(token, userId);
        }
        return token;
    }

    /** A verification code for `to` (phone or e-mail), written to the log where the user reads it. */
    public String newCode(String to) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        say("验证码 " + to + ": " + code);
        return code;
    }

    public void say(String line) {
        log.add(line);
        System.out.println("[nsb-server] " + line);
    }

    /** Stores an uploaded picture and returns its URL. */
    public String saveImage(byte[] bytes, String suffix) {
        String name = "up" + nextId() + "." + (suffix == null ? "png" : suffix.replace(".", ""));
        synchronized (images) {
            images.put(name, bytes);
        }
        return url() + "/image/files/" + name;
    }

    // ---- HTTP ----

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/image/files/")) {
            serveImage(exchange, path.substring("/image/files/".length()));
            return;
        }
        Map<String, String> params = new LinkedHashMap<String, String>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        Object answer;
        Api api = handlers.get(path);
        if (api == null) {
            answer = fail("404", "没有这个接口: " + path);
        } else {
            Integer userId;
            synchronized (tokens) {
                userId = tokens.get(params.get("token"));
            }
            JSONObject user = userId == null ? null : find("users", "userId", userId);
            if (user == null && needsLogin.containsKey(path)) {
                answer = fail(NO_LOGIN, "请先登录");
            } else {
                try {
                    synchronized (this) {
                        answer = api.call(new Req(this, params, user));
                    }
                    if (answer == null) answer = new JSONObject();
                    if (answer instanceof JSONObject && !((JSONObject) answer).containsKey("retCode")) {
                        ((JSONObject) answer).put("retCode", "0");
                    }
                } catch (Fail e) {
                    answer = fail(e.code, e.getMessage());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    answer = fail("500", "系统处理错误");
                }
            }
        }
        if (answer instanceof byte[]) {
            send(exchange, 200, "image/png", (byte[]) answer);
            return;
        }
        send(exchange, 200, "application/json;charset=UTF-8",
                JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
    }

    private static JSONObject fail(String code, String message) {
        JSONObject answer = new JSONObject();
        answer.put("retCode", code);
        answer.put("retMsg", message);
        return answer;
    }

    private static void parse(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
    }

    /** An uploaded picture, or for a seeded name a plain placeholder of one colour. */
    private void serveImage(HttpExchange exchange, String name) throws IOException {
        byte[] bytes;
        synchronized (images) {
            bytes = images.get(name);
        }
        if (bytes == null) {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.5f, 0.85f);
            for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) image.setRGB(x, y, rgb);
            bytes = png(image);
        }
        send(exchange, 200, "image/png", bytes);
    }

    /** The picture as PNG bytes; a handler returning them answers with the picture. */
    public static byte[] png(BufferedImage image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
