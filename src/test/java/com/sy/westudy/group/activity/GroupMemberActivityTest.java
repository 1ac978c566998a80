/*
 * Checks that the owner can remove a member from GroupMemberActivity. The owner creates a group
 * over HTTP, a second account applies, and the owner is signed in and opens the screen as builder.
 * A holder bound at the member's position exposes the remove button. The confirm dialog's button
 * is then found by its text through `withText`, and both the screen's list and the backend count
 * must drop to one.
 */
package com.sy.westudy.group.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sy.westudy.SocialSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Manage a group: the owner removes a member in GroupMemberActivity and the backend no longer counts them. */
@RunWith(RobolectricTestRunner.class)
public class GroupMemberActivityTest {
    private SocialSupport app;

    @Before
    public void setUp() throws Exception {
        app = new SocialSupport();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Depth-first search of the view tree that answers the first TextView whose text equals `text`
     * exactly, or null when none matches. It is used to reach the dialog's confirm button by its
     * label.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theOwnerRemovesAMember() throws Exception {
        JsonObject owner = app.login("13800003131");
        JsonObject member = app.login("13800003132");
        String groupId = app.call("westudy-group/group/create", owner, "{\"groupName\":\"Tidy group\"}")
                .getAsJsonObject("data").get("groupId").getAsString();
        // The group has no openVerify, so this apply admits the member directly, as the wait for
        // two members below relies on.
        app.call("westudy-group/group/approval/apply", member, "{\"groupId\":\"" + groupId + "\",\"applyReason\":\"hi\"}");
        SocialSupport.signIn(owner);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), GroupMemberActivity.class)
                .putExtra("groupId", groupId).putExtra("isBuilder", true);
        GroupMemberActivity screen = Robolectric.buildActivity(GroupMemberActivity.class, open).setup().get();
        assertTrue(SocialSupport.waitFor(() -> screen.members.size() == 2));
        // The holder is created and bound outside the RecyclerView's layout, so the button is
        // reached without scrolling or waiting for layout.
        app.group.adapter.MemberListAdapter.MemberViewHolder row = screen.adapter.createViewHolder(screen.recyclerView, 0);
        screen.adapter.bindViewHolder(row, 1);   // the member's row (row 0 is the owner)
        row.removeButton.performClick();
        View root = screen.getWindow().getDecorView();
        // The confirm dialog is searched by its label from the decor view, because it opens
        // asynchronously after the remove tap.
        assertTrue(SocialSupport.waitFor(() -> withText(root, "确定") != null));
        withText(root, "确定").performClick();

        // The screen's list and the backend total both fall from 2 to 1, leaving only the owner.
        assertTrue(SocialSupport.waitFor(() -> screen.members.size() == 1));
        assertEquals(1, app.call("westudy-group/group/user/list?groupId=" + groupId, owner, null)
                .getAsJsonObject("data").get("total").getAsInt());
    }
}
