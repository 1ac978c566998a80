/*
 * Covers the check-in group path. CreateGroupActivity's second kind is picked, and the header's
 * right button is tapped only once `fansState` is loaded. With ten followers the chooser starts
 * SetDakaTargetActivity. Its name and description are fed in as activity results and then saved,
 * after which the backend must list the new group and the opened intent must carry its id. With no
 * followers, the same taps end in a toast and start no screen.
 */
package com.sy.westudy.group.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sy.westudy.R;
import com.sy.westudy.SocialSupport;
import com.sy.westudy.widgets.CustomBaseHeader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Create a check-in group: CreateGroupActivity (10 fans needed) -> SetDakaTargetActivity -> the backend holds it. */
@RunWith(RobolectricTestRunner.class)
public class CreateGroupActivityTest {
    private SocialSupport app;
    private JsonObject me;

    @Before
    public void setUp() throws Exception {
        app = new SocialSupport();
        me = app.login("13800002900");
        SocialSupport.signIn(me);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Both tests share these steps. The tap waits until `fansState` leaves -1, so it is judged on
     * a loaded follower count rather than on the field before it is set.
     */
    private CreateGroupActivity pickCheckInKind() throws Exception {
        CreateGroupActivity screen = Robolectric.buildActivity(CreateGroupActivity.class).setup().get();
        screen.findViewById(R.id.create_group_second).performClick();
        assertTrue(SocialSupport.waitFor(() -> screen.fansState != -1));
        ((CustomBaseHeader) screen.findViewById(R.id.sub_group_header)).getTvRight().performClick();
        return screen;
    }

    @Test
    public void aUserWithTenFansCreatesACheckInGroup() throws Exception {
        // i runs from 10 to 19 and is appended to the prefix, giving ten distinct accounts (e.g.
        // i=10 gives 13800002910) that each follow `me`, exactly the ten the class comment
        // requires.
        for (int i = 10; i < 20; i++) {
            app.call("westudy-friend/user/followUser?followUserId=" + SocialSupport.id(me), app.login("138000029" + i), null);
        }
        CreateGroupActivity chooser = pickCheckInKind();
        // The chooser must have started the target form, and that same intent opens the form
        // below.
        Intent next = shadowOf(chooser).getNextStartedActivity();
        assertEquals(SetDakaTargetActivity.class.getName(), next.getComponent().getClassName());

        SetDakaTargetActivity form = Robolectric.buildActivity(SetDakaTargetActivity.class, next).setup().get();
        // Request codes 32 and 33 deliver the name and the description as if returned by their
        // editor screens; the save tap after them sends both.
        form.onActivityResult(32, Activity.RESULT_OK, new Intent().putExtra("name", "Morning readers"));
        form.onActivityResult(33, Activity.RESULT_OK, new Intent().putExtra("des", "read at 6"));
        ((CustomBaseHeader) form.findViewById(R.id.header)).getTvRight().performClick();

        // The form finishes only after saving, so the backend query that follows sees the group.
        assertTrue(SocialSupport.waitFor(form::isFinishing));
        JsonArray mine = app.call("westudy-user/users/user/groups", me, null).getAsJsonArray("data");
        assertEquals(1, mine.size());
        JsonObject group = mine.get(0).getAsJsonObject();
        assertEquals("Morning readers", group.get("groupName").getAsString());
        // Type 2 marks the check-in kind, against the discussion group's type 1 in
        // ChooseFriendActivityTest; the only group of `me` must also be the one whose id the
        // finished form opened.
        assertEquals(2, group.get("type").getAsInt());
        Intent opened = shadowOf(form).getNextStartedActivity();
        assertEquals(group.get("groupId").getAsString(), opened.getStringExtra("groupId"));
    }

    @Test
    public void withFewerThanTenFansTheCheckInKindIsRefused() throws Exception {
        CreateGroupActivity chooser = pickCheckInKind();

        // setUp adds no followers, so the kind is refused with this toast and no next activity is
        // recorded (null).
        assertEquals("您的粉丝不足10人,未达到创建条件。", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(chooser).getNextStartedActivity());
    }
}
