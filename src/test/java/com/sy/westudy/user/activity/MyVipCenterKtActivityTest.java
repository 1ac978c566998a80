/*
 * Tests the VIP centre screen under Robolectric against a stub BackendServer. Each test starts a
 * new server, and ApiClient.instance is cleared both before and after, so an instance from one
 * test is not carried into the next. The payment test buys a card with WeChat and then asks the
 * server itself whether the order is unpaid and whether vipStatus is 0. The offline test stops the
 * server, leaves the screen and counts toasts over simulated time, and the last test checks the
 * agreement box's state and drawable.
 */
package com.sy.westudy.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.api2.ApiClient;

import com.google.gson.JsonObject;
import com.sy.westudy.BackendLogin;
import com.sy.westudy.R;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.MyVipPrivacyCheckbox;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

/** VIP centre: the cards are shown, a WeChat payment makes an order that stays unpaid, and no VIP is granted. */
@RunWith(RobolectricTestRunner.class)
public class MyVipCenterKtActivityTest {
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
    public void paymentStaysUnpaidAndGrantsNoVip() throws Exception {
        long me = BackendLogin.signIn(server, "13800000351");
        // The stored token has its first seven characters cut off before it is reused for direct
        // calls to the server.
        String token = SharedPreUtil.getInstance().getPrefs().getString("token", "").substring(7);
        MyVipCenterKtActivity activity = Robolectric.buildActivity(MyVipCenterKtActivity.class).setup().get();
        RecyclerView cards = activity.findViewById(R.id.price_list);
        // The stub's price list has two cards, and each of the listed texts must appear somewhere
        // in the list.
        assertTrue(BackendLogin.await(() -> cards.getAdapter().getItemCount() == 2));
        assertTrue(BackendLogin.texts(cards).containsAll(java.util.List.of("月卡", "25", "¥30")));

        activity.findViewById(R.id.buy_button).performClick();
        View decor = activity.getWindow().getDecorView();
        assertTrue(BackendLogin.await(() -> decor.findViewById(R.id.wechat) != null
                && decor.findViewById(R.id.wechat).getVisibility() == View.VISIBLE));
        decor.findViewById(R.id.wechat).performClick();
        // outTradeNo is private, so it is read by reflection. It becomes non-null once the screen
        // holds an order number from the payment step.
        Field trade = MyVipCenterKtActivity.class.getDeclaredField("outTradeNo");
        trade.setAccessible(true);
        assertTrue(BackendLogin.await(() -> {
            try {
                return trade.get(activity) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }));

        // The order and VIP state are read straight from the server with the user's own token, not
        // from the screen.
        JsonObject order = BackendLogin.call(server, token, "westudy-paycenter/order/status?outTradeNo=" + trade.get(activity), null)
                .getAsJsonObject("data");
        assertNotNull(order);
        assertEquals(0, order.get("status").getAsInt());
        assertEquals(0, BackendLogin.call(server, token, "westudy-user/vip/gather?userId=" + me, null)
                .getAsJsonObject("data").get("vipStatus").getAsInt());
    }

    /** Offline, the price list retries every 3 s while the screen is open, and stops once it is left. */
    @Test
    public void leavingWhileOfflineStopsThePriceRetries() throws Exception {
        BackendLogin.signIn(server, "13800000353");
        // The server is stopped before the screen opens, so the price request fails and the
        // network error toast appears.
        server.stop();
        ActivityController<MyVipCenterKtActivity> screen = Robolectric.buildActivity(MyVipCenterKtActivity.class).setup();
        assertTrue(BackendLogin.await(() -> "网络异常,请稍后再试".equals(ShadowToast.getTextOfLatestToast())));
        // The screen is run through its lifecycle down to destroy and the toast record is cleared,
        // so any later toast can only come from a retry after leaving.
        screen.pause().stop().destroy();
        ShadowToast.reset();
        // 40 rounds of 250 ms move the main looper on by 10 s, which covers three 3 s retry
        // periods. The 25 ms sleep gives a request running off the main thread real time to fail
        // and post back.
        for (int i = 0; i < 40; i++) { // 10 s on the screen's clock, with time for a request to fail
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            Thread.sleep(25);
        }
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /** The agreement box starts ticked, and its image says so (the field alone left it drawn empty). */
    @Test
    public void theAgreementBoxStartsTickedAndDrawsTheTick() throws Exception {
        BackendLogin.signIn(server, "13800000352");
        MyVipCenterKtActivity activity = Robolectric.buildActivity(MyVipCenterKtActivity.class).setup().get();
        MyVipPrivacyCheckbox box = activity.findViewById(R.id.agreement_check_box);
        assertTrue(box.getChecked());
        // getCreatedFromResId shows which drawable resource the icon was loaded from, so this
        // checks the drawn tick, not only the checked flag.
        assertEquals(R.drawable.my_vip_baseline_done2, Shadows.shadowOf(box.icon.getDrawable()).getCreatedFromResId());
    }
}
