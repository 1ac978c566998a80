/*
 * Tests of the follow, fans and blacklist screens with three accounts, signed in as me. Relations
 * are created as whichever user owns them through app.call, then the screen is opened and its list
 * field polled. Two tests hand-create one view holder and bind it twice to imitate recycling. They
 * check that the state left on the row by an unfollow or an unblock is reset when the row is bound
 * again.
 */
package com.sy.westudy.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.gson.JsonObject;
import com.sy.westudy.SocialSupport;

import adapters.BlackAdapter;
import adapters.FollowAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Follow/fans/blacklist: MyFollow, MyFans and MyBlackList list what the backend holds. */
@RunWith(RobolectricTestRunner.class)
public class FollowFansBlacklistTest {
    private SocialSupport app;
    private JsonObject me, ann, bob;

    @Before
    public void setUp() throws Exception {
        app = new SocialSupport();
        me = app.login("13800002601");
        ann = app.login("13800002602");
        bob = app.login("13800002603");
        // Only me is signed in; ann and bob act solely through app.call.
        SocialSupport.signIn(me);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void theFollowListShowsWhomIFollow() throws Exception {
        app.call("westudy-friend/user/followUser?followUserId=" + SocialSupport.id(ann), me, null);
        // me follows both, so the list must show two rows.
        app.call("westudy-friend/user/followUser?followUserId=" + SocialSupport.id(bob), me, null);
        MyFollowActivity screen = Robolectric.buildActivity(MyFollowActivity.class).setup().get();

        assertTrue(SocialSupport.waitFor(() -> screen.follows.size() == 2));
        // The rendered rows are the failure message, so a miss shows what was listed.
        String shown = SocialSupport.rows(screen.recyclerView, screen.adapter);
        assertTrue(shown, shown.contains(SocialSupport.name(ann)) && shown.contains(SocialSupport.name(bob)));
    }

    @Test
    public void aRowReusedAfterAnUnfollowStillOffersUnfollow() throws Exception {
        app.call("westudy-friend/user/followUser?followUserId=" + SocialSupport.id(ann), me, null);
        app.call("westudy-friend/user/followUser?followUserId=" + SocialSupport.id(bob), me, null);
        MyFollowActivity screen = Robolectric.buildActivity(MyFollowActivity.class).setup().get();
        assertTrue(SocialSupport.waitFor(() -> screen.follows.size() == 2));

        // A holder is built by hand with view type 0 and bound to position 0, standing in for a
        // row on screen without any scrolling.
        FollowAdapter.FollowViewHolder row = screen.adapter.createViewHolder(screen.recyclerView, 0);
        screen.adapter.bindViewHolder(row, 0);
        // The unfollow is given this holder, so the adapter updates that row once the server
        // answers; the wait below polls for its unfollow view to be hidden.
        screen.adapter.requestUnfollow(screen.userId, screen.follows.get(0).getFollowUserId(), row);
        assertTrue(SocialSupport.waitFor(() -> row.unfollowView.getVisibility() == View.GONE));
        // The same holder is rebound for the other user, who is still followed, so the bind has to
        // set the unfollow view back to visible, not merely leave it as the last action did.
        screen.adapter.bindViewHolder(row, 1);   // the row scrolls away and comes back for the other user
        assertEquals(View.VISIBLE, row.unfollowView.getVisibility());
    }

    @Test
    public void theFansListShowsWhoFollowsMe() throws Exception {
        // ann follows me, which makes ann my one fan.
        app.call("westudy-friend/user/followUser?followUserId=" + SocialSupport.id(me), ann, null);
        MyFansActivity screen = Robolectric.buildActivity(MyFansActivity.class).setup().get();

        assertTrue(SocialSupport.waitFor(() -> screen.fans.size() == 1));
        // getFansUserId gives a boxed Long, unboxed here for the comparison with SocialSupport.id.
        assertEquals(SocialSupport.id(ann), screen.fans.get(0).getFansUserId().longValue());
    }

    @Test
    public void theBlacklistShowsWhomIBlocked() throws Exception {
        // me blocks bob, so bob is the one blacklist entry.
        app.call("westudy-friend/user/joinBlacklist?friendsUserId=" + SocialSupport.id(bob), me, null);
        MyBlackListActivity screen = Robolectric.buildActivity(MyBlackListActivity.class).setup().get();

        assertTrue(SocialSupport.waitFor(() -> screen.blackList.size() == 1));
        assertTrue(SocialSupport.rows(screen.recyclerView, screen.adapter).contains(SocialSupport.name(bob)));
        assertTrue(screen.recyclerView.findViewById(com.sy.westudy.R.id.btn_unblock).isShown());   // 解除拉黑, not 拉黑
    }

    @Test
    public void aRowReboundAfterAnUnblockStillOffersBlock() throws Exception {
        app.call("westudy-friend/user/joinBlacklist?friendsUserId=" + SocialSupport.id(bob), me, null);
        MyBlackListActivity screen = Robolectric.buildActivity(MyBlackListActivity.class).setup().get();
        assertTrue(SocialSupport.waitFor(() -> screen.blackList.size() == 1));

        BlackAdapter.BlackViewHolder row = screen.adapter.createViewHolder(screen.recyclerView, 0);
        screen.adapter.bindViewHolder(row, 0);
        // Unblocks the listed user through the adapter, which updates this holder; the wait polls
        // for the block button to appear.
        screen.adapter.unblockUser(screen.blackList.get(0), row);
        assertTrue(SocialSupport.waitFor(() -> row.blockButton.getVisibility() == View.VISIBLE));
        // Rebinding position 0 must keep the post-unblock state: block shown, unblock hidden.
        screen.adapter.bindViewHolder(row, 0);   // the row scrolls away and comes back
        assertEquals(View.VISIBLE, row.blockButton.getVisibility());   // 拉黑, not 解除拉黑 again
        assertEquals(View.GONE, row.unblockButton.getVisibility());
    }
}
