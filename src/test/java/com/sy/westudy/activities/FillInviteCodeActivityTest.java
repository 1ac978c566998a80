/*
 * Robolectric tests of FillInviteCodeActivity against a local BackendServer. Users are signed in
 * on the server, and one user's invite code is read from that user's homepage. enter builds the
 * screen, waits for its status answer, types a code and taps confirm. The outcome is read from the
 * latest toast, from whether the screen finishes, and from the backend's invite check. The 24-hour
 * test moves the server clock forward instead of waiting.
 */
package com.sy.westudy.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import app.api2.ApiClient;

import com.google.gson.JsonObject;
import com.sy.westudy.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** Invite codes: a new user enters an inviter's code in FillInviteCodeActivity; the backend binds it once. */
@RunWith(RobolectricTestRunner.class)
public class FillInviteCodeActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer(0).start().useAsBackend();
        ApiClient.instance = null;
    }

    @After
    public void tearDown() {
        server.stop();
        ApiClient.instance = null;
    }

    private static String inviteCodeOf(BackendServer server, JsonObject login) throws Exception {
        // Reads the inviteCode field from the signed-in user's own homepage answer.
        return SignIn.call(server, "westudy-user/users/homepage/self", login.get("access_token").getAsString(), null)
                .getAsJsonObject("data").get("inviteCode").getAsString();
    }

    private FillInviteCodeActivity enter(String code) throws Exception {
        FillInviteCodeActivity screen = Robolectric.buildActivity(FillInviteCodeActivity.class).setup().get();
        // About half a second of idling lets the status request answer; the input must still be
        // enabled afterwards, which is the state of a user who may still fill in a code.
        for (int i = 0; i < 25; i++) { // the status request answers: a new user's form stays open
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(screen.inviteCodeInput.isEnabled());
        ((TextView) screen.findViewById(R.id.inviteCodeInput)).setText(code);
        screen.findViewById(R.id.confirmButton).performClick();
        // The screen answers the confirm tap with a toast, so the toast's arrival marks the end of
        // the request.
        SignIn.waitFor(() -> ShadowToast.getLatestToast() != null);
        return screen;
    }

    @Test
    public void anInvitersCodeIsBoundAndThenShownAsFilled() throws Exception {
        String code = inviteCodeOf(server, SignIn.as(server, "13800003801"));
        JsonObject invitee = SignIn.as(server, "13800003802");

        // The padded, lower-cased input must still bind, so the code is accepted despite the added
        // spaces and the change of case.
        FillInviteCodeActivity screen = enter(" " + code.toLowerCase() + " ");
        assertEquals("邀请码绑定成功，双方各获赠3天VIP", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        // The check endpoint answers 1 once the code has been used.
        assertEquals(1, SignIn.call(server, "westudy-user/invite/check/" + code, invitee.get("access_token").getAsString(), null)
                .get("data").getAsInt()); // 1: the code is used

        // A second screen for the same user must show the filled code and hide the confirm button.
        FillInviteCodeActivity again = Robolectric.buildActivity(FillInviteCodeActivity.class).setup().get();
        TextView status = again.findViewById(R.id.statusText);
        SignIn.waitFor(() -> status.getText().length() > 0); // the status view shows from the start: wait for its text
        assertEquals("已填写邀请码：" + code, status.getText().toString());
        assertEquals(View.GONE, again.findViewById(R.id.confirmButton).getVisibility());
    }

    @Test
    public void ownCodeIsRefused() throws Exception {
        JsonObject me = SignIn.as(server, "13800003803");
        String code = inviteCodeOf(server, me);

        FillInviteCodeActivity screen = enter(code);
        assertEquals("不能填写自己的邀请码", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // After the refusal the check still answers 0, so the code was not used.
        assertEquals(0, SignIn.call(server, "westudy-user/invite/check/" + code, me.get("access_token").getAsString(), null)
                .get("data").getAsInt());
    }

    @Test
    public void moreThan24HoursAfterSignUpTheCodeCannotBeFilled() throws Exception {
        SignIn.as(server, "13800003804");
        // Moves the server clock to one minute past 24 hours after sign-up.
        server.advanceMinutes(24 * 60 + 1);

        FillInviteCodeActivity screen = Robolectric.buildActivity(FillInviteCodeActivity.class).setup().get();
        // The screen disables the input once its status answer says the time window has passed.
        SignIn.waitFor(() -> !screen.inviteCodeInput.isEnabled());
        assertEquals("已超过注册24小时，无法补填", String.valueOf(screen.inviteCodeInput.getHint()));
        assertEquals(View.GONE, screen.confirmButton.getVisibility());
    }
}
