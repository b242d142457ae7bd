// Stand-in for the app's server (the API behind RetrofitManager's base URL): an in-process HTTP server on
// 127.0.0.1 that keeps users, sessions, likes, visits, messages, groups, photos and orders in memory and
// answers each ApiService path with the same JSON envelope {success, code, msg, data} the real server uses.
package standin.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

/**
 * Entry point of the backend stand-in. {@link #start()} starts one server (per class loader) on a free port
 * and points the app at it through the system property {@code app.api.baseUrl}, which RetrofitManager reads
 * when it builds its services. Tests call {@link #reset()} between tests and read SMS codes with
 * {@link #lastCode(String)}.
 *
 * <p>Besides the API paths it serves:
 * <ul>
 *   <li>{@code GET /static/<name>.png} — generated placeholder pictures (default avatar, seed photos, group
 *   pictures, VIP banners);</li>
 *   <li>{@code PUT} / {@code GET} on any other path — an object store for uploads: an OSS client pointed at
 *   {@link #ossEndpoint()} (start() sets the system property {@code app.oss.endpoint} that app.oss.OssConfig
 *   reads) puts files, and the app loads them back from {@code <base>oss/meeu/<key>};</li>
 *   <li>{@code POST /sa} — the analytics collector whose address {@code getBrinoTiaUrl} hands out; it takes
 *   the SDK's form ({@code data_list}, base64 of gzip when {@code gzip=1}) and keeps the events' JSON.</li>
 * </ul>
 */
public final class BackendServer {

    public static final String BASE_URL_PROPERTY = "app.api.baseUrl";
    public static final String OSS_BUCKET = "meeu";
    /** Read by app.oss.OssConfig for the OSS service address. */
    public static final String OSS_ENDPOINT_PROPERTY = "app.oss.endpoint";

    private static BackendServer instance;

    /** Starts the server once and sets {@code app.api.baseUrl}; later calls return the same URL. */
    public static synchronized String start() {
        if (instance == null) {
            BackendServer server = new BackendServer();
            try {
                server.open();
            } catch (IOException e) {
                throw new IllegalStateException("backend stand-in could not start", e);
            }
            instance = server;
        }
        System.setProperty(BASE_URL_PROPERTY, instance.baseUrl);
        System.setProperty(OSS_ENDPOINT_PROPERTY, instance.ossEndpoint());
        return instance.baseUrl;
    }

    /** The running server, started on first use. */
    public static BackendServer get() {
        if (instance == null) {
            start();
        }
        return instance;
    }

    // ------------------------------------------------------------------------------------------------

    interface Handler {
        JsonObject handle(Call c);
    }

    static final class Route {
        final boolean session;
        final Handler handler;

        Route(boolean session, Handler handler) {
            this.session = session;
            this.handler = handler;
        }
    }

    /** One API request: the parsed body and, for session routes, the signed-in user. */
    static final class Call {
        final BackendServer server;
        final Db db;
        final String path;
        final JsonObject body;
        final Db.User me;

        Call(BackendServer server, String path, JsonObject body, Db.User me) {
            this.server = server;
            this.db = server.db;
            this.path = path;
            this.body = body;
            this.me = me;
        }
    }

    /** Receives the system messages the server sends through NIM (see {@link #setPushListener}). */
    public interface PushListener {
        /** Called under the server lock; messageJson is what MessageDispatcher.dispatchMessage parses. */
        void onPush(long toUserId, String messageJson);
    }

    volatile PushListener pushListener;
    static final String DEFAULT_MIN_APP_VERSION = "1.0.0";
    static final long DEFAULT_SMS_INTERVAL_MS = 60 * 1000L;
    /** Apps older than this get 200005 (forced update) on every call. */
    String minAppVersion = DEFAULT_MIN_APP_VERSION;
    /** Minimum time between two SMS codes for one phone (the app counts down 60 s before "resend"). */
    long smsIntervalMs = DEFAULT_SMS_INTERVAL_MS;

    private HttpServer http;
    private ExecutorService executor;
    String baseUrl;
    final Map<String, Route> routes = new HashMap<>();
    Db db;
    /** Uploaded objects by path ("/oss/meeu/photo/1/a.jpg"). */
    final Map<String, byte[]> objects = new HashMap<>();
    /** Content types of the uploaded objects. */
    final Map<String, String> objectTypes = new HashMap<>();
    /** Analytics posts received on /sa (raw bodies, newest last). */
    final List<String> analytics = new ArrayList<>();
    /** Every API path called since the last reset, in order (for tests). */
    final List<String> calls = new ArrayList<>();

