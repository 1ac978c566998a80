package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the westudy app's backend (the hosts behind app/api/*Api, app/api2/WsHttpApi, the
 * upgrade check and GlobalSocketService's message WebSocket). A plain in-process HTTP server on
 * 127.0.0.1 with in-memory state; no SMS is sent, payments stay unpaid, real-name and face checks
 * answer "not verified" until a test sets them with {@link #setRealNameVerified}.
 *
 * <p>Start: {@code BackendServer s = new BackendServer(0).start(); s.baseUrl()} gives
 * {@code http://127.0.0.1:PORT/} for every HTTP base URL and {@link #wsUrl()} the message socket.
 */
public final class BackendServer {
    final Store store = new Store();
    /** When set (by main), each SMS code the server makes is printed, as the SMS outbox. */
    volatile boolean printSms;
    private final int requestedPort;
    private HttpServer http;
    private ExecutorService pool;
    private WebSocketHub ws;
    private final List<Route> routes = new ArrayList<>();

    private final int requestedWsPort;

    /** An HTTP server on port (0: any free port) with its message socket on any free port. */
    public BackendServer(int port) {
        this(port, 0);
    }

    /** An HTTP server on port and the message socket on wsPort (0: any free port). */
    public BackendServer(int port, int wsPort) {
        this.requestedPort = port;
        this.requestedWsPort = wsPort;
        UserRoutes.register(this);
        DiaryRoutes.register(this);
        GroupRoutes.register(this);
        LiveRoutes.register(this);
        StudyRoutes.register(this);
        SocialRoutes.register(this);
        // A stored message-box entry is announced to its user (type 999: the app fetches its messages).
        store.stored = id -> {
            ExecutorService p = pool;
            // Nothing is pushed until start() has made the pool and the socket hub, so a message
            // stored before then is announced to no one.
            if (p != null && ws != null) p.execute(() -> push(id, "{\"type\":\"999\",\"toId\":\"" + id + "\"}"));
        };
        // The operators' console for a server that runs alone: each setter below as one POST.
        open("POST", "admin/version", r -> {
            setLatestVersion(r.need("version"), "true".equals(r.s("forceUpdate")), r.s("url"));
            return Http.ok(null);
        });
        open("POST", "admin/maintenance", r -> {
            setMaintenance(r.s("title"), r.s("upgradeDesc"));
            return Http.ok(null);
        });
        open("POST", "admin/event", r -> Http.ok(addMemberEvent(r.need("eventTitle"), r.s("eventContent"), r.need("eventUrl"))));
        open("POST", "admin/notice", r -> Http.ok(addAppNotice(r.need("title"), r.s("subtitle"), r.i("jumpType", 0), r.s("jumpTarget"))));
        open("POST", "admin/curfew", r -> {
            // Missing hours default to 22 and 6, and neither value is range-checked in this stub.
            setCurfewHours(r.i("from", 22), r.i("to", 6));
            return Http.ok(null);
        });
        open("POST", "admin/points", r -> {
            // A missing points value adds 0 but still writes an entry to the user's points record.
            addPoints(r.needL("userId"), r.i("points", 0), r.s("item"));
            return Http.ok(null);
        });
    }

    public synchronized BackendServer start() throws IOException {
        if (http != null) return this;
        InetAddress lo = InetAddress.getLoopbackAddress();
        // Only the loopback address is bound, so this stub answers no other host.
        http = HttpServer.create(new InetSocketAddress(lo, requestedPort), 64);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::dispatch);
        http.start();
        ws = new WebSocketHub(this);
        ws.start(lo, requestedWsPort);
        return this;
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        if (pool != null) pool.shutdownNow();
        if (ws != null) ws.stop();
        http = null;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The WebSocket port (the message socket runs beside the HTTP port). */
    public int wsPort() {
        return ws.port();
    }

    /** Base URL for every HTTP base the app names: {@code http://127.0.0.1:PORT/}. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** URL for GlobalSocketService's message socket: {@code ws://127.0.0.1:WSPORT/}. */
    public String wsUrl() {
        return "ws://127.0.0.1:" + wsPort() + "/";
    }

    /**
     * Points the app at this server: sets the system properties {@code westudy.api.base} (every
     * HTTP base URL the app names) and {@code westudy.socket.base} (GlobalSocketService's socket).
     */
    public BackendServer useAsBackend() {
        System.setProperty("westudy.api.base", baseUrl());
        System.setProperty("westudy.socket.base", wsUrl());
        return this;
    }

    /** The last SMS code the server made for this phone number (null if none was asked for). */
    public String smsCode(String phone) {
        return store.smsCodes.get(phone);
    }

    /** The id of the user registered under this phone number, or -1. */
    public long userIdOf(String phone) {
        Store.User u = store.byPhone.get(phone);
        return u == null ? -1 : u.id;
    }

    /** Marks a user's real-name (and real-person face) check as passed or not. */
    public void setRealNameVerified(long userId, boolean verified) {
        synchronized (store) {
            Store.User u = store.user(userId);
            u.verified = verified ? 1 : 0;
            u.realPersonVerified = verified ? 1 : 0;
            // Only an existing idcard record changes, to status 1 when verified and 2 otherwise;
            // no record is made here.
            if (u.idcard != null) u.idcard.put("status", verified ? 1 : 2);
        }
    }

    /** Publishes an app notice (banner and current list), as the operators' console would; answers its id. */
    public long addAppNotice(String title, String subtitle) {
        return addAppNotice(title, subtitle, 0, "");
    }

    /**
     * Publishes an app notice whose button jumps (AppNoticeJumper): 0 nowhere, 1 the VIP centre, 2 the H5 page
     * jumpTarget in the app, 3 jumpTarget in the browser, 4 takes coupon jumpTarget and opens the VIP centre.
     */
    public long addAppNotice(String title, String subtitle, int jumpType, String jumpTarget) {
        synchronized (store) {
            long id = store.nextId();
            store.notices.add(Http.map("id", id, "title", title, "subtitle", subtitle, "bannerStyle", 1, "popStyle", 1,
                    "buttonText", "查看", "iconUrl", "", "posterUrl", "", "thumbUrl", "", "jumpType", jumpType,
                    "jumpTarget", jumpTarget == null ? "" : jumpTarget));
            return id;
        }
    }

    /** Publishes a new app version: older apps are offered the update (forced: the dialog stays) from url. */
    public void setLatestVersion(String version, boolean forceUpdate, String url) {
        synchronized (store) {
            store.latestVersion = version;
            store.forceUpdate = forceUpdate;
            store.upgradeUrl = url == null ? "" : url;
        }
    }

    /** Announces backend maintenance to the entry screens (title and description); a null title ends it. */
    public void setMaintenance(String title, String desc) {
        synchronized (store) {
            store.maintenanceTitle = title;
            store.maintenanceDesc = desc;
        }
    }

    /** Adds a member event (the VIP centre's event list) that opens the H5 page url; answers its id. */
    public long addMemberEvent(String title, String content, String url) {
        synchronized (store) {
            long id = store.nextId();
            store.events.add(Http.map("id", id, "eventTitle", title, "eventContent", content == null ? "" : content,
                    "eventIcon", "", "eventUrl", url));
            return id;
        }
    }

    /** Sets the minor-mode curfew: from this hour (inclusive) to that one (exclusive) of the server's clock, over midnight. */
    public void setCurfewHours(int from, int to) {
        synchronized (store) {
            store.curfewFrom = from;
            store.curfewTo = to;
        }
    }

    /** Grants a user points (as the operators would, for an activity); item names the entry in their points record. */
    public void addPoints(long userId, int points, String item) {
        synchronized (store) {
            Store.User u = store.user(userId);
            u.score += points;
            u.scoreLog.add(0, Http.map("id", store.nextId(), "score", points, "item", item == null ? "活动奖励" : item,
                    "remark", item == null ? "活动奖励" : item, "createTime", store.nowText()));
        }
    }

    /** Sends a user a system notice (message type 760), as the operators' console would; answers its id. */
    public long addSystemMessage(long userId, String content) {
        synchronized (store) {
            Map<String, Object> m = SocialRoutes.box(store, userId, "760", "系统通知", content, "system-" + store.nextId(), null, true);
            m.put("createDateTime", store.now());
            return ((Number) m.get("id")).longValue();
        }
    }

    /** Moves the server's clock forward, so study time started before counts these minutes. */
    public void advanceMinutes(long minutes) {
        // Only the offset moves, and the minutes are not checked, so a negative value turns the
        // clock back.
        store.offsetMillis += minutes * 60_000L;
    }

    /** Pushes a JSON text to a user's open message sockets; answers how many sockets got it. */
    public int push(long userId, String json) {
        // Answers 0 before start(), when there is no socket hub yet.
        return ws == null ? 0 : ws.sendTo(userId, json);
    }

    // ---- routing ----

    static final class Route {
        final String method;
        final String[] parts;
        final Http.Handler handler;
        final boolean open;

        Route(String method, String pattern, boolean open, Http.Handler handler) {
            this.method = method;
            this.parts = norm(pattern).split("/");
            this.open = open;
            this.handler = handler;
        }

        boolean match(String m, String[] path, Map<String, String> vars) {
            if (!method.equals(m) || path.length != parts.length) return false;
            for (int i = 0; i < parts.length; i++) {
                String p = parts[i];
                if (p.startsWith("{")) vars.put(p.substring(1, p.length() - 1), path[i]);
                else if (!p.equals(path[i])) {
                    vars.clear();
                    return false;
                }
            }
            return true;
        }
    }

    /** A route that needs the token's user (answers HTTP 401 without one). */
    void on(String method, String pattern, Http.Handler h) {
        routes.add(new Route(method, pattern, false, h));
    }

    /** A route that works without a login. */
    void open(String method, String pattern, Http.Handler h) {
        routes.add(new Route(method, pattern, true, h));
    }

    static String norm(String p) {
        p = p.replaceAll("/+", "/");
        if (p.startsWith("/")) p = p.substring(1);
        if (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }

    private void dispatch(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod().toUpperCase();
            java.net.URI uri = ex.getRequestURI();
            // A request line like "//westudy-user/x" parses with "westudy-user" as the authority.
            String path = norm((uri.getScheme() == null && uri.getRawAuthority() != null ? "/" + uri.getRawAuthority() : "") + uri.getRawPath());
            byte[] bytes = Http.readAll(ex.getRequestBody());
            // Stored files are served before any token or route lookup, and an unknown name gives
            // an empty 404.
            if (method.equals("GET") && path.startsWith("files/")) {
                byte[] f = store.files.get(path.substring(6));
                if (f == null) Http.send(ex, 404, new byte[0], "text/plain");
                else Http.send(ex, 200, f, "application/octet-stream");
                return;
            }
            String token = ex.getRequestHeaders().getFirst("authorization");
            // The token is only looked up in the in-memory token map, with or without a
            // case-insensitive "Bearer " prefix.
            if (token != null && token.regionMatches(true, 0, "bearer ", 0, 7)) token = token.substring(7).trim();
            Store.User user = token == null ? null : store.byToken.get(token);
            String[] segs = path.split("/");
            Route r = null;
            java.util.LinkedHashMap<String, String> vars = null;
            for (Route c : routes) {
                java.util.LinkedHashMap<String, String> v = new java.util.LinkedHashMap<>();
                if (c.match(method, segs, v) && (r == null || v.size() < vars.size())) {
                    r = c;
                    vars = v;
                }
            }
            if (r != null) {
                Http.Req req = new Http.Req(method, path, ex.getRequestURI().getRawQuery(), bytes,
                        ex.getRequestHeaders().getFirst("Content-Type"), token, user);
                req.vars.putAll(vars);
                Object out;
                try {
                    if (!r.open) req.me();
                    // Every handler runs under the one store lock, so this stub answers requests
                    // one at a time.
                    synchronized (store) {
                        out = r.handler.handle(req);
                    }
                } catch (Http.Fail f) {
                    out = new Http.Raw(f.status, Http.map("code", f.code, "message", f.getMessage(), "data", null), null);
                }
                if (out instanceof Http.Raw) {
                    Http.Raw raw = (Http.Raw) out;
                    byte[] b = raw.body instanceof byte[] ? (byte[]) raw.body
                            : Http.GSON.toJson(raw.body).getBytes(StandardCharsets.UTF_8);
                    Http.send(ex, raw.status, b, raw.contentType == null ? "application/json; charset=utf-8" : raw.contentType);
                } else {
                    Http.send(ex, 200, Http.GSON.toJson(out).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
                }
                return;
            }
            Http.send(ex, 404, Http.GSON.toJson(Http.map("code", 404, "message", "no such endpoint: " + method + " /" + path))
                    .getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } catch (Exception e) {
            // Any other exception becomes a 500 whose message is the exception's text.
            Http.send(ex, 500, Http.GSON.toJson(Http.map("code", 500, "message", String.valueOf(e)))
                    .getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }
    }

    /** Starts the server beside the app: {@code java stubserver.BackendServer [httpPort [wsPort]]}. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        int wsPort = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        BackendServer s = new BackendServer(port, wsPort);
        s.printSms = true;
        s.start();
        System.out.println("westudy stub backend: " + s.baseUrl() + "  message socket: " + s.wsUrl());
        System.out.println("-Dwestudy.api.base=" + s.baseUrl() + " -Dwestudy.socket.base=" + s.wsUrl());
        Thread.currentThread().join();
    }
}
