/*
 * Checks that the owner approves a join request in GroupPendingActivity. The group is created with
 * openVerify 1, so the applicant's request waits. The owner is signed in and opens the screen with
 * the groupId. The request's reason must show, and the first row's button approves it. The
 * fragment's applyList must then empty and the backend must count two members.
 */
package com.sy.westudy.group.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sy.westudy.R;
import com.sy.westudy.SocialSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Manage a group: the owner approves a join request in GroupPendingActivity and the backend makes the applicant a member. */
@RunWith(RobolectricTestRunner.class)
public class GroupPendingActivityTest {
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
    public void theOwnerApprovesAJoinRequest() throws Exception {
        JsonObject owner = app.login("13800003101");
        JsonObject applicant = app.login("13800003102");
        // openVerify 1 makes the apply below wait for approval instead of admitting the applicant.
        String groupId = app.call("westudy-group/group/create", owner, "{\"groupName\":\"Verified only\",\"openVerify\":1}")
                .getAsJsonObject("data").get("groupId").getAsString();
        app.call("westudy-group/group/approval/apply", applicant, "{\"groupId\":\"" + groupId + "\",\"applyReason\":\"let me in\"}");
        SocialSupport.signIn(owner);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), GroupPendingActivity.class).putExtra("groupId", groupId);
        GroupPendingActivity screen = Robolectric.buildActivity(GroupPendingActivity.class, open).setup().get();
        View root = screen.getWindow().getDecorView();
        // The reason appearing anywhere in the window shows that the fragment has loaded the
        // request, so its first row exists.
        assertTrue(SocialSupport.waitFor(() -> SocialSupport.text(root).contains("let me in")));
        // The list lives in pendingJoinRequestsFragment's binding; child 0 is the only request.
        RecyclerView list = screen.pendingJoinRequestsFragment.binding.recyclerView;
        list.getChildAt(0).findViewById(R.id.btnTaskStatus).performClick();

        // Approval removes the request from the fragment's list, and the backend total becomes 2:
        // the owner plus the applicant.
        assertTrue(SocialSupport.waitFor(() -> screen.pendingJoinRequestsFragment.applyList.isEmpty()));
        JsonObject info = app.call("westudy-group/group/user/list?groupId=" + groupId, owner, null).getAsJsonObject("data");
        assertEquals(2, info.get("total").getAsInt());
    }
}
