/*
 * Shared helper for the social and group tests. Building it starts a BackendServer on a free port,
 * makes the app use it, drops the cached ApiClient, and readies preferences and DialogX; stop
 * undoes the server and the client. Tests log users in with login, put one user's token where the
 * app reads it with signIn, talk to the backend directly with call, and run the main looper with
 * waitFor until the app's answers arrive. text and rows turn a view tree, or every row of a list,
 * into newline-separated visible text for assertions.
 */
package com.sy.westudy;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

/** Shared steps of the social and group job tests: the backend stand-in, sign-in, waiting. */
public final class SocialSupport {
    public final BackendServer server;
    /**
     * One OkHttp client reused for every direct call, kept apart from the app's own client.
     */
    private final OkHttpClient http = new OkHttpClient();

    public SocialSupport() throws Exception {
        // Port 0 lets the server take any free port; useAsBackend points the app at that address.
        server = new BackendServer(0).start().useAsBackend();
        // Clearing the cached client makes the app build a new one for this server's address on
        // its next request.
        ApiClient.instance = null;
        SharedPreUtil.initialize(RuntimeEnvironment.getApplication());
        DialogX.init(RuntimeEnvironment.getApplication());
    }

    public void stop() {
        server.stop();
        // Cleared again so the next test does not reuse a client bound to the stopped server.
        ApiClient.instance = null;
    }

    /** Calls the backend directly (another user's doing, or a check of what it holds). */
    public JsonObject call(String path, JsonObject login, String json) throws Exception {
        Request.Builder b = new Request.Builder().url(server.baseUrl() + path);
        // The header is "bearer " plus the access_token field of the login data; a null login
        // sends the request without authorization.
        if (login != null) b.header("authorization", "bearer " + login.get("access_token").getAsString());
        // A JSON body turns the request into a POST.
        if (json != null) b.post(RequestBody.create(MediaType.parse("application/json"), json));
        try (okhttp3.Response r = http.newCall(b.build()).execute()) {
            // The answer body must be a JSON object, or parsing throws; try-with-resources closes
            // the response either way.
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    /** Registers (or logs in) a user by SMS code; answers the login data (access_token, userId, username). */
    public JsonObject login(String phone) throws Exception {
        return BackendLogin.login(server, phone);
    }

    /** Stores the user's token and id where the app reads them. */
    public static void signIn(JsonObject login) {
        // Uses the keys the app reads: token with the "bearer " prefix and the user id under
        // pOCXx_uid; commit writes synchronously, so the app sees them at once.
        SharedPreUtil.getInstance().getPrefs().edit()
                .putString("token", "bearer " + login.get("access_token").getAsString())
                .putLong("pOCXx_uid", login.get("userId").getAsLong()).commit();
    }

    public static long id(JsonObject login) {
        return login.get("userId").getAsLong();
    }

    public static String name(JsonObject login) {
        return login.get("username").getAsString();
    }

    /** Lets screens that bind GlobalSocketService get its real binder (Robolectric hands out none by itself). */
    public static void bindSocketService() {
        // The service is created through Robolectric so its onCreate runs, and the binder from
        // onBind(null) is then registered for bindService calls naming this service class.
        com.sy.westudy.live.service.GlobalSocketService service =
                org.robolectric.Robolectric.buildService(com.sy.westudy.live.service.GlobalSocketService.class).create().get();
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(RuntimeEnvironment.getApplication(), service.getClass()), service.onBind(null));
    }

    /** Runs the main looper until the condition holds (the app's HTTP answers arrive there), at most 20 s (the machine may be busy). */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline uses wall-clock time because the HTTP answers come from real threads and
        // not from Robolectric's clock.
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            // Idles before each check so that callbacks queued on the main looper run and can make
            // the condition true.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        // One last idle and check after the deadline, so an answer that lands during the final
        // sleep still counts.
        ShadowLooper.idleMainLooper();
        return condition.getAsBoolean();
    }

    /** All visible text under a view, one piece a line (after laying it out at 1080x1920). */
    public static String text(View root) {
        // Measuring and laying out at exactly 1080x1920 first gives layout-sized views a width and
        // height before the walk.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    /** The text each row of a list shows: every row bound by the list's own adapter. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static String rows(androidx.recyclerview.widget.RecyclerView list) {
        return rows(list, list.getAdapter());
    }

    /** The same, with the screen's own adapter (where a SwipeRecyclerView wraps it in swipe menus). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static String rows(androidx.recyclerview.widget.RecyclerView list, androidx.recyclerview.widget.RecyclerView.Adapter adapter) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Creates a new holder for each row by its view type and binds it, so every row is
            // read even if the list never laid it out; the holders are not attached to the list.
            androidx.recyclerview.widget.RecyclerView.ViewHolder h = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(h, i);
            collect(h.itemView, out);
        }
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        // A view that is INVISIBLE or GONE is skipped together with all its children.
        if (v.getVisibility() != View.VISIBLE) return;
        // An empty TextView still adds a line, so the lines match the TextViews that are shown.
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
