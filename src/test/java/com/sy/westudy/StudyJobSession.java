/*
 * Helper for the study-room and study-time tests. The constructor starts a BackendServer on a free
 * port as the app's backend and drops the cached ApiClient, and stop reverses both. signIn logs a
 * user in, keeps the token and id in public fields for later direct calls, writes them where the
 * app reads them, and sets up preferences and DialogX, so it must run before any screen is built.
 * await runs the main looper until a condition holds.
 */
package com.sy.westudy;

import app.api2.ApiClient;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kongzue.dialogx.DialogX;
import com.sy.westudy.utils.SharedPreUtil;

import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubserver.BackendServer;

/** Test support for the study-room and study-time job tests: the backend stand-in and a signed-in user. */
public final class StudyJobSession {
    public final BackendServer server;
    private final OkHttpClient http = new OkHttpClient();
    /**
     * The bare access token without the bearer prefix; signIn sets it, and it stays null until
     * then.
     */
    public String token;
    public long userId;

    public StudyJobSession() throws Exception {
        server = new BackendServer(0).start().useAsBackend();
        ApiClient.instance = null;
    }

    public void stop() {
        server.stop();
        ApiClient.instance = null;
    }

    /** Calls the backend directly (as another client would); token may be null. */
    public JsonObject call(String method, String path, String token, String json) throws Exception {
        Request.Builder b = new Request.Builder().url(server.baseUrl() + path);
        // The prefix is added here, so callers pass the bare token as it is kept in the token
        // field.
        if (token != null) b.header("authorization", "bearer " + token);
        if (json != null) b.method(method, RequestBody.create(MediaType.parse("application/json"), json));
        try (okhttp3.Response r = http.newCall(b.build()).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    /** Signs a user in by SMS code on the backend; answers {token, userId}. */
    public JsonObject login(String phone) throws Exception {
        return BackendLogin.login(server, phone);
    }

    /** Signs a user in and stores the token and uid where the app reads them. */
    public StudyJobSession signIn(String phone) throws Exception {
        JsonObject login = login(phone);
        token = login.get("access_token").getAsString();
        userId = login.get("userId").getAsLong();
        SharedPreUtil.initialize(RuntimeEnvironment.getApplication());
        // Stored with the prefix, as the app sends it, and the id goes under pOCXx_uid; commit
        // makes the write synchronous.
        SharedPreUtil.getInstance().getPrefs().edit().putString("token", "bearer " + token)
                .putLong("pOCXx_uid", userId).commit();
        DialogX.init(RuntimeEnvironment.getApplication());
        return this;
    }

    /** Idles the main looper (where the app's HTTP callbacks land) until the condition holds, at most 10 s. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        // The condition is checked before idling, so if it already holds the loop is skipped and
        // only the final idle runs; the limit is 10 s of wall-clock time.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
        return condition.getAsBoolean();
    }
}
