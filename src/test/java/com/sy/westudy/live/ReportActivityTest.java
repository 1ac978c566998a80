/*
 * Drives ReportActivity against a BackendServer started fresh for each test. Every test signs a
 * new user in over HTTP with an SMS code and stores the token and user id in SharedPreUtil. It
 * then opens the report screen for room 7 and complained user 42. The three tests cover a
 * successful send, where the screen finishes with a toast, and a send with the server stopped,
 * where a failure toast shows, the wait dialog is gone and the screen stays open. The third covers
 * a missing category, which gives a prompt toast. The answer arrives off the main thread, so the
 * tests pump the main looper under a 10 second deadline.
 */
package com.sy.westudy.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import app.api2.ApiClient;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.sy.westudy.R;
import com.sy.westudy.utils.SharedPreUtil;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/**
 * Report a room: a signed-in user opens ReportActivity for a room member, picks a category,
 * writes the reason and sends it to the backend stand-in; the screen closes on its answer.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {
    private BackendServer server;
    private final OkHttpClient http = new OkHttpClient();

    @Before
    public void setUp() throws Exception {
        server = new BackendServer(0).start().useAsBackend();
        // Cleared before and after each test so no ApiClient instance left by another test carries
        // over.
        ApiClient.instance = null;
    }

    @After
    public void tearDown() {
        server.stop();
        ApiClient.instance = null;
    }

    /**
     * Sends a POST with a JSON body when json is non-null and a GET otherwise. It parses the reply
     * body as a JSON object, and try-with-resources closes the response.
     */
    private JsonObject call(String path, String json) throws Exception {
        Request.Builder b = new Request.Builder().url(server.baseUrl() + path);
        if (json != null) b.post(RequestBody.create(MediaType.parse("application/json"), json));
        try (okhttp3.Response r = http.newCall(b.build()).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        }
    }

    private ReportActivity openRoomReport() throws Exception {
        String phone = "13800000131";
        // A code has to be requested first, so that server.smsCode(phone) has one to return for
        // the login.
        call("westudy-user/users/send/verify/code?phoneStr=" + phone, null);
        JsonObject login = call("westudy-user/users/code-login",
                "{\"phone\":\"" + phone + "\",\"code\":\"" + server.smsCode(phone) + "\"}").getAsJsonObject("data");
        long userId = login.get("userId").getAsLong();
        SharedPreUtil.initialize(RuntimeEnvironment.getApplication());
        // The token is stored with a "bearer " prefix, and commit() writes synchronously so the
        // values are in place before the activity is created.
        SharedPreUtil.getInstance().getPrefs().edit()
                .putString("token", "bearer " + login.get("access_token").getAsString())
                .putLong("pOCXx_uid", userId).commit();
        // DialogX is initialised before the activity exists, since the screen relies on DialogX's
        // WaitDialog.
        DialogX.init(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class)
                .putExtra("type", 1).putExtra("roomId", 7).putExtra("userId", userId)
                .putExtra("complainedUserId", 42L);
        ActivityController<ReportActivity> controller = Robolectric.buildActivity(ReportActivity.class, intent);
        return controller.setup().get();
    }

    @Test
    public void roomReportIsSentAndClosesTheScreen() throws Exception {
        ReportActivity activity = openRoomReport();
        activity.findViewById(R.id.report_guanggao).performClick();
        ((EditText) activity.findViewById(R.id.edit_content)).setText("spam in the room");
        activity.findViewById(R.id.report_publish_btn).performClick();

        // Each pass idles the main looper to run posted callbacks, then sleeps so the network
        // thread can progress. The deadline makes a hang fail the assertion instead of blocking
        // the run.
        long end = System.currentTimeMillis() + 10_000;
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(activity.isFinishing());
        assertEquals("举报成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedRoomReportLetsTheUserTryAgain() throws Exception {
        ReportActivity activity = openRoomReport();
        activity.findViewById(R.id.report_guanggao).performClick();
        ((EditText) activity.findViewById(R.id.edit_content)).setText("spam in the room");
        // With the server stopped before the click, the report request cannot succeed, which
        // drives the failure path.
        server.stop();
        activity.findViewById(R.id.report_publish_btn).performClick();

        long end = System.currentTimeMillis() + 10_000;
        while (!"举报失败，请稍后重试！".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals("举报失败，请稍后重试！", ShadowToast.getTextOfLatestToast());
        // The wait dialog must be gone after a failure, otherwise the user could not press send
        // again.
        assertFalse(WaitDialog.getInstance() != null && WaitDialog.getInstance().isShow());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withoutACategoryNothingIsSent() throws Exception {
        ReportActivity activity = openRoomReport();
        ((EditText) activity.findViewById(R.id.edit_content)).setText("spam in the room");
        activity.findViewById(R.id.report_publish_btn).performClick();
        // One idle is enough here because the prompt is expected without any server round trip.
        ShadowLooper.idleMainLooper();

        assertEquals("请设置举报类型", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
