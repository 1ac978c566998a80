/*
 * Exercises MinorModePasswordActivity in its close mode against a stub backend. The account's
 * minor mode is enabled with password 1234, then the screen is opened with TYPE_CLOSE. A wrong
 * code and then the right one are typed. After each, the backend's minorsMode flag is read back
 * through the homepage endpoint to see whether the mode was really left.
 */
package com.sy.westudy.minor.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import app.api2.ApiClient;

import com.sy.westudy.BackendLogin;
import com.sy.westudy.MainActivity;
import com.sy.westudy.utils.SharedPreUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.BackendServer;

/** Minor mode: leaving it needs the guardian password; a wrong one is refused, the right one leaves. */
@RunWith(RobolectricTestRunner.class)
public class MinorModePasswordActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendLogin.newServer();
        ApiClient.instance = null;
    }

    @After
    public void tearDown() {
        server.stop();
        ApiClient.instance = null;
    }

    /**
     * Reads minorsMode from the user's own homepage data. The test expects 1 while the mode is on
     * and 0 once it has been left.
     */
    private int minorsMode(String token) throws Exception {
        return BackendLogin.call(server, token, "westudy-user/users/homepage/self", null)
                .getAsJsonObject("data").get("minorsMode").getAsInt();
    }

    @Test
    public void wrongGuardianPasswordIsRefusedAndTheRightOneLeaves() throws Exception {
        BackendLogin.signIn(server, "13800000401");
        String token = SharedPreUtil.getInstance().getPrefs().getString("token", "").substring(7);
        // This sets 1234 as the guardian password on the backend, so only that code may close the
        // mode.
        BackendLogin.call(server, token, "westudy-user/minors-mode/enable", "{\"password\":\"1234\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MinorModePasswordActivity.class)
                .putExtra("passwordType", MinorModePasswordActivity.TYPE_CLOSE);
        MinorModePasswordActivity activity = Robolectric.buildActivity(MinorModePasswordActivity.class, intent).setup().get();
        EditText code = activity.findViewById(com.sy.westudy.R.id.sid_edit);

        // No confirm button is clicked, so the screen has to act on the typed code by itself.
        code.setText("9999");
        // The condition never holds, so await keeps polling until it gives up. That gives the
        // refused attempt time to come back before the checks below.
        BackendLogin.await(() -> false);
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, minorsMode(token));

        code.setText("1234");
        // Finishing the screen is the sign that the right code was accepted. The test polls for it
        // because the reply is asynchronous.
        assertTrue(BackendLogin.await(activity::isFinishing));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, minorsMode(token));
    }
}
