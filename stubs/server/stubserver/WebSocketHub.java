/*
 * Runs one daemon thread per socket: the handshake, then a token check, then registration in
 * conns, then a frame loop that hands each complete message to onText. onText changes the shared
 * Store under its lock and only then fans the reply out through sendTo.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import static stubserver.Http.map;

/**
 * Stands in for the backend's message WebSocket (GlobalSocketService connects with
 * {@code ?userId=..&connectType=app&token=..}): a minimal RFC 6455 server on a plain socket.
 * "ping" is answered "pong"; a JSON message with "toId" is stored in {@link Store#talk} and
 * passed on with an ackId (type 1xx to a user, 2xx to a group's members, 3xx to a room's
 * members, 220/330 recall a stored message) and echoed to the sender; refusals come back as
 * type 9001 (blacklisted), 9002 (not a group member), 9003 (no such user); type 800 reports
 * foreground state. A missing or
 * unknown token gets a type "401" message and the socket is closed.
 */
final class WebSocketHub {
    private final BackendServer server;
    private ServerSocket socket;
    private final Map<Long, Set<Conn>> conns = new ConcurrentHashMap<>();

    WebSocketHub(BackendServer server) {
        this.server = server;
    }

    void start(InetAddress address, int port) throws IOException {
        socket = new ServerSocket(port, 50, address);
        Thread t = new Thread(this::acceptLoop, "stubserver-ws");
        t.setDaemon(true);
        t.start();
    }

    int port() {
        return socket.getLocalPort();
    }

