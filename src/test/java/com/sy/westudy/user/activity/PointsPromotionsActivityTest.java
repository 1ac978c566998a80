/*
 * Drives PointsPromotionsActivity against BackendLogin's stub server, reading the activity's
 * private binding and fragmentList by reflection. Through them it reaches the points footer, the
 * sign-in item, the redeem buttons and the two task tabs. Each test waits for the footer to show a
 * total before acting, because the button labels depend on that load. Points given with addPoints
 * are added on the server before the activity starts, so the first load already sees them. Results
 * are checked on screen and then on the backend, using the stored token minus its first seven
 * characters.
 */
package com.sy.westudy.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import app.api2.ApiClient;
import app.binding.DetailBinding;
import app.fragment.TaskListFragment;

import com.sy.westudy.BackendLogin;
import com.sy.westudy.utils.SharedPreUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.BackendServer;

/**
 * Points: tapping sign-in adds points on the backend, once a day; the task tabs list the daily and
 * newcomer tasks, and 500 points redeem a VIP day.
 */
@RunWith(RobolectricTestRunner.class)
public class PointsPromotionsActivityTest {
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
     * binding is private in the activity, so it is read by reflection after setup;
     * getDeclaredField throws NoSuchFieldException if the field is renamed.
     */
    private static DetailBinding bindingOf(PointsPromotionsActivity activity) throws Exception {
        java.lang.reflect.Field field = PointsPromotionsActivity.class.getDeclaredField("binding");
        field.setAccessible(true);
        return (DetailBinding) field.get(activity);
    }

    /** 积分明细 opens PointsSummaryActivity; the 7-day redeem button is a view of its own. */
    @Test
    public void thePointsDetailLinkOpensThePointsSummary() throws Exception {
        long me = BackendLogin.signIn(server, "13800000362");
        // The userId extra carries the id that signIn returned for this account.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PointsPromotionsActivity.class).putExtra("userId", me);
        PointsPromotionsActivity activity = Robolectric.buildActivity(PointsPromotionsActivity.class, intent).setup().get();
        DetailBinding binding = bindingOf(activity);
        assertTrue(BackendLogin.await(() -> "0".contentEquals(binding.footerText.getText()))); // the redeem buttons are set up
        // With 0 points held, the seven-day button shows what is still missing: "还需3500积分".
        assertEquals("还需3500积分", binding.redeemSevenDayButton.getText().toString());

        // monthText is the 积分明细 link; the started intent is read from the shadow instead of
        // launching the screen.
        binding.monthText.performClick();
        assertEquals(PointsSummaryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signingInAddsPointsOnceADay() throws Exception {
        long me = BackendLogin.signIn(server, "13800000361");
        String token = SharedPreUtil.getInstance().getPrefs().getString("token", "").substring(7);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PointsPromotionsActivity.class).putExtra("userId", me);
        PointsPromotionsActivity activity = Robolectric.buildActivity(PointsPromotionsActivity.class, intent).setup().get();
        DetailBinding binding = bindingOf(activity);
        TextView signIn = binding.itemOne;
        TextView points = binding.footerText;
        assertTrue(BackendLogin.await(() -> "0".contentEquals(points.getText())));

        signIn.performClick();
        // One sign-in moves the footer from 0 to 5.
        assertTrue(BackendLogin.await(() -> "5".contentEquals(points.getText())));
        assertEquals("今日已完成签到", signIn.getText().toString());
        assertFalse(signIn.isEnabled());
        signIn.performClick();
        // The condition is never true, so the wait runs its full length; this gives a second
        // sign-in request, if one was sent, time to reach the server before the total is read.
        BackendLogin.await(() -> false);
        // A backend scoreTotal of 5 means only one sign-in was counted.
        assertEquals(5, BackendLogin.call(server, token, "westudy-user/signIn/signInRecord/" + me, null)
                .getAsJsonObject("data").get("scoreTotal").getAsInt());
    }

    @Test
    public void tasksFillBothTabsAndFiveHundredPointsRedeemADay() throws Exception {
        long me = BackendLogin.signIn(server, "13800000362");
        server.addPoints(me, 600, "活动奖励");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PointsPromotionsActivity.class).putExtra("userId", me);
        PointsPromotionsActivity activity = Robolectric.buildActivity(PointsPromotionsActivity.class, intent).setup().get();
        java.lang.reflect.Field field = PointsPromotionsActivity.class.getDeclaredField("fragmentList");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        java.util.List<TaskListFragment> tabs = (java.util.List<TaskListFragment>) field.get(activity);
        // Both tabs load on their own, so the wait covers two tasks in each fragment before either
        // is inspected.
        assertTrue(BackendLogin.await(() -> tabs.get(0).tasks.size() == 2 && tabs.get(1).tasks.size() == 2));
        // Checks the task id of the first task in the first tab; the first task in the second tab
        // is the room-creation task.
        assertEquals(161, tabs.get(0).tasks.get(0).getTaskId());
        assertEquals("创建一个自习室", tabs.get(1).tasks.get(0).getContent());

        field = PointsPromotionsActivity.class.getDeclaredField("binding");
        field.setAccessible(true);
        DetailBinding binding = (DetailBinding) field.get(activity);
        assertTrue(BackendLogin.await(() -> "500积分兑换".contentEquals(binding.redeemOneDayButton.getText())));
        binding.redeemOneDayButton.performClick();
        // The redeem click opens a confirmation whose action view is found from the decor view;
        // this waits until it exists before clicking it.
        BackendLogin.await(() -> activity.getWindow().getDecorView().findViewById(com.sy.westudy.R.id.action) != null);
        activity.getWindow().getDecorView().findViewById(com.sy.westudy.R.id.action).performClick();
        // 600 points minus the 500 redeemed leaves 100 in the footer.
        assertTrue(BackendLogin.await(() -> "100".contentEquals(binding.footerText.getText())));
        String token = SharedPreUtil.getInstance().getPrefs().getString("token", "").substring(7);
        // A vipStatus of 1 on the backend shows the redeemed day was granted.
        assertEquals(1, BackendLogin.call(server, token, "westudy-user/users/homepage/self", null)
                .getAsJsonObject("data").get("vipStatus").getAsInt());
    }
}
