/*
 * Checks that CommunityFragment's feed tabs show the backend's diaries. The test builds a small
 * social graph through SocialSupport: a friend and a stranger each publish a public diary, the
 * user follows the friend, and a fourth user becomes a study friend after applying and being
 * accepted. The test then signs the user in, binds the socket service and adds the fragment. It
 * visits tab 0, then 1, then 2 through the ViewPager and waits for each tab's content. Last,
 * tapping the first study friend must start a profile screen carrying that friend's id.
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
    private SocialSupport app;

    @Before
    public void setUp() throws Exception {
        app = new SocialSupport();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void theFeedTabsListTheBackendsDiaries() throws Exception {
        JsonObject me = app.login("13800002001");
        JsonObject friend = app.login("13800002002");
        JsonObject stranger = app.login("13800002003");
        // visibleScope 0 is used for both diaries, so the stranger's post can reach the latest tab
        // without any tie to the user.
        app.call("westudy-moments/moments/publish", friend, "{\"content\":\"friend read 40 pages\",\"visibleScope\":0}");
        app.call("westudy-moments/moments/publish", stranger, "{\"content\":\"stranger solved 12 problems\",\"visibleScope\":0}");
        // Following the friend is what places the friend's diary on the follow tab.
        app.call("westudy-friend/user/followUser?followUserId=" + SocialSupport.id(friend), me, null);
        JsonObject mate = app.login("13800002004");
        app.call("westudy-friend/user/applyBindFriends?friendsUserId=" + SocialSupport.id(me), mate, null);
        // The user accepts the mate's application with actionType=1, which makes the mate appear
        // on the study-friends tab.
        app.call("westudy-friend/user/bindFriends?actionType=1&friendsUserId=" + SocialSupport.id(mate), me, null);
        SocialSupport.signIn(me);
        SocialSupport.bindSocketService();

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CommunityFragment feed = new CommunityFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        View root = host.getWindow().getDecorView();
        // Polls the whole window's text until the stranger's diary appears; the current text is
        // the failure message.
        assertTrue(SocialSupport.text(root), SocialSupport.waitFor(() -> SocialSupport.text(root).contains("stranger solved 12 problems")));
        // The first tab nests its own fragments, and its first child is the list checked here.
        DiaryListFragment latest = (DiaryListFragment) ((DiaryHomeFragment) feed.fragments.get(0)).fragments.get(0);   // 最新: its list draws the rows
        assertTrue(SocialSupport.text(latest.recyclerView).contains("stranger solved 12 problems"));

        feed.viewPager.setCurrentItem(1);   // 关注
        assertTrue(SocialSupport.waitFor(() -> SocialSupport.text(root).contains("friend read 40 pages")));
        // The row shows its author's name as well as the diary text.
        assertTrue(SocialSupport.text(root).contains(SocialSupport.name(friend)));

        feed.viewPager.setCurrentItem(2);   // 道友
        assertTrue(SocialSupport.waitFor(() -> SocialSupport.text(root).contains(SocialSupport.name(mate))));
        ((follow.FollowFriendFragment) feed.fragments.get(2)).recyclerView.getChildAt(0).performClick();   // a friend opens their profile
        android.content.Intent profile = org.robolectric.Shadows.shadowOf(host).getNextStartedActivity();
        // The default of 0 makes a missing extra fail the comparison.
        assertEquals(SocialSupport.id(mate), profile.getLongExtra("userId", 0));
    }
}
