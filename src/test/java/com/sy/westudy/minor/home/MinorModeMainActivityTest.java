/*
 * Drives MinorModeMainActivity against a stub backend. Each test signs in, sets the server's
 * state, binds GlobalSocketService by hand, builds the activity and polls until the expected
 * screen or dialog shows. One test turns minor mode on and moves the server clock into the night
 * window to see the guardian-password screen launched. The other publishes a newer optional
 * version and reads the upgrade dialog's text. Both the minor-mode switch and ApiClient.instance
 * are shared across tests, so setUp and tearDown reset them.
 */
package com.sy.westudy.minor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;

import app.api2.ApiClient;
import app.api2.FeatureSwitch;

import com.sy.westudy.BackendLogin;
import com.sy.westudy.live.service.GlobalSocketService;
import com.sy.westudy.minor.setting.MinorModePasswordActivity;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.ChoiceDialogFragment;

import java.time.Duration;
import java.time.LocalTime;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.BackendServer;

/** Curfew: at night the minor main screen locks behind the guardian password. */
@RunWith(RobolectricTestRunner.class)
public class MinorModeMainActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendLogin.newServer();
        // Clears the shared ApiClient so this test does not reuse a client built in an earlier
        // one.
        ApiClient.instance = null;
    }

    @After
    public void tearDown() {
        FeatureSwitch.setMinorsModeEnabled(false); // the preferences outlive the test
        server.stop();
        ApiClient.instance = null;
    }

    @Test
    public void atNightTheGuardianPasswordLocksTheApp() throws Exception {
        BackendLogin.signIn(server, "13800000402");
        // Only the part after the first seven characters of the stored token value is passed as
        // the token to BackendLogin.call.
        String token = SharedPreUtil.getInstance().getPrefs().getString("token", "").substring(7);
        // The account gets its guardian password on the backend before the activity opens. The app
        // side is then switched on to match.
        BackendLogin.call(server, token, "westudy-user/minors-mode/enable", "{\"password\":\"1234\"}");
        FeatureSwitch.setMinorsModeEnabled(true);
        // The server's clock goes on to 23:00, inside the curfew (22:00 to 06:00).
        long toNight = Duration.between(LocalTime.now(), LocalTime.of(23, 0)).toMinutes();
        // Adding a day and taking the remainder turns a negative gap into the wait until the next
        // 23:00. At 23:30 the gap is -30, so (-30 + 1440) % 1440 = 1410 minutes. At 10:00 the gap
        // is 780, and it stays 780.
        server.advanceMinutes((toNight + 24 * 60) % (24 * 60));
        Application app = RuntimeEnvironment.getApplication();
        GlobalSocketService socket = Robolectric.buildService(GlobalSocketService.class).create().get();
        // Robolectric then answers the activity's bindService call for GlobalSocketService with
        // this instance's binder, because no real service would be started.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, GlobalSocketService.class), socket.onBind(null));
        MinorModeMainActivity activity = Robolectric.buildActivity(MinorModeMainActivity.class).setup().get();

        // A one-slot array lets the lambda record the intent, since captured locals must be
        // effectively final.
        Intent[] lock = {null};
        assertTrue(BackendLogin.await(() -> {
            // getNextStartedActivity removes each intent it returns. The loop drains everything
            // started so far and keeps the one for the password screen, skipping any other screen
            // launched first.
            for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; )
                if (MinorModePasswordActivity.class.getName().equals(i.getComponent().getClassName())) lock[0] = i;
            return lock[0] != null;
        }));
        assertEquals("夜深了, 早点休息吧", lock[0].getStringExtra("unlockTitle"));
        assertEquals("guardian_unlock", lock[0].getStringExtra("passwordType"));
    }

    /** A newer optional version is offered with its plain tip, not the forced-update text. */
    @Test
    public void anOptionalUpdateShowsItsTip() throws Exception {
        BackendLogin.signIn(server, "13800000403");
        // The false argument makes this the optional kind of update that the test checks, not the
        // forced one.
        server.setLatestVersion("3.8.0", false, "https://download.example/westudy.apk");
        Application app = RuntimeEnvironment.getApplication();
        GlobalSocketService socket = Robolectric.buildService(GlobalSocketService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, GlobalSocketService.class), socket.onBind(null));
        MinorModeMainActivity activity = Robolectric.buildActivity(MinorModeMainActivity.class).setup().get();

        FragmentManager fm = activity.getSupportFragmentManager();
        // The version check answers asynchronously, so the test polls until the dialog tagged
        // UpgradeDialog has been added.
        assertTrue(BackendLogin.await(() -> fm.findFragmentByTag("UpgradeDialog") != null));
        assertEquals("发现新版本 3.8.0", ((ChoiceDialogFragment) fm.findFragmentByTag("UpgradeDialog")).content);
    }
}