    private BackendServer() {
    }

    private void open() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[]{127, 0, 0, 1}), 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-standin");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        db = new Db(this);
        new LoginApi(this);
        new ProfileApi(this);
        new MatchApi(this);
        new RelationApi(this);
        new ChatApi(this);
        new GroupApi(this);
        new VipCertApi(this);
        new SettingsApi(this);
        db.loadSeeds();
        // HttpServer's dispatcher thread is not a daemon unless the thread starting it is one; started
        // from a daemon thread, it never keeps the JVM (a test run, the app start) from exiting.
        Thread starter = new Thread(http::start, "backend-standin-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        System.out.println("[backend] stand-in server listening on " + baseUrl);
    }

    /** Registers an API path (without leading slash, as in ApiService). */
    void on(String path, boolean session, Handler handler) {
        routes.put(path, new Route(session, handler));
    }

    // ------------------------------------------------------------------------------------------ test hooks

    /**
     * Forgets every user, session, relation and upload, reloads the seed users and puts the settings
     * (minimum app version, SMS interval, photo review) back to their defaults. The push listener stays.
     */
    public synchronized void reset() {
        minAppVersion = DEFAULT_MIN_APP_VERSION;
        smsIntervalMs = DEFAULT_SMS_INTERVAL_MS;
        db = new Db(this);
        db.loadSeeds();
        objects.clear();
        objectTypes.clear();
        analytics.clear();
        calls.clear();
    }

    /** The base URL ("http://127.0.0.1:port/"). */
    public String baseUrl() {
        return baseUrl;
    }

    /**
     * Endpoint an OSS client should use (also set as the system property app.oss.endpoint by start()). By host
     * name: for an IP endpoint the OSS SDK sends a Host header only when one is configured, and the app's
     * clients configure none.
     */
    public String ossEndpoint() {
        return baseUrl.replace("127.0.0.1", "localhost") + "oss/";
    }

    /** The last SMS code sent to this phone number, or null. */
    public synchronized String lastCode(String tel) {
        Db.SmsCode code = db.codes.get(tel);
        return code == null ? null : code.code;
    }

    /** The user id registered for a phone number, or null. */
    public synchronized Long userIdOf(String tel) {
        Db.User u = db.byTel.get(tel);
        return u == null ? null : u.id;
    }

    /** The current session token of a user, or null. */
    public synchronized String tokenOf(long userId) {
        Db.User u = db.users.get(userId);
        return u == null ? null : u.token;
    }

    /** The NIM account token the server handed out for a user (the NIM stand-in checks it), or null. */
    public synchronized String nimTokenOf(long userId) {
        Db.User u = db.users.get(userId);
        return u == null ? null : u.wyyToken;
    }

    /** A copy of a user's stored profile as JSON (what the server holds), or null. */
    public synchronized JsonObject user(long userId) {
        Db.User u = db.users.get(userId);
        return u == null ? null : Api.GSON.toJsonTree(u).getAsJsonObject();
    }

    /** Ids of the seed users loaded from seed-users.json. */
    public synchronized List<Long> seedUserIds() {
        List<Long> ids = new ArrayList<>();
        for (Db.User u : db.users.values()) {
            if (u.seed) ids.add(u.id);
        }
        return ids;
    }

    /**
     * Creates (or returns) a signed-in user directly, as a finished registration would: a test can then
     * put its id and token in the app's preferences. Sex may be null.
     */
    public synchronized long createUser(String tel, Integer sex, String name) {
        Db.User u = db.byTel.get(tel);
        if (u == null) {
            u = db.newUser(tel);
        }
        u.sex = sex;
        if (name != null) u.userName = name;
        return u.id;
    }

    /** Ends a user's session as a login elsewhere would; the old token then gets 200002. */
    public synchronized void expireSession(long userId) {
        Db.User u = db.users.get(userId);
        if (u != null) {
            db.endToken(u, "您的账号已在其他设备登录");
            u.token = Db.randomToken();
        }
    }

    /** State of an order: "unpaid" or "paid" (null when unknown). */
    public synchronized String orderState(String orderNo) {
        Db.Order o = db.orders.get(orderNo);
        return o == null ? null : o.state;
    }

    /** Order numbers created for a user, oldest first. */
    public synchronized List<String> ordersOf(long userId) {
        List<String> out = new ArrayList<>();
        for (Db.Order o : db.orders.values()) {
            if (o.userId == userId) out.add(o.orderNo);
        }
        return out;
    }

    /**
     * Sets the real-person state of a user (null none, 0 reviewing, 1 certified, 2 failed), as the review
     * would; certifying sends the "certification passed" system message.
     */
    public synchronized void setRealPersonStatus(long userId, Integer status) {
        Db.User u = db.users.get(userId);
        if (u == null) return;
        boolean passed = status != null && status == 1 && (u.rpStatus == null || u.rpStatus != 1);
        u.rpStatus = status;
        if (passed) {
            Pushes.system(db, null, u, Pushes.CERT_AUDIT_PASSED, Api.o("type", Pushes.CERT_AUDIT_PASSED));
        }
    }

    /** Records that one user liked another on an earlier day: held, but not counted in today's quota. */
    public synchronized void likedEarlier(long fromId, long toId) {
        Db.Interest in = new Db.Interest();
        in.time = System.currentTimeMillis() - 24L * 3600 * 1000;
        Db.of(db.interests, fromId).put(toId, in);
    }

    /** Photos are approved on upload unless manual review is switched on. */
    public synchronized void setManualPhotoReview(boolean manual) {
        db.manualPhotoReview = manual;
    }

    /** Approves (or rejects) a photo waiting for review; returns false for an unknown id. */
    public synchronized boolean auditPhoto(long photoId, boolean approve) {
        return db.auditPhoto(photoId, approve);
    }

    /** The NIM stand-in registers here to deliver the server's system messages (likes, blocks, audits…). */
    public void setPushListener(PushListener listener) {
        this.pushListener = listener;
    }

    /** Sends a user an official text notice (官方通知), as the operators would, through the push listener. */
    public synchronized void sendOfficialNotice(long userId, String title, String text) {
        Db.User u = db.users.get(userId);
        if (u != null) Pushes.official(db, u, title, text);
    }

    /** System messages sent to a user since the last reset (each {toUserId, message}). */
    public synchronized List<JsonObject> pushesFor(long userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : db.pushes) {
            if (p.get("toUserId").getAsLong() == userId) out.add(p.deepCopy());
        }
        return out;
    }

    /** User reports received since the last reset (each the request with fromUserId, without the token). */
    public synchronized List<JsonObject> reports() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : db.reports) out.add(r.deepCopy());
        return out;
    }

    /** Feedback received since the last reset (each {userId, content, contact, picUrl, receivedAt}). */
    public synchronized List<JsonObject> feedback() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : db.feedback) out.add(f.deepCopy());
        return out;
    }

    /** Apps below this version get 200005 with data.downloadUrl (default "1.0.0"; the app is 1.4.3; reset restores it). */
    public synchronized void setMinAppVersion(String version) {
        this.minAppVersion = version;
    }

    /** The version checkVersion offers with a download address to older apps (default 1.4.3, the app's; reset restores it). */
    public synchronized void setLatestVersion(String version) {
        db.latestVersion = version;
    }

    /** Users who acknowledged the updated privacy policy (judgePrivacyPolicy) since the last reset. */
    public synchronized boolean acceptedPrivacyPolicy(long userId) {
        return db.privacyPolicyAccepted.contains(userId);
    }

    /** Minimum time between two SMS codes for one phone (default 60 s; reset restores it). */
    public synchronized void setSmsInterval(long millis) {
        this.smsIntervalMs = millis;
    }

    /** Member user ids of the group whose NIM team id is wyyTid (for the NIM stand-in's team delivery). */
    public synchronized List<Long> teamMembers(String wyyTid) {
        return GroupApi.teamMembers(db, wyyTid);
    }

    /** API paths called since the last reset, in order. */
    public synchronized List<String> calls() {
        return new ArrayList<>(calls);
    }

    /** The analytics batches (JSON arrays of events) posted to /sa since the last reset. */
    public synchronized List<String> analyticsPosts() {
        return new ArrayList<>(analytics);
    }

    /** An uploaded object by URL path (e.g. "/oss/meeu/photo/...") or full URL, or null. */
    public synchronized byte[] object(String pathOrUrl) {
        String local = baseUrl.replace("127.0.0.1", "localhost");
        String path = pathOrUrl.startsWith(baseUrl) ? "/" + pathOrUrl.substring(baseUrl.length())
                : pathOrUrl.startsWith(local) ? "/" + pathOrUrl.substring(local.length()) : pathOrUrl;
        for (String key : lookupKeys(path)) {
            if (objects.containsKey(key)) return objects.get(key);
        }
        return null;
    }

    // ------------------------------------------------------------------------------------------ HTTP

    /** The events of an analytics post: its form's data_list, unzipped when gzip=1. */
    static String analyticsEvents(String form) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        String data = fields.getOrDefault("data_list", "");
        if (!"1".equals(fields.get("gzip"))) return data;
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.getMimeDecoder().decode(data)))) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/static/")) {
                serveStatic(ex, path);
            } else if (path.equals("/sa") || path.startsWith("/sa/")) {
                synchronized (this) {
                    analytics.add(analyticsEvents(new String(body, StandardCharsets.UTF_8)));
                }
                send(ex, 200, "application/json;charset=UTF-8", "{\"code\":0}".getBytes(StandardCharsets.UTF_8));
            } else if ("POST".equals(method) && routes.containsKey(path.substring(1))) {
                JsonObject reply = api(path.substring(1), body);
                send(ex, 200, "application/json;charset=UTF-8", Api.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            } else if ("PUT".equals(method) || ("POST".equals(method) && path.startsWith("/oss/"))) {
                synchronized (this) {
                    String key = objectKey(path);
                    objects.put(key, body);
                    String type = ex.getRequestHeaders().getFirst("Content-Type");
                    objectTypes.put(key, type == null ? "application/octet-stream" : type);
                }
                ex.getResponseHeaders().add("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(body)).toUpperCase() + "\"");
                ex.getResponseHeaders().add("x-oss-request-id", Db.randomToken().substring(0, 24));
                send(ex, 200, null, new byte[0]);
            } else if ("GET".equals(method) || "HEAD".equals(method)) {
                byte[] data = null;
                String type = null;
                synchronized (this) {
                    for (String key : lookupKeys(path)) {
                        if (objects.containsKey(key)) {
                            data = objects.get(key);
                            type = objectTypes.get(key);
                            break;
                        }
                    }
                }
                if (data == null) {
                    send(ex, 404, "text/plain", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, type, "HEAD".equals(method) ? new byte[0] : data);
                }
            } else if ("POST".equals(method)) {
                JsonObject reply = Api.fail("404", "接口不存在: " + path);
                System.out.println("[backend] unknown API path " + path);
                send(ex, 200, "application/json;charset=UTF-8", Api.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 405, "text/plain", new byte[0]);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                send(ex, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
            }
        } finally {
            ex.close();
        }
    }

    /** Runs one API call under the server lock: parses the body, checks the session, calls the route. */
    synchronized JsonObject api(String path, byte[] rawBody) {
        calls.add(path);
        JsonObject body;
        try {
            String text = new String(rawBody, StandardCharsets.UTF_8).trim();
            body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return Api.fail("999999", "请求格式错误");
        }
        String version = Api.text(body, "appVersion");
        if (version != null && Api.compareVersions(version, minAppVersion) < 0) {
            JsonObject r = Api.fail("200005", "当前版本过低，请更新到最新版本");
            r.add("data", Api.o("downloadUrl", baseUrl + "static/meeu-latest.apk"));
            return r;
        }
        Route route = routes.get(path);
        Db.User me = null;
        if (route.session) {
            Object check = db.checkSession(body);
            if (check instanceof JsonObject) {
                return (JsonObject) check;
            }
            me = (Db.User) check;
            me.lastActive = System.currentTimeMillis();
        } else {
            me = db.sessionUserOrNull(body);
        }
        try {
            return route.handler.handle(new Call(this, path, body, me));
        } catch (Api.Fail f) {
            return Api.fail(f.code, f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            return Api.fail("999999", "服务器开小差了，请稍后再试");
        }
    }

    /** Uploads are stored by path without the "/oss" prefix: "/oss/meeu/a.jpg" and "/meeu/a.jpg" are one object. */
    static String objectKey(String path) {
        return path.startsWith("/oss/") ? path.substring(4) : path;
    }

    /** Keys an object URL may have been stored under (path-style with bucket, or without it). */
    private static List<String> lookupKeys(String path) {
        List<String> keys = new ArrayList<>();
        String key = objectKey(path);
        keys.add(key);
        String bucket = "/" + OSS_BUCKET + "/";
        if (key.startsWith(bucket)) keys.add(key.substring(bucket.length() - 1));
        else keys.add("/" + OSS_BUCKET + key);
        return keys;
    }

    private void serveStatic(HttpExchange ex, String path) throws IOException {
        String name = path.substring("/static/".length());
        if (name.endsWith(".apk")) {
            send(ex, 200, "application/vnd.android.package-archive",
                    "stand-in update package (no real APK is served)".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (!name.endsWith(".png")) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        send(ex, 200, "image/png", Png.forName(name.substring(0, name.length() - 4)));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(data);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The API paths this stand-in answers, sorted. */
    public List<String> paths() {
        List<String> list = new ArrayList<>(routes.keySet());
        Collections.sort(list);
        return list;
    }
}
