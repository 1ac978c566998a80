/*
 * Drives FeedbackActivity against a stub backend and checks what the backend received by reading
 * the user's feedback list. setUp signs in, keeps the access token for the direct API calls and
 * opens the screen. The tests cover a filled-in submission, a blank one that must be refused
 * before sending, and the header link to FeedbackListActivity.
 */
package com.sy.westudy.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import app.api2.ApiClient;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sy.westudy.R;
import com.sy.westudy.activities.SignIn;
import com.sy.westudy.widgets.CustomBaseHeader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** Feedback: what the user writes in FeedbackActivity reaches the backend, with its type and contact; empty feedback is not sent; 我的反馈 opens the list. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    private BackendServer server;
    private String token;
    private FeedbackActivity screen;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer(0).start().useAsBackend();
        ApiClient.instance = null;
        // The token from sign-in is what the helper calls use to read this user's feedback.
        token = SignIn.as(server, "13800004101").get("access_token").getAsString();
        screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        ApiClient.instance = null;
    }

    private JsonArray myFeedback() throws Exception {
        return SignIn.call(server, "westudy-user/feedback/myList", token, null).getAsJsonArray("data");
    }

    @Test
    public void feedbackReachesTheBackend() throws Exception {
        ((ViewGroup) screen.findViewById(R.id.ll_tabs)).getChildAt(1).performClick();
        ((TextView) screen.findViewById(R.id.et_content)).setText("  计时器在后台会停  ");
        ((TextView) screen.findViewById(R.id.et_contact)).setText("qq 12345");
        // The second tab was selected, and the content has surrounding spaces. Both matter below:
        // the backend must get type 2 and trimmed text.
        screen.findViewById(R.id.btn_confirm).performClick();

        // waitFor's result is not used, so the assertion below is what fails if the screen never
        // finishes.
        SignIn.waitFor(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertEquals("提交成功，感谢你的反馈！", ShadowToast.getTextOfLatestToast());
        JsonObject sent = myFeedback().get(0).getAsJsonObject();
        // The leading and trailing spaces typed above must be stripped before sending.
        assertEquals("计时器在后台会停", sent.get("content").getAsString());
        assertEquals("qq 12345", sent.get("contact").getAsString());
        // Tab index 1 maps to type 2.
        assertEquals(2, sent.get("type").getAsInt());
    }

    @Test
    public void blankFeedbackIsNotSent() throws Exception {
        ((TextView) screen.findViewById(R.id.et_content)).setText("   ");
        // Content of only spaces counts as empty after trimming, so the screen shows the prompt
        // and sends nothing.
        screen.findViewById(R.id.btn_confirm).performClick();

        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals(0, myFeedback().size());
    }

    @Test
    public void myFeedbackOpensTheList() throws Exception {
        // The entry is made through the API, so the list screen has something to show without the
        // form being used.
        SignIn.call(server, "westudy-user/feedback/submit", token, "{\"type\":1,\"content\":\"夜间模式\",\"images\":[\"a.png\"]}");
        TextView mine = ((CustomBaseHeader) screen.findViewById(R.id.header_bar)).getTvRight();
        assertEquals("我的反馈", mine.getText().toString());
        mine.performClick();

        // The intent started by the header click is used to build the list screen, so it gets the
        // same extras the app would pass.
        android.content.Intent list = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(FeedbackListActivity.class.getName(), list.getComponent().getClassName());
        FeedbackListActivity shown = Robolectric.buildActivity(FeedbackListActivity.class, list).setup().get();
        // The list loads asynchronously, so the test polls until a row's content view exists.
        SignIn.waitFor(() -> shown.findViewById(R.id.feedback_content) != null);
        assertEquals("夜间模式", ((TextView) shown.findViewById(R.id.feedback_content)).getText().toString());
    }
}
