/*
 * Robolectric tests for the notices MainActivity shows after sign-in, run against a stub backend.
 * Each test first sets up the condition, either an app notice on the server or a pending room exit
 * recorded through RoomExitReporter. It then calls startMain, which registers a
 * GlobalSocketService binder for bindService, resets three static MainActivity fields and builds
 * the activity. Finally the test polls until the dialog's views exist. tearDown destroys any
 * activity that is still alive, stops the server and clears the static ApiClient.
 */
package com.sy.westudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.widget.TextView;

import app.api2.ApiClient;

import com.sy.westudy.live.RoomExitReason;
import com.sy.westudy.live.RoomExitReporter;
import com.sy.westudy.live.service.GlobalSocketService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.BackendServer;

/**
 * In-app notices: a notice the operators publish pops up on the main screen after sign-in.
 * Room exit notices: why the user had to leave a room shows on the main screen until confirmed.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityNoticeTest {
    private BackendServer server;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = BackendLogin.newServer();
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
    public void publishedNoticePopsUpOnTheMainScreen() throws Exception {
        BackendLogin.signIn(server, "13800000371");
        // The notice is added on the server before the activity starts.
        server.addAppNotice("自习打卡活动", "连续打卡送会员");
        MainActivity activity = startMain();

        // Reads the activity's appNoticeDialog field directly and waits until the dialog has a
        // view before looking up tv_desc.
        assertTrue(BackendLogin.await(() -> activity.appNoticeDialog != null
                && activity.appNoticeDialog.getView() != null));
        TextView desc = activity.appNoticeDialog.getView().findViewById(R.id.tv_desc);
        assertEquals("自习打卡活动", desc.getText().toString());
    }

    @Test
    public void roomExitNoticeWaitsForTheUsersConfirm() throws Exception {
        BackendLogin.signIn(server, "13800000372");
        // Records a HOST_KICK exit before the main screen starts, so a report is pending when
        // MainActivity comes up.
        RoomExitReporter.report(RuntimeEnvironment.getApplication(), RoomExitReason.HOST_KICK, 7, "晨读", null);
        MainActivity activity = startMain();

        // The exit notice is found through the window's decor view rather than a fragment tag.
        android.view.View decor = activity.getWindow().getDecorView();
        assertTrue(BackendLogin.await(() -> decor.findViewById(R.id.btn_ok) != null));
        TextView detail = decor.findViewById(R.id.tv_detail);
        assertTrue(detail.getText().toString().contains(RoomExitReason.HOST_KICK.getDetailText()));
        TextView ok = decor.findViewById(R.id.btn_ok);
        assertTrue(ok.isShown() && ok.getText().length() > 0);
        // Confirming must clear the pending report, which hasPending then shows.
        ok.performClick();
        assertFalse(RoomExitReporter.hasPending());
    }

    /**
     * Hosts the socket service for bindService, resets the static startup state and returns the
     * built activity, keeping its controller for tearDown.
     */
    private MainActivity startMain() {
        Application app = RuntimeEnvironment.getApplication();
        GlobalSocketService socket = Robolectric.buildService(GlobalSocketService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, GlobalSocketService.class), socket.onBind(null));
        MainActivity.startupHandled = false;
        // lastExitCheckTime and noticeShownCount are static, so they are zeroed to stop earlier
        // launches in the same process from holding back this one's notice.
        MainActivity.lastExitCheckTime = 0;
        MainActivity.noticeShownCount = 0;
        return (controller = Robolectric.buildActivity(MainActivity.class).setup()).get();
    }
}
