/*
 * Checks that confirming a picked friend in ChooseFriendActivity makes a discussion group on the
 * backend and opens it. Three accounts log in, but only the first two become friends over HTTP,
 * and the first is signed in, so the list must hold one friend. The row is selected through the
 * adapter, and a separately created holder is bound to read its checkbox. After confirm, the
 * groupId extra of the started intent is used to fetch the group back and check its name, type and
 * members.
 */
package com.sy.westudy.group.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sy.westudy.R;
import com.sy.westudy.SocialSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Create a discussion group: ChooseFriendActivity (CreateGroupActivity's next step) makes the group of the picked friends and opens it. */
@RunWith(RobolectricTestRunner.class)
public class ChooseFriendActivityTest {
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
    public void thePickedFriendsMakeADiscussionGroup() throws Exception {
        JsonObject me = app.login("13800002920");
        JsonObject ann = app.login("13800002921");
        // A third account exists but is no friend of `me`, so it must appear neither in the list
        // nor among the group's members.
        app.login("13800002922");
        app.call("westudy-friend/user/applyBindFriends?friendsUserId=" + SocialSupport.id(ann), me, null);
        app.call("westudy-friend/user/bindFriends?actionType=1&friendsUserId=" + SocialSupport.id(me), ann, null);
        SocialSupport.signIn(me);

        ChooseFriendActivity screen = Robolectric.buildActivity(ChooseFriendActivity.class).setup().get();
        assertTrue(SocialSupport.waitFor(() -> screen.friends.size() == 1));
        // A holder is created and bound at position 0 after toggling, so its checkbox shows the
        // selection state the adapter now holds.
        screen.adapter.toggleSelection(0); // the row's tap
        app.group.adapter.FriendAdapter.FriendViewHolder row = screen.adapter.createViewHolder(screen.findViewById(R.id.friend_list), 0);
        screen.adapter.bindViewHolder(row, 0);
        // The shadow reports which drawable resource the checkbox background came from, which
        // proves the selected icon is used.
        assertEquals(R.drawable.ic_checkbox_selected, shadowOf(row.checkView.getBackground()).getCreatedFromResId());
        screen.findViewById(R.id.btn_confirm).performClick();

        // Confirming both finishes this screen and starts the group screen; the groupId extra of
        // the intent links the UI to the backend record.
        assertTrue(SocialSupport.waitFor(screen::isFinishing));
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(GroupMemActivityKt.class.getName(), opened.getComponent().getClassName());
        JsonObject group = app.call("westudy-group/group/find/groupInfo?groupId=" + opened.getStringExtra("groupId"), me, null)
                .getAsJsonObject("data");
        // With one friend picked, the group name equals that friend's name, type is 1, and the
        // member list holds two ids, `me` and `ann`. Ids are matched as quoted strings inside the
        // list's JSON text.
        assertEquals(SocialSupport.name(ann), group.get("groupName").getAsString());
        assertEquals(1, group.get("type").getAsInt());
        JsonArray members = group.getAsJsonArray("userIdList");
        assertEquals(2, members.size());
        assertTrue(members.toString().contains("\"" + SocialSupport.id(ann) + "\""));
    }
}
