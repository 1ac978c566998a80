/*
 * Robolectric tests of the study-friend screens against a backend started by SocialSupport. Each
 * test logs in two accounts and signs the app in as me. It builds the needed state through
 * app.call requests made as one user or the other, then opens a screen and polls until the state
 * shows. The screens load asynchronously, so results are read through SocialSupport.waitFor rather
 * than at once.
 */
package com.sy.westudy.follow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sy.westudy.R;
import com.sy.westudy.SocialSupport;
import com.sy.westudy.user.activity.MyStudyFriendsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Find and add study friends: SearchActivityKotlin finds a user by name and sends a friend request; MyStudyFriendsActivity lists the friend once accepted. */
@RunWith(RobolectricTestRunner.class)
public class StudyFriendsTest {
    private SocialSupport app;
    /**
     * me is the account the app runs as; ann is the other party, who acts only through app.call
     * with her object passed as the caller.
     */
    private JsonObject me, ann;

    @Before
    public void setUp() throws Exception {
        app = new SocialSupport();
        me = app.login("13800002501");
        ann = app.login("13800002502");
        // Only me is signed in on the app side, so every screen opened below shows me's view of
        // the data.
        SocialSupport.signIn(me);
    }

    @After
    public void tearDown() {
        // Stops the backend created in setUp; each test builds a new SocialSupport, so no users or
        // requests carry over between tests.
        app.stop();
    }

    @Test
    public void searchingByNameSendsAFriendRequest() throws Exception {
        SearchActivityKotlin screen = Robolectric.buildActivity(SearchActivityKotlin.class).setup().get();
        screen.findViewById(R.id.radio_left).performClick();
        ((EditText) screen.findViewById(R.id.search_edit)).setText(SocialSupport.name(ann));
        screen.findViewById(R.id.search).performClick();

        RecyclerView results = screen.findViewById(R.id.search_recycler);
        // Waits for exactly one result row, so the getChildAt(0) below can only be ann's row.
        assertTrue(SocialSupport.waitFor(() -> results.getAdapter().getItemCount() == 1));
        SocialSupport.text(results);
        TextView add = results.getChildAt(0).findViewById(R.id.friend_state);
        add.performClick();

        // The request is answered asynchronously, so the label is polled until it reads "已发送"
        // instead of being read right after the click.
        assertTrue(SocialSupport.waitFor(() -> "已发送".contentEquals(add.getText())));
        // The check is made from ann's side: pageFriendsRecord is called as ann, the receiver, and
        // its data.rows holds the requests she has been sent.
        JsonArray requests = app.call("westudy-friend/user/pageFriendsRecord", ann, "{\"pageNumber\":1,\"pageSize\":15}")
                .getAsJsonObject("data").getAsJsonArray("rows");
        assertEquals(1, requests.size());
        // The single request must name me as its sender through userId.
        assertEquals(SocialSupport.id(me), requests.get(0).getAsJsonObject().get("userId").getAsLong());
    }

    @Test
    public void anAcceptedFriendIsListed() throws Exception {
        // me asks ann to be a friend first, because the accept in the next call refers to this
        // pending request.
        app.call("westudy-friend/user/applyBindFriends?friendsUserId=" + SocialSupport.id(ann), me, null);
        // ann accepts with actionType=1, passing me's id as friendsUserId, so the friendship
        // exists on both sides before the screen is opened.
        app.call("westudy-friend/user/bindFriends?actionType=1&friendsUserId=" + SocialSupport.id(me), ann, null);
        MyStudyFriendsActivity screen = Robolectric.buildActivity(MyStudyFriendsActivity.class).setup().get();

        assertTrue(SocialSupport.waitFor(() -> screen.friends.size() == 1));
        // The rendered rows serve as the assertion message, so a failure prints what the list
        // actually showed.
        String shown = SocialSupport.rows(screen.recyclerView, screen.adapter);
        assertTrue(shown, shown.contains(SocialSupport.name(ann)));
    }

    @Test
    public void aRequestToMeIsListed() throws Exception {
        // The reverse of the request above: ann asks me, so the request appears in my invite list.
        app.call("westudy-friend/user/applyBindFriends?friendsUserId=" + SocialSupport.id(me), ann, null);
        com.sy.westudy.message.activity.StudyFriendInviteActivity screen =
                Robolectric.buildActivity(com.sy.westudy.message.activity.StudyFriendInviteActivity.class).setup().get();

        android.view.View page = screen.getWindow().getDecorView();
        // The page text is both the failure message and the polled condition, so a timeout prints
        // what was on screen.
        assertTrue(SocialSupport.text(page), SocialSupport.waitFor(() -> SocialSupport.text(page).contains(SocialSupport.name(ann))));
        // A pending request row offers the accept label "同意".
        assertTrue(SocialSupport.text(page).contains("同意"));
    }

    @Test
    public void aDeleteTheServerRefusesKeepsTheRow() throws Exception {
        // Waits until ann's request row is on screen before the test goes on.
        View page = openInvitesFrom(ann);
        // deleted already on another device: the server answers this delete with a failure code
        app.call("westudy-friend/user/deleteInvitationRecord?friendUserId=" + SocialSupport.id(ann), me, null);
        ((View) find(page, "删除").getParent()).performClick();
        // The click opens a confirmation dialog, and the delete is sent only after its tvConfirm
        // is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();

        // The failure is shown as a toast, which is polled because the server's answer arrives
        // asynchronously.
        assertTrue(SocialSupport.waitFor(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast())));
        // The row must stay on screen after the refused delete.
        assertTrue(SocialSupport.text(page).contains(SocialSupport.name(ann)));
    }

    @Test
    public void aClearTheServerRefusesKeepsTheRows() throws Exception {
        View page = openInvitesFrom(ann);
        app.call("westudy-user/users/logout", me, null); // the session ends: the clear is answered 401
        find(page, "清空").performClick();
        // As with the single delete, the clear goes out only after confirmation.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();

        assertTrue(SocialSupport.waitFor(() -> "清空失败".equals(ShadowToast.getTextOfLatestToast())));
        // After the refused clear, ann's row is still shown.
        assertTrue(SocialSupport.text(page).contains(SocialSupport.name(ann)));
    }

    /** Opens StudyFriendInviteActivity once from's friend request to me is listed there. */
    private View openInvitesFrom(JsonObject from) throws Exception {
        // The request is made before the screen is built, so the screen's first load already
        // includes it.
        app.call("westudy-friend/user/applyBindFriends?friendsUserId=" + SocialSupport.id(me), from, null);
        com.sy.westudy.message.activity.StudyFriendInviteActivity screen =
                Robolectric.buildActivity(com.sy.westudy.message.activity.StudyFriendInviteActivity.class).setup().get();
        View page = screen.getWindow().getDecorView();
        // Returns only once from's name is shown, which lets callers look up that row's buttons by
        // text straight away.
        assertTrue(SocialSupport.waitFor(() -> SocialSupport.text(page).contains(SocialSupport.name(from))));
        return page;
    }

    /**
     * Depth-first search of the view tree for the first TextView whose text equals text exactly.
     * It returns null when none matches, so callers that dereference the result fail with a
     * NullPointerException.
     */
    private static TextView find(View v, String text) {
        // contentEquals compares the view's CharSequence by content, so styled or spanned text
        // matches as well as a plain String.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        // Reached only when neither this view nor any view below it matches.
        return null;
    }
}
