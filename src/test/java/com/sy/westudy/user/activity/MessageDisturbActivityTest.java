/*
 * Robolectric test that starts a stub backend on a free port, signs a user in, opens
 * MessageDisturbActivity and unchecks the study-invite switch. It then waits until the shared
 * MessageDisturb.INSTANCE holds mask 4 with study invites disabled. setUp and tearDown both clear
 * ApiClient.instance, so each test builds its client against the server started for it.
 */
package com.sy.westudy.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.Switch;

import app.api2.ApiClient;
import app.api2.MessageDisturb;

import com.sy.westudy.R;
import com.sy.westudy.activities.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.BackendServer;

/** Do-not-disturb: turning off study invites in MessageDisturbActivity is kept and its mask accepted by the backend. */
@RunWith(RobolectricTestRunner.class)
public class MessageDisturbActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server pick a free port, and useAsBackend points the app at it; this
        // must happen before SignIn.as and before ApiClient is rebuilt.
        server = new BackendServer(0).start().useAsBackend();
        ApiClient.instance = null;
        SignIn.as(server, "13800004103");
    }

    @After
    public void tearDown() {
        server.stop();
        ApiClient.instance = null;
    }

    @Test
    public void turningOffStudyInvitesSyncsTheMask() throws Exception {
        MessageDisturbActivity screen = Robolectric.buildActivity(MessageDisturbActivity.class).setup().get();
        Switch invites = screen.findViewById(R.id.switch_study_invite);
        invites.setChecked(false);

        // The switch handler reaches the backend asynchronously, so the test polls; if the wait
        // runs out, the assertEquals below still fails the test.
        SignIn.waitFor(() -> MessageDisturb.INSTANCE.getDisturbMask() == 4);
        assertEquals(4, MessageDisturb.INSTANCE.getDisturbMask()); // recorded only when the backend accepted it
        assertFalse(MessageDisturb.INSTANCE.isStudyInviteEnabled());
    }
}
