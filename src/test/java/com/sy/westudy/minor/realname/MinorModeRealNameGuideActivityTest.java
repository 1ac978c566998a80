/*
 * Checks that the guardian real-name guide routes its two actions to the right screens. A
 * signed-in session is made in setUp, and each click is followed by reading the intent Robolectric
 * recorded.
 */
package com.sy.westudy.minor.realname;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import app.api2.ApiClient;

import com.sy.westudy.BackendLogin;
import com.sy.westudy.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.BackendServer;

/** Guardian real-name guide: 去认证 opens the verification form, the notes' 人工申诉 the appeal screen. */
@RunWith(RobolectricTestRunner.class)
public class MinorModeRealNameGuideActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendLogin.newServer();
        ApiClient.instance = null;
        // Signing in during setUp means every test opens the guide as a logged-in user.
        BackendLogin.signIn(server, "13800004001");
    }

    @After
    public void tearDown() {
        server.stop();
        ApiClient.instance = null;
    }

    @Test
    public void theVerifyButtonOpensTheFormAndTheAppealLinkTheAppeal() {
        MinorModeRealNameGuideActivity guide = Robolectric.buildActivity(MinorModeRealNameGuideActivity.class).setup().get();

        guide.findViewById(R.id.realNameAuthButton).performClick();
        assertEquals(MinorModeRealNameVerifyActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        // The previous intent was already taken from the queue, so the next one read belongs to
        // this click.
        guide.findViewById(R.id.appealNoticeFourthAction).performClick();
        assertEquals(MinorModeManualAppealActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }
}
