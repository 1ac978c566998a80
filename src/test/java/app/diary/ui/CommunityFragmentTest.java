/*
 * Drives the study-circle feed against a backend reached through SocialSupport. Each test logs
 * users in, seeds diaries, follows and friendships with call, and signs one user in. It then hosts
 * a fragment in a bare Robolectric FragmentActivity and polls on-screen text or fields until the
 * backend's data appears. The first test walks CommunityFragment's three ViewPager tabs and opens
 * a friend's profile. The second checks that RecommendFragment keeps a row when the report screen
 * is cancelled and drops it only after a report is published.
 */
package app.diary.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.sy.westudy.SocialSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The study-circle feed: CommunityFragment's tabs list the diaries the backend holds (latest, follow feed, study friends). */
@RunWith(RobolectricTestRunner.class)
public class CommunityFragmentTest {
    /**
     * A new instance is made in setUp for every test and stopped in tearDown, so each test starts
     * with its own backend helper.
     */
    private SocialSupport app;

    @Before
    public void setUp() throws Exception {
        app = new SocialSupport();
    }

    @After
    public void tearDown() {
        // Runs after each test, also when an assertion failed.
        app.stop();
    }

    @Test
    public void theFeedTabsListTheBackendsDiaries() throws Exception {
        JsonObject me = app.login("13800002001");
        JsonObject friend = app.login("13800002002");
        JsonObject stranger = app.login("13800002003");
        // Each login result is passed to call as the acting user; both diaries use visibleScope 0
        // so the latest tab can list them.
        app.call("westudy-moments/moments/publish", friend, "{\"content\":\"friend read 40 pages\",\"visibleScope\":0}");
        app.call("westudy-moments/moments/publish", stranger, "{\"content\":\"stranger solved 12 problems\",\"visibleScope\":0}");
        // me follows friend; the 关注 tab check further down depends on this follow.
        app.call("westudy-friend/user/followUser?followUserId=" + SocialSupport.id(friend), me, null);
        JsonObject mate = app.login("13800002004");
        app.call("westudy-friend/user/applyBindFriends?friendsUserId=" + SocialSupport.id(me), mate, null);
        // mate applied to bind with me, and me accepts with actionType=1; the 道友 tab is then
        // expected to show mate's name.
        app.call("westudy-friend/user/bindFriends?actionType=1&friendsUserId=" + SocialSupport.id(mate), me, null);
        // Signing in and binding the socket service happen before the fragment is added, so its
        // first requests already run as me.
        SocialSupport.signIn(me);
        SocialSupport.bindSocketService();

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CommunityFragment feed = new CommunityFragment();
        // commitNow attaches the fragment synchronously, so its views exist when the decor view is
        // read.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        View root = host.getWindow().getDecorView();
        // The whole on-screen text is the assertion message, so a failure shows what the feed drew
        // instead.
        assertTrue(SocialSupport.text(root), SocialSupport.waitFor(() -> SocialSupport.text(root).contains("stranger solved 12 problems")));
        // The row must come from the 最新 list nested in the first tab's DiaryHomeFragment, not just
        // anywhere in the window.
        DiaryListFragment latest = (DiaryListFragment) ((DiaryHomeFragment) feed.fragments.get(0)).fragments.get(0);   // 最新: its list draws the rows
        assertTrue(SocialSupport.text(latest.recyclerView).contains("stranger solved 12 problems"));

        feed.viewPager.setCurrentItem(1);   // 关注
        assertTrue(SocialSupport.waitFor(() -> SocialSupport.text(root).contains("friend read 40 pages")));
        // The follow tab shows the author's name beside the diary.
        assertTrue(SocialSupport.text(root).contains(SocialSupport.name(friend)));

        feed.viewPager.setCurrentItem(2);   // 道友
        assertTrue(SocialSupport.waitFor(() -> SocialSupport.text(root).contains(SocialSupport.name(mate))));
        ((follow.FollowFriendFragment) feed.fragments.get(2)).recyclerView.getChildAt(0).performClick();   // a friend opens their profile
        // The click's intent is taken from the host's started-activity queue; its userId extra, 0
        // when missing, must equal mate's id.
        android.content.Intent profile = org.robolectric.Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(SocialSupport.id(mate), profile.getLongExtra("userId", 0));
    }

    @Test
    public void onlyASentReportTakesTheRowOffTheRecommendList() throws Exception {
        JsonObject me = app.login("13800002011");
        JsonObject author = app.login("13800002012");
        app.call("westudy-moments/moments/publish", author, "{\"content\":\"older diary\",\"visibleScope\":0}");
        app.call("westudy-moments/moments/publish", author, "{\"content\":\"newer diary\",\"visibleScope\":0}");
        SocialSupport.signIn(me);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RecommendFragment list = new RecommendFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        // Waits until both of the author's diaries are loaded; first keeps the content at position
        // 0 to tell later which row went.
        assertTrue(SocialSupport.waitFor(() -> list.diaries.size() == 2));
        String first = list.diaries.get(0).getContent();
        SocialSupport.text(host.getWindow().getDecorView());
        // The first row's report control starts the report screen for a result.
        list.recyclerView.getChildAt(0).findViewById(com.sy.westudy.R.id.ll_report).performClick();
        org.robolectric.shadows.ShadowActivity shadow = org.robolectric.Shadows.shadowOf(host);
        android.content.Intent report = shadow.getNextStartedActivityForResult().intent;

        shadow.receiveResult(report, android.app.Activity.RESULT_CANCELED, null);   // backed out of the report screen
        // A cancelled result leaves both rows in place.
        assertEquals(2, list.diaries.size());

        list.recyclerView.getChildAt(0).findViewById(com.sy.westudy.R.id.ll_report).performClick();
        report = shadow.getNextStartedActivityForResult().intent;
        // The report screen is built from the same intent the list sent, so it receives the same
        // extras.
        com.sy.westudy.live.ReportActivity screen = Robolectric.buildActivity(com.sy.westudy.live.ReportActivity.class, report).setup().get();
        screen.findViewById(com.sy.westudy.R.id.report_guanggao).performClick();
        ((android.widget.EditText) screen.findViewById(com.sy.westudy.R.id.edit_content)).setText("advert");
        screen.findViewById(com.sy.westudy.R.id.report_publish_btn).performClick();
        // Publishing finishes the screen; the wait also covers the report request.
        assertTrue(SocialSupport.waitFor(screen::isFinishing));
        // The screen's own result code and intent are handed back to the list, as Android does
        // when the screen returns.
        shadow.receiveResult(report, org.robolectric.Shadows.shadowOf(screen).getResultCode(), org.robolectric.Shadows.shadowOf(screen).getResultIntent());
        assertEquals(1, list.diaries.size());
        // Exactly one row remains, and its content differs from first, so it was the reported row
        // that left.
        assertTrue(!first.equals(list.diaries.get(0).getContent()));
    }
}
