/*
 * State and rules of the replacement API server (see ApiServer): an in-memory store seeded from
 * api-seed.json, holding accounts, sessions, the catalogue, favourites, logs, device tokens and
 * purchases. It is a billing stand-in: nothing is paid unless a test calls markPaid (free titles,
 * price "0", need no purchase), and no user is subscribed unless a test calls markSubscribed.
 */
package com.pelridor.maharintl.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Pattern;

final class ApiStore {

    /** An error answer: HTTP status and JSON body. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final JsonObject body;

        ApiError(int status, String key, String message) {
            super(message);
            this.status = status;
            this.body = new JsonObject();
            body.addProperty(key, message);
        }
    }

    static final class User {
        int id;
        String email, password, username, avatar, userNo, phone, createdAt, facebookId, accountKitToken;
    }

    static final class Purchase {
        int id;
        int userId, contentId;
        String expireDate, localPath, deviceId;
        boolean delivered;
    }

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    private static final Pattern PHONE = Pattern.compile("^09\\d{6,10}$");
    private static final String UNPAID = "unpaid";

    private final JsonObject seed;
    private final String base;
    private final Map<Integer, JsonObject> contents = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> people = new HashMap<>();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<Integer, LinkedList<Integer>> favorites = new HashMap<>();
    private final List<Purchase> purchases = new ArrayList<>();
    /** user id → last day of the user's subscription. */
    private final Map<Integer, LocalDate> subscriptions = new HashMap<>();
    /** a title's own file name → the file in api-files/ whose bytes it is served with. */
    private final Map<String, String> titleFiles = new HashMap<>();
    /** order id → {user id, content id or -1}. */
    private final Map<String, int[]> orders = new HashMap<>();
    /** user id → phone number an SMS code was sent to. */
    private final Map<Integer, String> codeSentTo = new HashMap<>();
    private final Map<String, String> deviceTokens = new HashMap<>();
    private final Map<String, String> notificationStatus = new HashMap<>();
    private final List<JsonObject> logs = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private int nextUserId = 1, nextTransactionId = 5001, nextOrderId = 9001, uploadCount;

    ApiStore(JsonObject seed, String base) {
        this.seed = seed;
        this.base = base;
        JsonObject media = seed.getAsJsonObject("media");
        for (JsonElement e : seed.getAsJsonArray("contents")) {
            JsonObject c = e.getAsJsonObject();
            contents.put(c.get("id").getAsInt(), c);
            titleFiles.put(c.get("download").getAsString(), media.get("download").getAsString());
            titleFiles.put(c.get("stream").getAsString(), media.get("streaming").getAsString());
            titleFiles.put(c.get("trailer").getAsString(), media.get("streaming").getAsString());
        }
        for (JsonElement e : seed.getAsJsonArray("people")) {
            people.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = o.get("id").getAsInt();
            u.email = o.get("email").getAsString();
            u.password = o.get("password").getAsString();
            u.username = o.get("username").getAsString();
            u.userNo = o.get("user_no").getAsString();
            u.avatar = o.get("avatar").getAsString();
            u.phone = o.get("phone_no").getAsString();
            u.createdAt = o.get("created_at").getAsString();
            users.put(u.id, u);
            nextUserId = Math.max(nextUserId, u.id + 1);
        }
    }

    // ---------------------------------------------------------------- accounts and sessions

    synchronized User userForToken(String token) {
        Integer id = token == null ? null : sessions.get(token);
        return id == null ? null : users.get(id);
    }

    synchronized JsonObject register(String email, String password, String confirm) {
        if (email == null || !EMAIL.matcher(email.trim()).matches()) {
            return json("error", "Email is not valid.");
        }
        if (password == null || password.length() < 6) {
            return json("error", "Password must be at least 6 characters.");
        }
        if (!password.equals(confirm)) {
            return json("error", "Passwords do not match.");
        }
        if (findByEmail(email.trim()) != null) {
            return json("error", "Email has already been used.");
        }
        User u = newUser(email.trim().substring(0, email.trim().indexOf('@')));
        u.email = email.trim();
        u.password = password;
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("sessionToken", newSession(u));
        o.addProperty("username", u.username);
        o.addProperty("avatar", u.avatar);
        return o;
    }

