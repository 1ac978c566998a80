/*
 * Checks the settings screen's logout and deregister actions against a stub backend. Each test
 * signs a phone in through SignIn, builds SettingActivity, taps a button, and then uses
 * assertBackAtTheLauncher to check the local sign-out. Logout must invalidate the old token on the
 * server but keep the account. Deregister must wait for the dialog's confirmation and then remove
 * the account. A logout with the backend stopped must still sign out locally.
 */
package com.sy.westudy.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.api2.ApiClient;

import com.google.gson.JsonObject;
import com.sy.westudy.R;
import com.sy.westudy.utils.SharedPreUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.BackendServer;

/** Log out or deregister from SettingActivity: the backend drops the session (or the account), the token is cleared and the launcher opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * Started fresh in setUp and stopped in tearDown.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer(0).start().useAsBackend();
        // The cached API client is dropped so the screen builds one that talks to this server.
        ApiClient.instance = null;
    }

    @After
    public void tearDown() {
        server.stop();
        ApiClient.instance = null;
    }

    /**
     * Every path must end in the same local state: the launcher opened with the task cleared, the
     * token gone, and show_terms still true.
     */
    private void assertBackAtTheLauncher(SettingActivity screen) throws Exception {
        SignIn.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginSelectionPage.class.getName(), next.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK empties the back stack, so the settings screen cannot be
        // reached with Back.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(SharedPreUtil.getInstance().getPrefs().getString("token", null));
        // SignIn.as stored true here, so the sign-out removes the token but leaves this flag as it
        // was.
        assertTrue(SharedPreUtil.getInstance().getPrefs().getBoolean("show_terms", false));
    }

    @Test
    public void logoutEndsTheSessionOnTheBackend() throws Exception {
        String token = SignIn.as(server, "13800000501").get("access_token").getAsString();
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        screen.findViewById(R.id.btn_quit_login).performClick();

        assertBackAtTheLauncher(screen);
        JsonObject self = SignIn.call(server, "westudy-user/users/homepage/self", token, null);
        // SignIn.call reports the HTTP status; after logout the old token gets 401 from the
        // backend.
        assertEquals(401, self.get("httpStatus").getAsInt());
        // Logout keeps the account, so the server still has a positive id for this phone.
        assertTrue(server.userIdOf("13800000501") > 0);
    }

    @Test
    public void deregisterAfterConfirmingRemovesTheAccount() throws Exception {
        SignIn.as(server, "13800000502");
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        screen.findViewById(R.id.btn_deregister).performClick();
        // The first tap only opens a confirmation dialog, so the account must still exist at this
        // point.
        assertTrue(server.userIdOf("13800000502") > 0); // nothing happens before the confirmation
        // Confirming in the most recent dialog is what sends the deregister request.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();

        assertBackAtTheLauncher(screen);
        // The server answers -1 for a phone it no longer knows.
        assertEquals(-1, server.userIdOf("13800000502"));
    }

    @Test
    public void logoutWithTheBackendUnreachableStillSignsOut() throws Exception {
        SignIn.as(server, "13800000503");
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Stopping the server before the tap makes the logout request fail, so the test shows the
        // local sign-out does not depend on the backend answering.
        server.stop();
        screen.findViewById(R.id.btn_quit_login).performClick();

        assertBackAtTheLauncher(screen);
    }
}
