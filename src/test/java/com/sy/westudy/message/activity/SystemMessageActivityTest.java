/*
 * Tests of SystemMessageActivity against a stub backend created for each test. Notices are seeded
 * through the server for the signed-in user, plus one for another account. The tests check that
 * the screen lists only that user's notices, in the order they were added, and that load-more
 * fetches the second page.
 */
package com.sy.westudy.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api2.ApiClient;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sy.westudy.BackendLogin;
import com.sy.westudy.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.BackendServer;

/** System notices: SystemMessageActivity lists the notices the backend holds for the user, newest last. */
@RunWith(RobolectricTestRunner.class)
public class SystemMessageActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendLogin.newServer();
        // The static ApiClient.instance is cleared both before and after each test, so no instance
        // left by another test carries over to this one.
        ApiClient.instance = null;
    }

    @After
    public void tearDown() {
        server.stop();
        ApiClient.instance = null;
    }

    @Test
    public void listsTheUsersSystemNotices() throws Exception {
        long me = BackendLogin.signIn(server, "13800000331");
        server.addSystemMessage(me, "欢迎来到自习室");
        server.addSystemMessage(me, "会员活动详见 https://example.org/vip");
        // A notice for a second account, which the list must not include: hence a count of 2, not
        // 3.
        server.addSystemMessage(BackendLogin.login(server, "13800000332").get("userId").getAsLong(), "别人的通知");
        SystemMessageActivity activity = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);

        // Waits for two items, the two notices belonging to me.
        assertTrue(BackendLogin.await(() -> list.getAdapter().getItemCount() == 2));
        list.measure(0, 0);
        // RecyclerView creates child views only once it is measured and laid out; without this,
        // getChildAt(0) would be null. The 1080x1920 bounds are just large enough to hold the
        // rows.
        list.layout(0, 0, 1080, 1920);
        TextView first = list.getChildAt(0).findViewById(R.id.content);
        // The first row holds the first notice added, which fixes the order as oldest first.
        assertEquals("欢迎来到自习室", first.getText().toString());
    }

    @Test
    public void loadMoreBringsTheSecondPage() throws Exception {
        long me = BackendLogin.signIn(server, "13800000333");
        // Twelve notices, so a first page of ten leaves two for the second page.
        for (int i = 1; i <= 12; i++) server.addSystemMessage(me, "通知" + i);
        SystemMessageActivity activity = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Only the first page of 10 is loaded when the screen opens.
        assertTrue(BackendLogin.await(() -> list.getAdapter().getItemCount() == 10));

        ((SmartRefreshLayout) activity.findViewById(R.id.srl_system_message)).autoLoadMore();
        // 10 + 2 = 12 once the second page is appended.
        assertTrue(BackendLogin.await(() -> list.getAdapter().getItemCount() == 12));
    }
}
