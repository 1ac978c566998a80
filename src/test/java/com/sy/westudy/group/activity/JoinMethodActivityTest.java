/*
 * Checks that JoinMethodActivity turns on join verification for an open group. The owner creates
 * the group without openVerify, signs in, and opens the screen with needVerify false. Two taps
 * pick the option and finish the screen. An apply made afterwards by a second account must then
 * come back pending, and the member count must stay at the owner alone.
 */
package com.sy.westudy.group.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.sy.westudy.SocialSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Manage a group: JoinMethodActivity turns on join verification, after which a join request waits for approval. */
@RunWith(RobolectricTestRunner.class)
public class JoinMethodActivityTest {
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
    public void turningOnVerificationMakesRequestsWait() throws Exception {
        JsonObject owner = app.login("13800003111");
        JsonObject applicant = app.login("13800003112");
        String groupId = app.call("westudy-group/group/create", owner, "{\"groupName\":\"Open doors\"}")
                .getAsJsonObject("data").get("groupId").getAsString();
        SocialSupport.signIn(owner);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), JoinMethodActivity.class)
                .putExtra("groupId", groupId).putExtra("needVerify", false);
        JoinMethodActivity screen = Robolectric.buildActivity(JoinMethodActivity.class, open).setup().get();
        // panelRight is tapped first and labelSub second; the second tap leads to the screen
        // finishing, which the wait below checks before any apply is sent.
        screen.getBinding().panelRight.performClick();
        screen.getBinding().labelSub.performClick();

        assertTrue(SocialSupport.waitFor(screen::isFinishing));
        JsonObject apply = app.call("westudy-group/group/approval/apply", applicant,
                "{\"groupId\":\"" + groupId + "\",\"applyReason\":\"hello\"}").getAsJsonObject("data");
        // With verification on, the apply answers status 0 and the total stays at 1. Compare
        // GroupMemberActivityTest, where an apply to a group without verification made the member
        // count 2.
        assertEquals(0, apply.get("status").getAsInt());
        assertEquals(1, app.call("westudy-group/group/user/list?groupId=" + groupId, owner, null)
                .getAsJsonObject("data").get("total").getAsInt());
    }
}
