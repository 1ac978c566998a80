package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the westudy backend's HTTP plumbing: one parsed request (path, query, JSON body,
 * token user) and the JSON envelope the app's beans read ({"code":0,"message":..,"data":..}).
 */
final class Http {
    static final Gson GSON = new GsonBuilder().serializeNulls().setObjectToNumberStrategy(com.google.gson.ToNumberPolicy.LONG_OR_DOUBLE).create();

    private Http() {
    }

    /** A handler answers one request with a reply (envelope or raw). */
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** Thrown by handlers to answer with an error code and message (HTTP status given). */
    static final class Fail extends RuntimeException {
        final int code;
        final int status;

        Fail(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    /** A reply whose JSON is written as-is, without the code/data envelope. */
    static final class Raw {
        final int status;
        final Object body;
        final String contentType;

        Raw(int status, Object body, String contentType) {
            this.status = status;
            this.body = body;
            this.contentType = contentType;
        }
    }

    static final class Req {
        final String method;
        final String path;
        final Map<String, List<String>> query = new LinkedHashMap<>();
        final Map<String, String> vars = new LinkedHashMap<>();
        final byte[] bytes;
        final String contentType;
        final String token;
        final Store.User user;
        private JsonObject json;

        Req(String method, String path, String rawQuery, byte[] bytes, String contentType, String token, Store.User user) {
            this.method = method;
            this.path = path;
            this.bytes = bytes;
            this.contentType = contentType == null ? "" : contentType;
            this.token = token;
            this.user = user;
            if (rawQuery != null) {
                for (String kv : rawQuery.split("&")) {
                    if (kv.isEmpty()) continue;
                    int eq = kv.indexOf('=');
                    String k = dec(eq < 0 ? kv : kv.substring(0, eq));
                    String v = eq < 0 ? "" : dec(kv.substring(eq + 1));
                    query.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
                }
            }
        }

        private static String dec(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }

        /** The JSON body, or an empty object when the body is absent or not a JSON object. */
        JsonObject body() {
            if (json == null) {
                json = new JsonObject();
                if (bytes.length > 0 && !contentType.startsWith("multipart")) {
                    try {
                        JsonElement e = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8));
                        if (e.isJsonObject()) json = e.getAsJsonObject();
                    } catch (RuntimeException ignored) {
                        // not JSON: left empty
                    }
                }
            }
            return json;
        }

        String q(String name) {
            List<String> v = query.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        List<String> qs(String name) {
            List<String> v = query.get(name);
            return v == null ? new ArrayList<>() : v;
        }

        String s(String name) {
            String v = vars.get(name);
            if (v != null) return v;
            v = q(name);
            if (v != null) return v;
            JsonElement e = body().get(name);
            return e == null || e.isJsonNull() ? null : (e.isJsonPrimitive() ? e.getAsString() : e.toString());
        }

        Long l(String name) {
            String v = s(name);
            if (v == null || v.isEmpty() || "null".equals(v)) return null;
            try {
                return Long.parseLong(v.trim());
            } catch (NumberFormatException e) {
                try {
                    return (long) Double.parseDouble(v.trim());
                } catch (NumberFormatException e2) {
                    throw new Fail(400, 400, "参数错误: " + name);
                }
            }
        }

        long l(String name, long dflt) {
            Long v = l(name);
            return v == null ? dflt : v;
        }

        int i(String name, int dflt) {
            Long v = l(name);
            return v == null ? dflt : v.intValue();
        }

        String need(String name) {
            String v = s(name);
            if (v == null || v.isEmpty()) throw new Fail(200, 400, "缺少参数: " + name);
            return v;
        }

        long needL(String name) {
            Long v = l(name);
            if (v == null) throw new Fail(200, 400, "缺少参数: " + name);
            return v;
        }

        /** The token's user; answers HTTP 401 (which the app's interceptor treats as logged out). */
        Store.User me() {
            if (user == null) throw new Fail(401, 401, "登录已失效，请重新登录");
            return user;
        }
    }

    static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 0);
        m.put("message", "success");
        m.put("data", data);
        return m;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int status, byte[] body, String contentType) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        } else {
            ex.close();
        }
    }
}