    synchronized JsonObject loginWithEmail(String email, String password) {
        User u = email == null ? null : findByEmail(email.trim());
        if (u == null || u.password == null || !u.password.equals(password)) {
            return json("error", "Invalid email or password.");
        }
        return profile(u, newSession(u));
    }

    /** The JSON sign-in: {"account_kit_token": …} or {"facebook": {"id", "name", "email", …}}. */
    synchronized JsonObject loginWithJson(JsonObject body) {
        User u = null;
        if (body != null && body.has("account_kit_token") && !body.get("account_kit_token").isJsonNull()) {
            String token = body.get("account_kit_token").getAsString();
            for (User x : users.values()) {
                if (token.equals(x.accountKitToken)) {
                    u = x;
                }
            }
            if (u == null) {
                u = newUser("User " + nextUserId);
                u.accountKitToken = token;
            }
        } else if (body != null && body.has("facebook") && body.get("facebook").isJsonObject()) {
            JsonObject fb = body.getAsJsonObject("facebook");
            String fbId = string(fb, "id");
            if (fbId == null || fbId.isEmpty()) {
                throw new ApiError(400, "error", "Facebook id is missing.");
            }
            for (User x : users.values()) {
                if (fbId.equals(x.facebookId)) {
                    u = x;
                }
            }
            if (u == null) {
                String name = string(fb, "name");
                u = newUser(name == null ? "User " + nextUserId : name);
                u.facebookId = fbId;
                u.email = string(fb, "email");
            }
        } else {
            throw new ApiError(400, "error", "account_kit_token or facebook is required.");
        }
        JsonObject o = new JsonObject();
        o.addProperty("sessionToken", newSession(u));
        o.addProperty("user_id", String.valueOf(u.id));
        o.addProperty("username", u.username);
        return o;
    }

    synchronized JsonObject me(User u, String token) {
        return profile(u, token);
    }

    synchronized JsonObject forgot(String email) {
        if (email == null || findByEmail(email.trim()) == null) {
            return json("error", "Email not found.");
        }
        JsonObject o = new JsonObject();
        o.addProperty("success", "A link to reset your password has been sent to " + email.trim() + ".");
        return o;
    }

    synchronized JsonObject changePassword(User u, String oldPassword, String newPassword) {
        if (u.password == null || !u.password.equals(oldPassword)) {
            throw new ApiError(400, "message", "Your old password is not valid");
        }
        if (newPassword == null || newPassword.length() < 6) {
            throw new ApiError(400, "message", "Password must be at least 6 characters.");
        }
        u.password = newPassword;
        return json("message", "Your password has been changed.");
    }

    synchronized JsonObject uploadAvatar(User u, byte[] data, String fileName) {
        if (data == null || data.length == 0) {
            throw new ApiError(400, "error", "image is required.");
        }
        String ext = fileName != null && fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : ".jpg";
        String name = "avatar-" + u.id + "-" + (++uploadCount) + ext.toLowerCase(Locale.ROOT);
        uploads.put(name, data);
        u.avatar = base + "uploads/" + name;
        JsonObject o = new JsonObject();
        o.addProperty("image", u.avatar);
        return o;
    }

    synchronized byte[] upload(String name) {
        return uploads.get(name);
    }

    // ---------------------------------------------------------------- device, logs, version

    synchronized JsonObject saveDeviceToken(User u, String token) {
        if (token == null || token.isEmpty()) {
            throw new ApiError(400, "error", "token is required.");
        }
        deviceTokens.put(token, String.valueOf(u.id));
        return json("message", "Token saved.");
    }

    synchronized JsonObject disableDevice(User u, String token, String status) {
        if (token == null || token.isEmpty()) {
            return json("error", "device_token is required.");
        }
        deviceTokens.put(token, String.valueOf(u.id));
        notificationStatus.put(token, status);
        return json("message", "off".equalsIgnoreCase(status) || "no".equalsIgnoreCase(status)
                ? "Notifications are turned off." : "Notifications are turned on.");
    }

