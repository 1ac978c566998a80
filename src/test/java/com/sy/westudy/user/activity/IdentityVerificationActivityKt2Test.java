/*
 * Runs the real-name form of IdentityVerificationActivityKt2 against a stub backend and checks
 * three things after a submission: the status shown, the status the backend stores and the answer
 * from LiveSpeakPermission's real-name check. A valid ID goes to review (status 2) and the check
 * refuses. Once the server marks the user verified, a reopened screen shows success and the check
 * allows. An invalid ID is caught on the device, so the backend status stays 0.
 * LiveSpeakPermission keeps state, so it is reset around every test and before each check.
 */
package com.sy.westudy.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import app.api2.ApiClient;
import app.api2.LiveSpeakPermission;

import com.google.gson.JsonObject;
import com.kongzue.dialogx.DialogX;
import com.sy.westudy.activities.SignIn;
import com.sy.westudy.widgets.NewRightFuncEditText;

import kotlin.Unit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** Real-name verification: the ID submitted in IdentityVerificationActivityKt2 waits for review and the real-name gate refuses the user until the backend marks it verified. */
@RunWith(RobolectricTestRunner.class)
public class IdentityVerificationActivityKt2Test {
    /**
     * These are used as view ids by findViewById. Each must equal the id the app's resources
     * assign to that view.
     */
    private static final int NAME = 2131363328, ID_NO = 2131362727, SUBMIT = 2131361970, RESULT = 2131363740, LABEL = 2131363450;
    private BackendServer server;
    private JsonObject login;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer(0).start().useAsBackend();
        ApiClient.instance = null;
        // The permission object holds its answer between calls, so it is cleared so that no
        // earlier test decides this one.
        LiveSpeakPermission.INSTANCE.reset();
        login = SignIn.as(server, "13800003901");
        // DialogX must be initialised with the application before a screen that uses it opens.
        DialogX.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
        ApiClient.instance = null;
        LiveSpeakPermission.INSTANCE.reset();
    }

    private IdentityVerificationActivityKt2 open() {
        return Robolectric.buildActivity(IdentityVerificationActivityKt2.class).setup().get();
    }

    private void submit(IdentityVerificationActivityKt2 screen, String name, String idNo) {
        ((NewRightFuncEditText) screen.findViewById(NAME)).editText.setText(name);
        ((NewRightFuncEditText) screen.findViewById(ID_NO)).editText.setText(idNo);
        // The fields are filled through the inner editText of each custom view, then the submit
        // button is clicked.
        screen.findViewById(SUBMIT).performClick();
    }

    /** What the app's real-name gate (posting, chat, rooms, renaming) answers now. */
    private Boolean gate() throws InterruptedException {
        // Resetting before each check forces a fresh query, so the second call after verification
        // does not repeat the first answer.
        LiveSpeakPermission.INSTANCE.reset();
        Boolean[] answer = {null};
        // The callback is a Kotlin function returning Unit, so the lambda must return
        // Unit.INSTANCE.
        LiveSpeakPermission.INSTANCE.checkRealNameVerified(v -> {
            answer[0] = v;
            return Unit.INSTANCE;
        });
        SignIn.waitFor(() -> answer[0] != null);
        return answer[0];
    }

    /**
     * Reads the stored verification status: 2 while under review, and 0 when nothing was
     * submitted, as the tests assert.
     */
    private int backendStatus() throws Exception {
        return SignIn.call(server, "westudy-user/idcard/info", login.get("access_token").getAsString(), null)
                .getAsJsonObject("data").get("status").getAsInt();
    }

    @Test
    public void theSubmittedIdAwaitsReviewAndTheGateOpensOnlyOnceVerified() throws Exception {
        IdentityVerificationActivityKt2 screen = open();
        // The submit button only appears once the screen has loaded the current status.
        SignIn.waitFor(() -> screen.findViewById(SUBMIT).isShown());
        submit(screen, "张三", "110105199003071239");

        TextView result = screen.findViewById(RESULT);
        // contentEquals compares with the CharSequence that getText returns, without converting it
        // first.
        SignIn.waitFor(() -> "实名认证审核中".contentEquals(result.getText()));
        assertEquals("实名认证审核中", result.getText().toString());
        assertEquals(2, backendStatus());
        assertFalse(gate());

        server.setRealNameVerified(login.get("userId").getAsLong(), true);
        // A new screen is opened because the first one does not notice the change the server made.
        IdentityVerificationActivityKt2 again = open();
        SignIn.waitFor(() -> "实名认证成功".contentEquals(((TextView) again.findViewById(RESULT)).getText()));
        assertEquals("已实名", ((TextView) again.findViewById(LABEL)).getText().toString());
        assertTrue(gate());
    }

    @Test
    public void aWrongIdNumberIsNotSent() throws Exception {
        IdentityVerificationActivityKt2 screen = open();
        SignIn.waitFor(() -> screen.findViewById(SUBMIT).isShown());
        submit(screen, "张三", "110105199003071234"); // bad check digit

        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        // The backend still has no submission, so the check-digit test ran before anything was
        // sent.
        assertEquals(0, backendStatus());
    }
}
