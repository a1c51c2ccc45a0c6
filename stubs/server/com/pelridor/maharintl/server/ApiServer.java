/*
 * A small replacement for the app's API server: the backend that api2/ApiService.java calls
 * (49 endpoints under v2/), which can't be had. It runs in-process on 127.0.0.1 (JDK HttpServer +
 * Gson), keeps its state in memory (ApiStore), seeded from the plain data file api-seed.json, and
 * serves the seed's images and media from api-files/ at /files/<name> and uploaded avatars at
 * /uploads/<name>. Every v2 call needs an "Authorization: Basic …" header (its value is not
 * checked); calls that send X-MAHAR-SESSION-TOKEN need a token it issued. Payments answer unpaid
 * unless a test marks a purchase paid with markPaid, and v2/me answers a free user unless a test
 * subscribes the user with markSubscribed. Start: ApiServer.start(port) or main([port]).
 */
package com.pelridor.maharintl.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiServer {

    public static final int DEFAULT_PORT = 8089;
    private static final String SEED = "api-seed.json";
    private static final String FILES = "api-files/";
    /** Where the data lies when it is not on the class path (standalone run from the project). */
    private static final String DATA_DIR = "stubs/server-data/";
    private static final String SESSION_HEADER = "X-MAHAR-SESSION-TOKEN";

    /** One parsed request. */
    static final class Req {
        String method;
        List<String> path = new ArrayList<>();
        Map<String, String> query = new HashMap<>();
        Map<String, String> form = new HashMap<>();
        Map<String, String> params = new HashMap<>();
        JsonObject json;
        byte[] fileData;
        String fileName;
        String token;
        ApiStore.User user;

        String form(String name) {
            return form.get(name);
        }

        int intQuery(String name, int fallback) {
            try {
                return Integer.parseInt(query.get(name));
            } catch (RuntimeException e) {
                return fallback;
            }
        }

        boolean boolQuery(String name) {
            return "true".equalsIgnoreCase(query.get(name));
        }

        int intParam(String name) {
            try {
                return Integer.parseInt(params.get(name));
            } catch (RuntimeException e) {
                throw new ApiStore.ApiError(404, "error", "Not found.");
            }
        }
    }

    interface Handler {
        Object handle(Req r);
    }

    private static final class Route {
        final String method;
        final String[] pattern;
        final boolean session;
        final Handler handler;

        Route(String method, String pattern, boolean session, Handler handler) {
            this.method = method;
            this.pattern = pattern.split("/");
            this.session = session;
            this.handler = handler;
        }

        boolean matches(Req r) {
            if (pattern.length != r.path.size()) {
                return false;
            }
            for (int i = 0; i < pattern.length; i++) {
                if (!pattern[i].startsWith("{") && !pattern[i].equals(r.path.get(i))) {
                    return false;
                }
            }
            for (int i = 0; i < pattern.length; i++) {
                if (pattern[i].startsWith("{")) {
                    r.params.put(pattern[i].substring(1, pattern[i].length() - 1), r.path.get(i));
                }
            }
            return true;
        }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final ExecutorService executor;
    private final ApiStore store;
    private final List<Route> routes = new ArrayList<>();

    private ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        JsonObject seed = new JsonParser().parse(new String(readData(SEED), StandardCharsets.UTF_8)).getAsJsonObject();
        store = new ApiStore(seed, "http://127.0.0.1:" + http.getAddress().getPort() + "/");
        addRoutes();
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread t = new Thread(runnable, "api-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts a server on 127.0.0.1:port (0 picks a free port) and returns it running. */
    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The base URL the app should use, ending with "/". */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /**
     * For tests only (no endpoint reaches it): marks the purchase of a title by a user as paid and
     * returns the transaction id. The entitlement endpoints then answer with links and an expiry.
     */
    public String markPaid(String userId, String contentId) {
        return store.markPaid(userId, contentId);
    }

    /**
     * For tests only (no endpoint reaches it): subscribes a user through the given last day; v2/me
     * then answers a premium user with that expiry date, and a free user again once it has passed.
     */
    public void markSubscribed(String userId, LocalDate lastDay) {
        store.markSubscribed(userId, lastDay);
    }

    /** For tests only: the user id a device token is registered to (v2/tokens, v2/disable_device), or null. */
    public String deviceTokenUser(String token) {
        return store.deviceTokenUser(token);
    }

    /** For tests only: the connection types v2/logs recorded, oldest first. */
    public List<String> loggedConnections() {
        return store.loggedConnections();
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("API server listening on " + server.getBaseUrl());
    }

    private void addRoutes() {
        ApiStore s = store;
        // accounts and sessions
        post("v2/users", false, r -> s.register(r.form("email"), r.form("password"), r.form("confirm_password")));
        post("v2/international_login", false, r -> r.json != null ? s.loginWithJson(r.json)
                : s.loginWithEmail(r.form("email"), r.form("password")));
        post("v2/forgot", false, r -> s.forgot(r.form("email")));
        get("v2/me", true, r -> s.me(r.user, r.token));
        post("v2/change_password", true, r -> s.changePassword(r.user, r.form("old_password"), r.form("new_password")));
        post("v2/imageupload", true, r -> s.uploadAvatar(r.user, r.fileData, r.fileName));
        post("v2/tokens", true, r -> s.saveDeviceToken(r.user, r.form("token")));
        post("v2/disable_device", true, r -> s.disableDevice(r.user, r.form("device_token"), r.form("status")));
        post("v2/logs", true, r -> s.log(r.user, r.form("connection")));
        post("v2/version", false, r -> s.version(r.form("version")));
        // pages and lists from the seed
        get("v2/categories", false, r -> s.categories());
        get("v2/privacy", false, r -> s.text("privacy"));
        get("v2/terms_condition", false, r -> s.text("terms"));
        get("v2/about", true, r -> s.text("about"));
        get("v2/faqs", true, r -> s.faqs());
        get("v2/packages", true, r -> s.packages());
        get("v2/live_stream", true, r -> s.liveStream());
        get("v2/background_image", false, r -> s.images("background_images"));
        get("v2/promo_images", true, r -> s.images("promo_images"));
        get("v2/menus/hero/{id}", true, r -> s.heroMenu(r.params.get("id")));
        // catalogue (literal paths before v2/contents/{id})
        get("v2/contents/play_lists", true, r -> s.playLists());
        get("v2/contents/play_list_detail/{id}", true,
                r -> s.playListDetail(r.intParam("id"), r.intQuery("offset", 0), r.intQuery("limit", 0)));
        get("v2/contents/popular", true, r -> s.popular(r.intQuery("offset", 0), r.intQuery("limit", 0)));
        get("v2/contents/new_lists", true, r -> s.newest(r.intQuery("offset", 0), r.intQuery("limit", 0)));
        get("v2/contents/latest", true, r -> s.latest(r.intQuery("offset", 0), r.intQuery("limit", 0)));
        get("v2/contents/category/{id}", true, r -> s.categoryContents(r.intParam("id"), r.boolQuery("sort"),
                r.boolQuery("popular"), r.boolQuery("recent"), r.intQuery("offset", 0), r.intQuery("limit", 0),
                r.query.get("language")));
        get("v2/contents/actor/{id}", true, r -> s.actorContents(r.intParam("id")));
        get("v2/contents/related/{id}", true, r -> s.related(r.params.get("id")));
        get("v2/contents/{id}", true, r -> s.contentDetail(r.user, r.params.get("id")));
        get("v2/search/{keyword}", true, r -> s.search(r.params.get("keyword")));
        // favourites
        get("v2/favorites", true, r -> s.favorites(r.user));
        post("v2/favorites/delete/{id}", true, r -> s.removeFavorite(r.user, r.params.get("id")));
        post("v2/favorites/{id}", true, r -> s.addFavorite(r.user, r.params.get("id")));
        // payments and entitlement (billing stand-in)
        post("v2/send_phone_no", true, r -> s.sendPhoneNumber(r.user, r.form("phone_no")));
        post("v2/confirm_code", true, r -> s.confirmCode(r.user, r.form("confirmation_code"), r.form("pre_code"),
                r.form("phone_no"), r.form("content_id")));
        get("v2/generate_invoice", true, r -> s.generateInvoice(r.user));
        post("v2/transaction/process", true, r -> s.processTransaction(r.user, r.form("order_id"), r.form("content_id")));
        post("v2/transaction/success", true, r -> s.transactionSuccess(r.user, r.form("order_id")));
        post("v2/transaction/check", true, r -> s.checkTransaction(r.user, r.form("content_id")));
        post("v2/streaming_content", true, r -> s.transactionContent(r.user, r.form("transaction_id")));
        post("v2/download_content", true, r -> s.transactionContent(r.user, r.form("transaction_id")));
        post("v2/package_content", true, r -> s.transactionContent(r.user, r.form("transaction_id")));
        post("v2/intern_purchase_android", true, r -> s.purchaseInternational(r.user, r.form("content_id")));
        post("v2/download/{id}", true, r -> s.recordDownload(r.user, r.params.get("id"), r.form("local_path"),
                r.form("device_id")));
        get("v2/download_list/{user_id}", true, r -> s.downloadList(sameUser(r)));
        post("v2/delete_download", true, r -> new JsonPrimitive(s.deleteDownload(r.user, r.form("transaction_id"))));
        get("v2/user_transaction/{user_id}", true, r -> s.userTransactions(sameUser(r)));
    }

    private void get(String pattern, boolean session, Handler h) {
        routes.add(new Route("GET", pattern, session, h));
    }

    private void post(String pattern, boolean session, Handler h) {
        routes.add(new Route("POST", pattern, session, h));
    }

    /** A user id in the path must be the session's user. */
    private static ApiStore.User sameUser(Req r) {
        if (!String.valueOf(r.user.id).equals(r.params.get("user_id"))) {
            throw new ApiStore.ApiError(403, "error", "Forbidden.");
        }
        return r.user;
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req r = parse(ex);
            String first = r.path.isEmpty() ? "" : r.path.get(0);
            if ("files".equals(first) || "uploads".equals(first) || "checkout".equals(first)) {
                serveFile(ex, r);
                return;
            }
            Route route = null;
            boolean pathKnown = false;
            for (Route candidate : routes) {
                if (candidate.matches(r)) {
                    pathKnown = true;
                    if (candidate.method.equals(r.method)) {
                        route = candidate;
                        break;
                    }
                }
            }
            if (route == null) {
                throw new ApiStore.ApiError(pathKnown ? 405 : 404, "error", pathKnown ? "Method not allowed." : "Not found.");
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth == null || !auth.startsWith("Basic ")) {
                throw new ApiStore.ApiError(401, "error", "Unauthorized.");
            }
            if (route.session) {
                r.token = ex.getRequestHeaders().getFirst(SESSION_HEADER);
                r.user = store.userForToken(r.token);
                if (r.user == null) {
                    // v2/me answers 200 with an error field: the app logs out on it
                    if ("v2/me".equals(String.join("/", r.path))) {
                        JsonObject o = new JsonObject();
                        o.addProperty("error", "Invalid session token.");
                        send(ex, 200, o);
                        return;
                    }
                    ApiStore.ApiError e = new ApiStore.ApiError(401, "error", "Invalid session token.");
                    e.body.addProperty("message", "Invalid session token.");
                    throw e;
                }
            }
            send(ex, 200, route.handler.handle(r));
        } catch (ApiStore.ApiError e) {
            send(ex, e.status, e.body);
        } catch (RuntimeException e) {
            JsonObject o = new JsonObject();
            o.addProperty("error", "Bad request: " + e.getMessage());
            send(ex, 400, o);
        } finally {
            ex.close();
        }
    }

    private void serveFile(HttpExchange ex, Req r) throws IOException {
        String name = r.path.size() == 2 ? r.path.get(1) : "";
        byte[] data = null;
        String type = "application/octet-stream";
        if (!"GET".equals(r.method) || name.contains("..") || name.isEmpty()) {
            data = null;
        } else if ("files".equals(r.path.get(0))) {
            try {
                data = readData(FILES + store.fileSource(name));
            } catch (IOException e) {
                data = null;
            }
        } else if ("uploads".equals(r.path.get(0))) {
            data = store.upload(name);
        } else {
            String page = store.checkoutPage(name);
            data = page == null ? null : page.getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        }
        if (data == null) {
            JsonObject o = new JsonObject();
            o.addProperty("error", "Not found.");
            send(ex, 404, o);
            return;
        }
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".png")) {
            type = "image/png";
        } else if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            type = "image/jpeg";
        } else if (lower.endsWith(".mp4")) {
            type = "video/mp4";
        } else if (lower.endsWith(".m3u8")) {
            type = "application/vnd.apple.mpegurl";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private void send(HttpExchange ex, int status, Object body) throws IOException {
        byte[] bytes = gson.toJson(body instanceof JsonElement ? (JsonElement) body : gson.toJsonTree(body))
                .getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        for (String segment : ex.getRequestURI().getRawPath().split("/")) {
            if (!segment.isEmpty()) {
                r.path.add(decode(segment.replace("+", "%2B")));
            }
        }
        parseForm(ex.getRequestURI().getRawQuery(), r.query);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase(Locale.ROOT);
        if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, ex.getRequestHeaders().getFirst("Content-Type"), r);
        } else if (type.contains("json")) {
            JsonElement e = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
            r.json = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), r.form);
        }
        return r;
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            into.put(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    /** Parts named "image" (with a file name) become the file; other parts become form fields. */
    private static void parseMultipart(byte[] body, String contentType, Req r) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = contentType.substring(b + 9).split(";")[0].replace("\"", "").trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd > 0 && headerEnd < next) {
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                int dataEnd = next - 2; // the CRLF before the delimiter
                byte[] data = new byte[Math.max(0, dataEnd - (headerEnd + 4))];
                System.arraycopy(body, headerEnd + 4, data, 0, data.length);
                String name = headerValue(headers, "name");
                String fileName = headerValue(headers, "filename");
                if (fileName != null) {
                    r.fileName = fileName;
                    r.fileData = data;
                } else if (name != null) {
                    r.form.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerValue(String headers, String key) {
        int i = headers.indexOf(" " + key + "=\"");
        if (i < 0) {
            i = headers.indexOf(";" + key + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int start = i + key.length() + 3;
        int end = headers.indexOf('"', start);
        return end < 0 ? null : headers.substring(start, end);
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Reads a data file from the class path (test resources), else from stubs/server-data/. */
    private static byte[] readData(String name) throws IOException {
        InputStream in = ApiServer.class.getClassLoader().getResourceAsStream(name);
        if (in == null) {
            File f = new File(DATA_DIR + name);
            if (!f.isFile()) {
                throw new IOException("missing server data file " + name);
            }
            in = new FileInputStream(f);
        }
        try (InputStream stream = in) {
            return readAll(stream);
        }
    }
}