    void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        for (Set<Conn> set : conns.values()) for (Conn c : set) c.close();
        conns.clear();
    }

    int sendTo(long userId, String text) {
        Set<Conn> set = conns.get(userId);
        int n = 0;
        if (set != null) for (Conn c : set) if (c.send(text)) n++;
        return n;
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket s = socket.accept();
                Thread t = new Thread(() -> serve(s), "stubserver-ws-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private final class Conn {
        final Socket sock;
        final OutputStream out;
        final long userId;

        Conn(Socket sock, OutputStream out, long userId) {
            this.sock = sock;
            this.out = out;
            this.userId = userId;
        }

        synchronized boolean send(String text) {
            return frame(out, 1, text.getBytes(StandardCharsets.UTF_8));
        }

        void close() {
            try {
                sock.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    static boolean frame(OutputStream out, int opcode, byte[] data) {
        try {
            ByteArrayOutputStream f = new ByteArrayOutputStream();
            f.write(0x80 | opcode);
            if (data.length < 126) {
                f.write(data.length);
            } else if (data.length < 65536) {
                f.write(126);
                f.write(data.length >>> 8);
                f.write(data.length & 0xff);
            } else {
                f.write(127);
                for (int i = 7; i >= 0; i--) f.write((int) ((long) data.length >>> (8 * i)) & 0xff);
            }
            f.write(data);
            out.write(f.toByteArray());
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0) {
            if (c == '\n') break;
            if (c != '\r') b.write(c);
        }
        if (c < 0 && b.size() == 0) return null;
        return b.toString(StandardCharsets.ISO_8859_1);
    }

    private void serve(Socket sock) {
        Conn conn = null;
        try (Socket s = sock) {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            String request = readLine(in);
            if (request == null) return;
            String key = null;
            String line;
            // Only the Sec-WebSocket-Key header is looked at here, whereas RFC 6455 also has a
            // server check the Upgrade, Connection and Sec-WebSocket-Version headers.
            while ((line = readLine(in)) != null && !line.isEmpty()) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Sec-WebSocket-Key")) key = line.substring(colon + 1).trim();
            }
            if (key == null) {
                out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1)));
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: "
                    + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.flush();

            Map<String, String> q = new java.util.HashMap<>();
            String[] parts = request.split(" ");
            String target = parts.length > 1 ? parts[1] : "/";
            int qi = target.indexOf('?');
            if (qi >= 0) for (String kv : target.substring(qi + 1).split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) q.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
            }
            String token = q.get("token");
            Store.User user = token == null ? null : server.store.byToken.get(token);
            if (user == null) {
                frame(out, 1, "{\"type\":\"401\",\"message\":\"登录已失效\"}".getBytes(StandardCharsets.UTF_8));
                frame(out, 8, new byte[]{0x03, (byte) 0xe8});
                return;
            }
            conn = new Conn(s, out, user.id);
            conns.computeIfAbsent(user.id, k -> new CopyOnWriteArraySet<>()).add(conn);

            DataInputStream din = new DataInputStream(in);
            ByteArrayOutputStream msg = new ByteArrayOutputStream();
            while (true) {
                int b0 = din.read();
                if (b0 < 0) return;
                int b1 = din.readUnsignedByte();
                boolean fin = (b0 & 0x80) != 0;
                int op = b0 & 0x0f;
                long len = b1 & 0x7f;
                if (len == 126) len = din.readUnsignedShort();
                else if (len == 127) len = din.readLong();
                byte[] mask = new byte[4];
                // Client frames without the mask bit are accepted here, whereas RFC 6455 has a
                // server close the connection on an unmasked client frame.
                if ((b1 & 0x80) != 0) din.readFully(mask);
                if (len > 16 * 1024 * 1024) return;
                byte[] data = new byte[(int) len];
                din.readFully(data);
                for (int i = 0; i < data.length; i++) data[i] ^= mask[i % 4];
                if (op == 8) {
                    synchronized (conn) {
                        frame(out, 8, data.length >= 2 ? new byte[]{data[0], data[1]} : new byte[0]);
                    }
                    return;
                } else if (op == 9) {
                    synchronized (conn) {
                        frame(out, 10, data);
                    }
                } else if (op == 1 || op == 2 || op == 0) {
                    // Binary frames are treated like text frames here: their fragments are joined
                    // and decoded as UTF-8, unlike RFC 6455, where a binary message carries no
                    // text encoding.
                    msg.write(data);
                    if (fin) {
                        String text = msg.toString(StandardCharsets.UTF_8);
                        msg.reset();
                        onText(conn, text);
                    }
                }
            }
        } catch (Exception e) {
            // connection ends
        } finally {
            if (conn != null) {
                Set<Conn> set = conns.get(conn.userId);
                if (set != null) set.remove(conn);
            }
        }
    }

    private void onText(Conn conn, String text) {
        if ("ping".equalsIgnoreCase(text.trim())) {
            conn.send("pong");
            return;
        }
        JsonObject o;
        try {
            JsonElement e = JsonParser.parseString(text);
            if (!e.isJsonObject()) return;
            o = e.getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        Store st = server.store;
        List<Long> targets = new ArrayList<>();
        String out;
        synchronized (st) {
            Store.User me = st.users.get(conn.userId);
            if (me == null) return;
            int type = o.has("type") && !o.get("type").isJsonNull() ? parseInt(o.get("type").getAsString()) : -1;
            if (type == 800) {
                me.appStatus = o.has("message") ? parseInt(o.get("message").getAsString()) : 0;
                return;
            }
            if (!o.has("toId") || o.get("toId").isJsonNull() || type < 0) return; // acks and unknown frames
            String toId = o.get("toId").getAsString();
            Map<String, Object> m;
            if (type == 220 || type == 330) {
                long id = o.has("messageId") ? o.get("messageId").getAsLong() : -1;
                Map<String, Object> old = null;
                for (Map<String, Object> x : st.talk) if (((Number) x.get("id")).longValue() == id) old = x;
                if (old == null || ((Number) old.get("fromUserId")).longValue() != me.id) return;
                st.talk.remove(old);
            }
            boolean group = type >= 200 && type < 300;
            boolean room = type >= 300 && type < 400 && type != 330;
            if (group) {
                Store.Group g = st.groups.get(toId);
                if (g == null || !g.members.containsKey(me.id)) {
                    conn.send(Http.GSON.toJson(map("type", "9002", "toId", toId, "message", "你不是该小组成员")));
                    return;
                }
                for (Long uid : g.members.keySet()) if (uid != me.id) targets.add(uid);
            } else if (room) {
                Store.Room rm = st.rooms.get(Long.parseLong(toId));
                if (rm == null || !rm.members.containsKey(me.id)) return;
                for (Long uid : rm.members.keySet()) if (uid != me.id) targets.add(uid);
            } else {
                long to = Long.parseLong(toId);
                Store.User tu = st.users.get(to);
                if (tu == null) {
                    conn.send(Http.GSON.toJson(map("type", "9003", "toId", toId, "message", "用户不存在")));
                    return;
                }
                if (tu.blacklist.contains(me.id)) {
                    conn.send(Http.GSON.toJson(map("type", "9001", "toId", toId, "message", "对方已将你拉黑，消息未发送")));
                    return;
                }
                targets.add(to);
            }
            m = new java.util.LinkedHashMap<>(Http.GSON.<Map<String, Object>>fromJson(o, Map.class));
            long id = st.nextId();
            m.put("id", id);
            m.put("ackId", id);
            m.put("type", String.valueOf(type));
            m.put("fromUserId", me.id);
            m.put("toId", toId);
            m.put("group", group);
            m.put("createTime", st.nowText());
            // 101 (online state) and 102 (read status) from ChatActivityKt are passed on, not stored as chat
            if (type != 220 && type != 330 && !room && type != 101 && type != 102) {
                st.talk.add(m);
                box(st, me, toId, group, group ? "200" : "100", m, targets);
            }
            out = Http.GSON.toJson(m);
            targets.add(me.id); // the sender's own sockets get the stored copy (with id) as the echo
        }
        for (Long uid : targets) sendTo(uid, out);
    }

    /** Keeps the message-box entries of a conversation up to date (recipients unread +1, sender read). */
    private static void box(Store st, Store.User me, String toId, boolean group, String type, Map<String, Object> m, List<Long> targets) {
        String text = m.get("message") == null ? "" : String.valueOf(m.get("message"));
        if (group) {
            Store.Group g = st.groups.get(toId);
            Map<String, Object> extras = SocialRoutes.from(me);
            extras.put("groupType", g.type);
            extras.put("name", g.groupName);
            for (Long uid : g.members.keySet()) {
                Map<String, Object> e = new java.util.LinkedHashMap<>(extras);
                SocialRoutes.box(st, uid, type, g.groupName, me.username + ": " + text, toId, e, uid != me.id).put("fromAvatar", g.avatarFile);
            }
        } else {
            Store.User to = st.users.get(Long.parseLong(toId));
            SocialRoutes.box(st, to.id, type, me.username, text, String.valueOf(me.id), SocialRoutes.from(me), true);
            Map<String, Object> mine = SocialRoutes.from(to);
            SocialRoutes.box(st, me.id, type, to.username, text, String.valueOf(to.id), mine, false);
        }
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
