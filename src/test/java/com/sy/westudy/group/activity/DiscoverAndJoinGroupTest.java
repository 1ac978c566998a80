/*
 * Works group discovery and joining as a second account. setUp has the owner create one group over
 * HTTP with openVerify 1 and signs `me` into the app. AllGroupsActivity must then list that single
 * group. SendJoinGroupActivity, opened with its groupId, sends a join request with a reason, and
 * the owner reads it back from the backend's pending list.
 */
package com.sy.westudy.group.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sy.westudy.SocialSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Discover and join groups: AllGroupsActivity lists the backend's groups, SendJoinGroupActivity sends a join request the owner then sees. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverAndJoinGroupTest {
    private SocialSupport app;
    private JsonObject owner, me;
    private String groupId;

    @Before
    public void setUp() throws Exception {
        app = new SocialSupport();
        owner = app.login("13800002801");
        me = app.login("13800002802");
        // Created with openVerify 1, so `me`'s request is held for the owner's approval, and that
        // is why it shows up in the pending list below.
        groupId = app.call("westudy-group/group/create", owner, "{\"groupName\":\"Night owls\",\"groupDesc\":\"late study\",\"openVerify\":1}")
                .getAsJsonObject("data").get("groupId").getAsString();
        // Only `me` is signed in; the owner acts solely through HTTP with its own account object.
        SocialSupport.signIn(me);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void allGroupsListsTheBackendsGroups() throws Exception {
        AllGroupsActivity screen = Robolectric.buildActivity(AllGroupsActivity.class).setup().get();

        // Exactly one group exists on the backend, so the screen's list must hold one before its
        // rows are read.
        assertTrue(SocialSupport.waitFor(() -> screen.groups.size() == 1));
        String shown = SocialSupport.rows(screen.recyclerView);
        assertTrue(shown, shown.contains("Night owls"));
    }

    @Test
    public void aJoinRequestWaitsForTheOwner() throws Exception {
        // The groupId extra selects which group the request goes to.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SendJoinGroupActivity.class).putExtra("groupId", groupId);
        SendJoinGroupActivity screen = Robolectric.buildActivity(SendJoinGroupActivity.class, open).setup().get();
        screen.getBinding().inputEdit.setText("I study at night too");
        // The reason is typed before titleText is tapped to send, so it travels with the request.
        screen.getBinding().titleText.performClick();

        // thirdRow becoming visible is the screen's signal that sending finished, so the backend
        // is queried only after it.
        assertTrue(SocialSupport.waitFor(() -> screen.getBinding().thirdRow.getVisibility() == View.VISIBLE));
        JsonArray pending = app.call("westudy-group/group/approval/pending?groupId=" + groupId, owner, null).getAsJsonArray("data");
        assertEquals(1, pending.size());
        // The owner's pending list holds the one request, carrying the typed reason and `me`'s id.
        assertEquals("I study at night too", pending.get(0).getAsJsonObject().get("applyReason").getAsString());
        assertEquals(SocialSupport.id(me), pending.get(0).getAsJsonObject().get("userId").getAsLong());
    }
}