    synchronized JsonObject log(User u, String connection) {
        JsonObject entry = new JsonObject();
        entry.addProperty("createdAt", isoNow());
        entry.addProperty("logID", logs.size() + 1);
        entry.addProperty("user_id", u.id);
        entry.addProperty("connection", connection);
        logs.add(entry);
        JsonObject o = new JsonObject();
        o.addProperty("createdAt", entry.get("createdAt").getAsString());
        o.addProperty("logID", logs.size());
        return o;
    }

    /** Test-only: the user id a device token is registered to, or null. */
    synchronized String deviceTokenUser(String token) {
        return deviceTokens.get(token);
    }

    /** Test-only: the connection types v2/logs recorded, oldest first. */
    synchronized List<String> loggedConnections() {
        List<String> list = new ArrayList<>();
        for (JsonObject entry : logs) {
            list.add(entry.get("connection").isJsonNull() ? null : entry.get("connection").getAsString());
        }
        return list;
    }

    synchronized JsonObject version(String version) {
        JsonObject current = seed.getAsJsonObject("app_version");
        JsonObject o = new JsonObject();
        o.addProperty("id", 1);
        o.addProperty("version", current.get("version").getAsString());
        if (current.get("version").getAsString().equals(version)) {
            o.addProperty("message", "Your version is up to date.");
        } else {
            o.addProperty("message", "A new version is available.");
            o.addProperty("force_download", current.get("force_download").getAsString());
            String url = current.get("download_url").getAsString();
            o.addProperty("download_url", url.isEmpty() ? "" : file(url));
        }
        return o;
    }

    // ---------------------------------------------------------------- catalogue

