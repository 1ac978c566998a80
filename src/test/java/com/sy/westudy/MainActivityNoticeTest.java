package com.sy.westudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.widget.TextView;

import app.api2.ApiClient;

import com.sy.westudy.live.service.GlobalSocketService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.BackendServer;

/** J37, in-app notices: a notice the operators publish pops up on the main screen after sign-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityNoticeTest {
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

    @Test
    public void publishedNoticePopsUpOnTheMainScreen() throws Exception {
        BackendLogin.signIn(server, "13800000371");
        server.addAppNotice("自习打卡活动", "连续打卡送会员");
        Application app = RuntimeEnvironment.getApplication();
        GlobalSocketService socket = Robolectric.buildService(GlobalSocketService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, GlobalSocketService.class), socket.onBind(null));
        MainActivity.startupHandled = false;
        MainActivity.lastExitCheckTime = 0;
        MainActivity.noticeShownCount = 0;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(BackendLogin.await(() -> activity.appNoticeDialog != null
                && activity.appNoticeDialog.getView() != null));
        TextView desc = activity.appNoticeDialog.getView().findViewById(R.id.tv_desc);
        assertEquals("自习打卡活动", desc.getText().toString());
    }
}
