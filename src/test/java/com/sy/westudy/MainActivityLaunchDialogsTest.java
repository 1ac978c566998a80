/*
 * Robolectric tests that start MainActivity against a stub backend and check the upgrade and
 * maintenance dialogs it opens at startup. Each test signs a phone number in on a fresh
 * BackendServer and sets what the server answers. It then registers a GlobalSocketService binder
 * for bindService, resets the static MainActivity.startupHandled and builds the activity. Finally
 * it polls the fragment manager for the dialogs by their tags. The second test holds the server's
 * store lock while the activity is set up and stopped, so the maintenance reply can only come
 * after the screen has left the foreground.
 */
package com.sy.westudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import app.api2.ApiClient;

import com.sy.westudy.live.service.GlobalSocketService;
import com.sy.westudy.widgets.ChoiceDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.BackendServer;

/** Launch: once a newer version is out the main screen offers the update, and it shows a maintenance notice. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityLaunchDialogsTest {
    private BackendServer server;
    /**
     * Kept as a field so tearDown can take an activity that is still alive through pause, stop and
     * destroy; a test that destroys the activity itself sets it to null.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = BackendLogin.newServer();
        // ApiClient.instance is static; it is cleared here and again in tearDown so one test's
        // client state does not carry into the next.
        ApiClient.instance = null;
    }

    @After
    public void tearDown() {
        // a MainActivity left alive keeps its 消息 tab observing MessageManagerService in later tests
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
        ApiClient.instance = null;
    }

    @Test
    public void newerVersionIsOfferedAndMaintenanceIsShown() throws Exception {
        BackendLogin.signIn(server, "13800000011");
        server.setLatestVersion("3.8.0", false, "https://download.example/westudy.apk");
        server.setMaintenance("系统维护通知", "今晚 23:00 起维护一小时");
        Application app = RuntimeEnvironment.getApplication();
        // The service is created by Robolectric, and its binder is registered with the shadow
        // application so MainActivity's bindService for this component receives it.
        GlobalSocketService socket = Robolectric.buildService(GlobalSocketService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, GlobalSocketService.class), socket.onBind(null));
        // startupHandled is a static flag, so it is reset before each launch; otherwise a launch
        // earlier in the same process could leave it set.
        MainActivity.startupHandled = false;
        MainActivity activity = (controller = Robolectric.buildActivity(MainActivity.class).setup()).get();
        FragmentManager fm = activity.getSupportFragmentManager();

        // Polls until both dialogs exist and the maintenance dialog has a view, because its title
        // is read from that view next.
        assertTrue(BackendLogin.await(() -> fm.findFragmentByTag("UpgradeDialog") != null
                && fm.findFragmentByTag("BackendMaintenDialog") != null
                && fm.findFragmentByTag("BackendMaintenDialog").getView() != null));
        // The upgrade dialog's text must mention the version the server was given above.
        assertTrue(((ChoiceDialogFragment) fm.findFragmentByTag("UpgradeDialog")).content.contains("3.8.0"));
        TextView title = fm.findFragmentByTag("BackendMaintenDialog").getView().findViewById(R.id.tv_mainten_title);
        assertEquals("系统维护通知", title.getText().toString());
    }

    @Test
    public void leavingBeforeTheMaintenanceAnswerShowsNothing() throws Exception {
        BackendLogin.signIn(server, "13800000012");
        server.setMaintenance("系统维护通知", "今晚 23:00 起维护一小时");
        SocialSupport.bindSocketService();
        MainActivity.startupHandled = false;
        // Reaches the server's private store field by reflection so its monitor can be held.
        java.lang.reflect.Field store = BackendServer.class.getDeclaredField("store");
        store.setAccessible(true);
        synchronized (store.get(server)) { // a slow backend: it answers once the user has left (home)
            // While the monitor is held the backend cannot reply, so setup and then pause and stop
            // both finish before the maintenance answer arrives.
            controller = Robolectric.buildActivity(MainActivity.class).setup();
            controller.pause().stop();
        }
        // The lock has been released here, so the delayed reply now reaches an activity that is
        // already stopped.
        FragmentManager fm = controller.get().getSupportFragmentManager();

        // showing the notice on the stopped screen would throw
        assertFalse(BackendLogin.await(() -> fm.findFragmentByTag("BackendMaintenDialog") != null));
        // Destroyed here and set to null so tearDown does not pause and stop the activity a second
        // time.
        controller.destroy();
        controller = null;
    }
}