    JsonArray categories() {
        JsonArray a = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            a.add(pick(c, "id", "name_my", "name_en"));
        }
        return a;
    }

    JsonObject text(String key) {
        return seed.getAsJsonObject(key);
    }

    JsonArray faqs() {
        return seed.getAsJsonArray("faqs");
    }

    JsonArray packages() {
        return seed.getAsJsonArray("packages");
    }

    JsonObject liveStream() {
        JsonObject o = new JsonObject();
        o.addProperty("streaming_url", file(seed.get("live_stream").getAsString()));
        return o;
    }

    JsonArray images(String key) {
        JsonArray a = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray(key)) {
            JsonObject s = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> f : s.entrySet()) {
                if (!f.getKey().equals("image")) {
                    o.add(f.getKey(), f.getValue());
                }
            }
            o.addProperty("image_url", file(s.get("image").getAsString()));
            a.add(o);
        }
        return a;
    }

    JsonArray heroMenu(String menuId) {
        JsonArray a = new JsonArray();
        JsonArray items = seed.getAsJsonObject("hero_menus").getAsJsonArray(menuId);
        if (items != null) {
            for (JsonElement e : items) {
                JsonObject h = e.getAsJsonObject();
                JsonObject c = contents.get(h.get("content_id").getAsInt());
                JsonObject o = new JsonObject();
                o.addProperty("content_id", String.valueOf(c.get("id").getAsInt()));
                o.addProperty("hero_url", file(h.get("image").getAsString()));
                o.add("price", c.get("mm_price"));
                o.add("exclusive", c.get("exclusive"));
                a.add(o);
            }
        }
        return a;
    }

    /** Category 0 stands for all titles. */
    JsonArray categoryContents(int categoryId, boolean sort, boolean popular, boolean recent,
                               int offset, int limit, String language) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : contents.values()) {
            if (categoryId == 0 || contains(c.getAsJsonArray("categories"), categoryId)) {
                list.add(c);
            }
        }
        if (sort) {
            String key = "my".equalsIgnoreCase(language) ? "title_my" : "title_en";
            list.sort(Comparator.comparing((JsonObject c) -> c.get(key).getAsString().toLowerCase(Locale.ROOT)));
        } else if (popular) {
            list.sort(BY_VIEWS);
        } else if (recent) {
            list.sort(BY_RELEASE);
        }
        return summaries(page(list, offset, limit));
    }

    JsonArray popular(int offset, int limit) {
        List<JsonObject> list = new ArrayList<>(contents.values());
        list.sort(BY_VIEWS);
        return summaries(page(list, offset, limit));
    }

    JsonArray newest(int offset, int limit) {
        List<JsonObject> list = new ArrayList<>(contents.values());
        list.sort(BY_RELEASE);
        return summaries(page(list, offset, limit));
    }

    JsonArray latest(int offset, int limit) {
        return summaries(page(byIds(seed.getAsJsonArray("latest")), offset, limit));
    }

    JsonArray playLists() {
        JsonArray a = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("playlists")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject o = pick(p, "id", "title_my", "title_en");
            o.add("content", summaries(byIds(p.getAsJsonArray("contents"))));
            a.add(o);
        }
        return a;
    }

    JsonArray playListDetail(int id, int offset, int limit) {
        for (JsonElement e : seed.getAsJsonArray("playlists")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return summaries(page(byIds(e.getAsJsonObject().getAsJsonArray("contents")), offset, limit));
            }
        }
        return new JsonArray();
    }

    /** Titles of a person, as actor or as director. */
    JsonArray actorContents(int personId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : contents.values()) {
            if (contains(c.getAsJsonArray("actors"), personId) || contains(c.getAsJsonArray("directors"), personId)) {
                list.add(c);
            }
        }
        return summaries(list);
    }

    JsonArray related(String contentId) {
        return summaries(byIds(content(contentId).getAsJsonArray("related")));
    }

    /** Case-insensitive search over both titles. */
    JsonArray search(String keyword) {
        List<JsonObject> list = new ArrayList<>();
        String k = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
        if (!k.isEmpty()) {
            for (JsonObject c : contents.values()) {
                if (c.get("title_en").getAsString().toLowerCase(Locale.ROOT).contains(k)
                        || c.get("title_my").getAsString().toLowerCase(Locale.ROOT).contains(k)) {
                    list.add(c);
                }
            }
        }
        return summaries(list);
    }

    synchronized JsonObject contentDetail(User u, String contentId) {
        JsonObject c = content(contentId);
        JsonObject o = pick(c, "id", "title_en", "title_my", "description_en", "description_my",
                "mm_price", "old_price", "exclusive");
        o.addProperty("thumbnail_url", file(c.get("thumbnail").getAsString()));
        o.addProperty("trailer_url", file(c.get("trailer").getAsString()));
        JsonArray cats = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("categories")) {
            if (contains(c.getAsJsonArray("categories"), e.getAsJsonObject().get("id").getAsInt())) {
                cats.add(pick(e.getAsJsonObject(), "name_en"));
            }
        }
        o.add("categories", cats);
        o.add("actor", persons(c.getAsJsonArray("actors")));
        o.add("director", persons(c.getAsJsonArray("directors")));
        o.add("adv_banner", new JsonArray());
        o.addProperty("view_count", c.get("view_count").getAsString());
        o.addProperty("user_favorite", favoritesOf(u).contains(c.get("id").getAsInt()) ? "1" : "0");
        return o;
    }

    // ---------------------------------------------------------------- favourites

    synchronized JsonObject addFavorite(User u, String contentId) {
        Integer id = content(contentId).get("id").getAsInt();
        LinkedList<Integer> list = favoritesOf(u);
        list.remove(id);
        list.addFirst(id);
        return json("message", "Added to favorites.");
    }

    synchronized JsonObject removeFavorite(User u, String contentId) {
        Integer id = content(contentId).get("id").getAsInt();
        favoritesOf(u).remove(id);
        return json("message", "Removed from favorites.");
    }

    synchronized JsonArray favorites(User u) {
        List<JsonObject> list = new ArrayList<>();
        for (Integer id : favoritesOf(u)) {
            list.add(contents.get(id));
        }
        return summaries(list);
    }

    // ---------------------------------------------------------------- payments (stand-in)

    /** Test-only: records a paid purchase of a title for a user; returns its transaction id. */
    synchronized String markPaid(String userId, String contentId) {
        User u = users.get(Integer.parseInt(userId.trim()));
        if (u == null) {
            throw new IllegalArgumentException("no user " + userId);
        }
        Purchase p = new Purchase();
        p.id = nextTransactionId++;
        p.userId = u.id;
        p.contentId = content(contentId).get("id").getAsInt();
        p.expireDate = LocalDate.now().plusDays(seed.get("rental_days").getAsInt()).toString();
        purchases.add(p);
        return String.valueOf(p.id);
    }

    /** Test-only: subscribes a user through the given last day (v2/me then answers a premium user). */
    synchronized void markSubscribed(String userId, LocalDate lastDay) {
        User u = users.get(Integer.parseInt(userId.trim()));
        if (u == null) {
            throw new IllegalArgumentException("no user " + userId);
        }
        subscriptions.put(u.id, lastDay);
    }

    /** The file in api-files/ to serve for a /files/ name: a title's own name gives the bytes it shares. */
    String fileSource(String name) {
        return titleFiles.getOrDefault(name, name);
    }

    synchronized JsonObject sendPhoneNumber(User u, String phone) {
        if (phone == null || !PHONE.matcher(phone.trim()).matches()) {
            return json("error", "Your phone number is not valid");
        }
        for (User x : users.values()) {
            if (x.id != u.id && phone.trim().equals(x.phone)) {
                return json("error", "Phone Number has already been used.");
            }
        }
        codeSentTo.put(u.id, phone.trim());
        JsonObject o = new JsonObject();
        o.addProperty("precode", seed.getAsJsonObject("operator").get("pre_code").getAsString());
        o.addProperty("message", "A confirmation code has been sent to " + phone.trim() + ".");
        return o;
    }

    synchronized JsonObject confirmCode(User u, String code, String preCode, String phone, String contentId) {
        JsonObject op = seed.getAsJsonObject("operator");
        String sentTo = codeSentTo.get(u.id);
        if (sentTo == null || (phone != null && !phone.trim().isEmpty() && !sentTo.equals(phone.trim()))
                || code == null || !op.get("sms_code").getAsString().equals(code.trim())
                || (preCode != null && !preCode.isEmpty() && !op.get("pre_code").getAsString().equals(preCode.trim()))) {
            return json("error", "invalid-code");
        }
        u.phone = sentTo;
        Purchase p = paid(u, contentId);
        if (p == null) {
            JsonObject o = unpaid();
            o.addProperty("status", UNPAID);
            o.addProperty("confirm_token", UUID.randomUUID().toString().replace("-", "").substring(0, 8));
            return o;
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", "success");
        o.addProperty("transaction_id", String.valueOf(p.id));
        o.addProperty("confirm_token", UUID.randomUUID().toString().replace("-", ""));
        o.addProperty("download_url", links(p.contentId, p.expireDate).get("download_link").getAsString());
        return o;
    }

    /** streaming_content, download_content and package_content: the links of a paid transaction. */
    synchronized JsonObject transactionContent(User u, String transactionId) {
        for (Purchase p : purchases) {
            if (String.valueOf(p.id).equals(transactionId == null ? null : transactionId.trim())
                    && p.userId == u.id && !expired(p)) {
                return purchaseJson(p, true);
            }
        }
        return unpaid();
    }

    synchronized JsonObject checkTransaction(User u, String contentId) {
        Purchase p = paid(u, contentId);
        if (p != null) {
            return links(p.contentId, p.expireDate);
        }
        if (isFree(contentId)) {
            return links(content(contentId).get("id").getAsInt(), LocalDate.now().plusDays(seed.get("rental_days").getAsInt()).toString());
        }
        return unpaid();
    }

    synchronized JsonObject generateInvoice(User u) {
        String orderId = "ORD" + (nextOrderId++);
        orders.put(orderId, new int[]{u.id, -1});
        JsonObject o = new JsonObject();
        o.addProperty("order_id", orderId);
        return o;
    }

    synchronized JsonObject processTransaction(User u, String orderId, String contentId) {
        int[] order = order(u, orderId);
        order[1] = content(contentId).get("id").getAsInt();
        JsonObject o = new JsonObject();
        o.addProperty("rel", "approval_url");
        o.addProperty("href", base + "checkout/" + orderId);
        Purchase p = paid(u, contentId);
        if (p != null) {
            for (Map.Entry<String, JsonElement> e : links(p.contentId, p.expireDate).entrySet()) {
                o.add(e.getKey(), e.getValue());
            }
        }
        return o;
    }

    synchronized JsonObject transactionSuccess(User u, String orderId) {
        int[] order = order(u, orderId);
        Purchase p = order[1] < 0 ? null : paid(u, String.valueOf(order[1]));
        if (p == null) {
            return unpaid();
        }
        JsonObject o = new JsonObject();
        o.add("download_link", links(p.contentId, p.expireDate).get("download_link"));
        return o;
    }

    synchronized JsonObject purchaseInternational(User u, String contentId) {
        Purchase p = paid(u, contentId);
        if (p == null) {
            return unpaid();
        }
        JsonObject all = links(p.contentId, p.expireDate);
        return pick(all, "streaming_link", "download_link", "expire_date");
    }

    synchronized JsonObject recordDownload(User u, String contentId, String localPath, String deviceId) {
        Purchase p = paid(u, contentId);
        if (p == null) {
            return unpaid();
        }
        p.localPath = localPath;
        p.deviceId = deviceId;
        return json("message", "Download recorded.");
    }

    /** Paid titles not yet taken to the device (see deleteDownload). */
    synchronized JsonArray downloadList(User u) {
        JsonArray a = new JsonArray();
        for (Purchase p : purchases) {
            if (p.userId == u.id && !p.delivered && !expired(p)) {
                a.add(purchaseJson(p, true));
            }
        }
        return a;
    }

    /** Marks the given (comma-separated) transactions as taken off the download list. */
    synchronized String deleteDownload(User u, String transactionIds) {
        int n = 0;
        for (String id : (transactionIds == null ? "" : transactionIds).split(",")) {
            for (Purchase p : purchases) {
                if (p.userId == u.id && String.valueOf(p.id).equals(id.trim())) {
                    p.delivered = true;
                    n++;
                }
            }
        }
        return n + " download(s) deleted.";
    }

    synchronized JsonArray userTransactions(User u) {
        JsonArray a = new JsonArray();
        for (Purchase p : purchases) {
            if (p.userId == u.id) {
                a.add(purchaseJson(p, false));
            }
        }
        return a;
    }

    synchronized String checkoutPage(String orderId) {
        return orders.containsKey(orderId)
                ? "<html><body><h3>Order " + orderId + "</h3><p>Payment not completed.</p></body></html>"
                : null;
    }

    // ---------------------------------------------------------------- helpers

    private static final Comparator<JsonObject> BY_VIEWS =
            Comparator.comparing((JsonObject c) -> c.get("view_count").getAsInt()).reversed();
    private static final Comparator<JsonObject> BY_RELEASE =
            Comparator.comparing((JsonObject c) -> c.get("released").getAsString()).reversed();

    private static JsonObject json(String key, String message) {
        JsonObject o = new JsonObject();
        o.addProperty(key, message);
        return o;
    }

    private static JsonObject unpaid() {
        return json("error", UNPAID);
    }

    private User findByEmail(String email) {
        for (User u : users.values()) {
            if (email.equalsIgnoreCase(u.email) && u.password != null) {
                return u;
            }
        }
        return null;
    }

    private User newUser(String name) {
        User u = new User();
        u.id = nextUserId++;
        u.username = name;
        u.avatar = "";
        u.phone = "";
        u.userNo = String.valueOf(100000 + u.id);
        u.createdAt = isoNow();
        users.put(u.id, u);
        return u;
    }

    private String newSession(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, u.id);
        return token;
    }

    /** The LoginModel shape; a subscription (markSubscribed) counts through its last day. */
    private JsonObject profile(User u, String token) {
        LocalDate lastDay = subscriptions.get(u.id);
        boolean subscribed = lastDay != null && !lastDay.isBefore(LocalDate.now());
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("createdAt", u.createdAt);
        o.addProperty("sessionToken", token);
        o.addProperty("username", u.username);
        o.addProperty("avatar", u.avatar);
        o.addProperty("expire_date", subscribed ? lastDay.toString() : "");
        o.addProperty("user_type", subscribed ? "Premium User" : "Free User");
        o.addProperty("phone_no", u.phone);
        o.addProperty("subscribe_active", subscribed ? "yes" : "no");
        o.addProperty("user_no", u.userNo);
        return o;
    }

    private LinkedList<Integer> favoritesOf(User u) {
        LinkedList<Integer> list = favorites.get(u.id);
        if (list == null) {
            list = new LinkedList<>();
            favorites.put(u.id, list);
        }
        return list;
    }

    private JsonObject content(String id) {
        JsonObject c = null;
        try {
            c = contents.get(Integer.parseInt(id.trim()));
        } catch (RuntimeException ignored) {
            // not a number: not found
        }
        if (c == null) {
            throw new ApiError(404, "error", "Content not found.");
        }
        return c;
    }

    private boolean isFree(String contentId) {
        return "0".equals(content(contentId).get("mm_price").getAsString());
    }

    private Purchase paid(User u, String contentId) {
        if (contentId == null || contentId.trim().isEmpty()) {
            return null;
        }
        int id = content(contentId).get("id").getAsInt();
        for (Purchase p : purchases) {
            if (p.userId == u.id && p.contentId == id && !expired(p)) {
                return p;
            }
        }
        return null;
    }

    private int[] order(User u, String orderId) {
        int[] order = orderId == null ? null : orders.get(orderId.trim());
        if (order == null || order[0] != u.id) {
            throw new ApiError(404, "error", "Order not found.");
        }
        return order;
    }

    private static boolean expired(Purchase p) {
        return LocalDate.parse(p.expireDate).isBefore(LocalDate.now());
    }

    /** The links of a title, to its own files (the app keys downloads by URL and names them by file). */
    private JsonObject links(int contentId, String expireDate) {
        JsonObject c = contents.get(contentId);
        String stream = file(c.get("stream").getAsString());
        JsonObject o = new JsonObject();
        o.addProperty("download_link", file(c.get("download").getAsString()));
        o.addProperty("streaming_link", stream);
        o.addProperty("streaming_low_link", stream);
        o.addProperty("streaming_medium_link", stream);
        o.addProperty("streaming_hight_link", stream);
        o.addProperty("expire_date", expireDate);
        return o;
    }

    private JsonObject purchaseJson(Purchase p, boolean withLinks) {
        JsonObject c = contents.get(p.contentId);
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("content_id", p.contentId);
        o.add("title_my", c.get("title_my"));
        o.add("title_en", c.get("title_en"));
        o.addProperty("thumbnail_url", file(c.get("thumbnail").getAsString()));
        o.addProperty("expire_date", p.expireDate);
        if (withLinks) {
            JsonObject l = links(p.contentId, p.expireDate);
            o.add("streaming_link", l.get("streaming_link"));
            o.add("download_link", l.get("download_link"));
        }
        return o;
    }

    private List<JsonObject> byIds(JsonArray ids) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : ids) {
            JsonObject c = contents.get(e.getAsInt());
            if (c != null) {
                list.add(c);
            }
        }
        return list;
    }

    /** One summary shape serves every list model (ContentItem, ContentSummary, ContentBrief …). */
    private JsonArray summaries(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject c : list) {
            JsonObject o = pick(c, "id", "title_my", "title_en", "mm_price", "exclusive");
            o.addProperty("thumbnail_url", file(c.get("thumbnail").getAsString()));
            a.add(o);
        }
        return a;
    }

    private JsonArray persons(JsonArray ids) {
        JsonArray a = new JsonArray();
        for (JsonElement e : ids) {
            a.add(pick(people.get(e.getAsInt()), "id", "name_en", "name_my"));
        }
        return a;
    }

    private static <T> List<T> page(List<T> list, int offset, int limit) {
        int from = Math.max(0, Math.min(offset, list.size()));
        int to = limit <= 0 ? list.size() : Math.min(list.size(), from + limit);
        return list.subList(from, to);
    }

    private static boolean contains(JsonArray a, int id) {
        return a != null && a.contains(new JsonPrimitive(id));
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            if (from.has(k)) {
                o.add(k, from.get(k));
            }
        }
        return o;
    }

    private static String string(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private String file(String name) {
        return base + "files/" + name;
    }

    private static String isoNow() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }
}
