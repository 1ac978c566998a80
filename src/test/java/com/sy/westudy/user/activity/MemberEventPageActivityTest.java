/*
 * Checks the member events screen with a stub backend. A signed-in user gets one published event,
 * and the list screen opens. The test polls its event list until the event arrives and reads the
 * first row's title. Then it clicks the row and builds the H5 screen from the recorded intent, to
 * see that its web view loads the event's page address.
 */
package com.sy.westudy.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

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

/** Member events: a published event is listed, and tapping it opens its H5 page. */
@RunWith(RobolectricTestRunner.class)
public class MemberEventPageActivityTest {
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
    public void tappedEventOpensItsPage() throws Exception {
        BackendLogin.signIn(server, "13800000372");
        // The third argument is the page address that the H5 screen must load later.
        server.addMemberEvent("暑期打卡挑战", "连续打卡30天送月卡", "https://events.example/summer.html");
        MemberEventPageActivity activity = Robolectric.buildActivity(MemberEventPageActivity.class).setup().get();
        // The event list fills asynchronously, so rows exist only after this poll succeeds.
        assertTrue(BackendLogin.await(() -> activity.getEventList().size() == 1));
        BackendLogin.texts(activity.getRecyclerView());
        View row = activity.getRecyclerView().getChildAt(0);
        assertEquals("暑期打卡挑战", ((TextView) row.findViewById(R.id.title)).getText().toString());

        row.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(MemberEventH5PagActivity.class.getName(), page.getComponent().getClassName());
        // Building the screen from the captured intent passes it the extras chosen by the click,
        // including the address.
        MemberEventH5PagActivity h5 = Robolectric.buildActivity(MemberEventH5PagActivity.class, page).setup().get();
        // Robolectric's web view shadow records the last URL loaded, which must be the event's
        // page address.
        assertEquals("https://events.example/summer.html", shadowOf(h5.webView).getLastLoadedUrl());
    }
}
