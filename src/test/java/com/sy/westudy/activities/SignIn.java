/*
 * Helpers shared by the account tests. as() logs a phone in on the stub backend and writes the
 * resulting session into freshly initialized app preferences, exactly where the app reads it.
 * call() makes raw HTTP requests to the backend outside the app's client and returns the parsed
 * body together with the status code. waitFor() polls a condition while running the main looper,
 * so the app's callbacks can complete.
 */
package com.sy.westudy.activities;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sy.westudy.utils.SharedPreUtil;

import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubserver.BackendServer;

/** For the account tests: signs a phone in on the backend stand-in and stores the token where the app reads it. */
public final class SignIn {
    /**
     * One client is shared by every call(); it never goes through the app's own client or its
     * stored token.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();

    private SignIn() {
    }

    /** Fresh app preferences holding the new session; answers the user's login data (userId, access_token). */
    public static JsonObject as(BackendServer server, String phone) throws Exception {
        JsonObject login = com.sy.westudy.BackendLogin.login(server, phone);
        // Rebuilding the preferences singleton on the application drops any object cached by an
        // earlier test before the session is written.
        SharedPreUtil.instance = null;
        SharedPreUtil.initialize(RuntimeEnvironment.getApplication());
        // The app expects the "bearer " prefix inside the stored token. commit() writes
        // synchronously, so a screen built right after this call reads the session.
        SharedPreUtil.getInstance().getPrefs().edit().putBoolean("show_terms", true)
                .putString("token", "bearer " + login.get("access_token").getAsString())
                .putLong("pOCXx_uid", login.get("userId").getAsLong()).commit();
        return login;
    }

    /** A plain HTTP call to the backend, as another client would make it. */
    public static JsonObject call(BackendServer server, String path, String token, String json) throws Exception {
        // The path is joined straight onto baseUrl, so callers pass it without a leading slash.
        Request.Builder b = new Request.Builder().url(server.baseUrl() + path);
        if (token != null) b.header("authorization", "bearer " + token);
        // A JSON body turns the request into a POST; with json null it stays a GET.
        if (json != null) b.post(RequestBody.create(MediaType.parse("application/json"), json));
        try (okhttp3.Response r = HTTP.newCall(b.build()).execute()) {
            String body = r.body().string();
            // A body that is not a JSON object, such as an error page, becomes an empty object.
            // Either way httpStatus is added, so callers can check statuses like 401.
            JsonObject o = body.startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
            o.addProperty("httpStatus", r.code());
            return o;
        }
    }

    /** Runs the main looper (the app's Retrofit callbacks) until the condition holds, 10 s at most. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Same loop as in the phone-login test: 10 s at most, with the main looper idled and a 20
        // ms sleep on each pass, and no failure on timeout.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
