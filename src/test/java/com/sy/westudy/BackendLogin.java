/*
 * Helpers that tests share to drive BackendServer over HTTP and to put the app into a signed-in
 * state. call sends requests with one static OkHttpClient and parses every reply as a JSON object.
 * login requests an SMS code, then logs in with the code the server exposes. signIn then writes
 * the token and user id into SharedPreUtil and initialises DialogX. texts and await let tests read
 * the UI and wait for asynchronous results by pumping the Robolectric main looper.
 */
package com.sy.westudy;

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

/** Test support: signs a phone in on the backend stand-in and stores the token where the app reads it. */
public final class BackendLogin {
    private static final OkHttpClient HTTP = new OkHttpClient();

    private BackendLogin() {
    }

    /** Starts a fresh backend stand-in on a free port and points the app at it. */
    public static BackendServer newServer() throws java.io.IOException {
        // Port 0 leaves the port choice to the system; the started server, after useAsBackend, is
        // what callers get back.
        return new BackendServer(0).start().useAsBackend();
    }

    /** Calls the backend as a plain client (POST when json is given); answers the JSON reply. */
    public static JsonObject call(BackendServer server, String path, String json) throws Exception {
        return call(server, null, path, json);
    }

    /** As {@link #call(BackendServer, String, String)}, as the user of token (null: no user). */
    public static JsonObject call(BackendServer server, String token, String path, String json) throws Exception {
        // Callers pass paths without a leading slash, and they are appended to baseUrl unchanged.
        Request.Builder b = new Request.Builder().url(server.baseUrl() + path);
        // The lower-case "bearer " prefix is the same one signIn stores in the app's prefs.
        if (token != null) b.header("Authorization", "bearer " + token);
        // With json null the builder keeps its default GET.
        if (json != null) b.post(RequestBody.create(MediaType.parse("application/json"), json));
        // try-with-resources closes the response. A reply that is not a JSON object makes
        // getAsJsonObject throw.
        try (okhttp3.Response r = HTTP.newCall(b.build()).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    /** Registers/logs in phone by SMS code; answers {userId, access_token}. */
    public static JsonObject login(BackendServer server, String phone) throws Exception {
        // The send step runs first, so smsCode(phone) has a code to answer with.
        call(server, "westudy-user/users/send/verify/code?phoneStr=" + phone, null);
        return call(server, "westudy-user/users/code-login",
                "{\"phone\":\"" + phone + "\",\"code\":\"" + server.smsCode(phone) + "\"}").getAsJsonObject("data");
    }

    /** Logs phone in and makes it the app's signed-in user; answers its id. */
    public static long signIn(BackendServer server, String phone) throws Exception {
        JsonObject login = login(server, phone);
        long userId = login.get("userId").getAsLong();
        // initialize runs before getInstance so the prefs are ready even if nothing in the test
        // has touched them.
        SharedPreUtil.initialize(RuntimeEnvironment.getApplication());
        SharedPreUtil.getInstance().getPrefs().edit()
                .putString("token", "bearer " + login.get("access_token").getAsString())
                .putLong("pOCXx_uid", userId).commit();
        DialogX.init(RuntimeEnvironment.getApplication());
        return userId;
    }

    /** The texts of every TextView under view, after laying the window out. */
    public static java.util.List<String> texts(android.view.View view) {
        java.util.List<String> out = new java.util.ArrayList<>();
        // The root is measured at exactly 1080x1920 and laid out, so views in a freshly shown
        // window have sizes before they are read.
        view.getRootView().measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        view.getRootView().layout(0, 0, 1080, 1920);
        collect(view, out);
        return out;
    }

    private static void collect(android.view.View v, java.util.List<String> out) {
        // Depth-first: a view's own text comes before its children's, and TextView subclasses such
        // as Button are included.
        if (v instanceof android.widget.TextView) out.add(((android.widget.TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
    }

    /** Runs the main looper (where the app's HTTP callbacks land) until done holds or 10 s pass. */
    public static boolean await(BooleanSupplier done) throws InterruptedException {
        // The 10 s deadline is wall-clock time.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            // Each round runs main-looper work for up to 50 ms, then checks the condition. The 20
            // ms sleep gives background threads time to hand their results to the looper.
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (done.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        // A final check after the deadline, so a condition that became true during the last sleep
        // still counts.
        return done.getAsBoolean();
    }
}
