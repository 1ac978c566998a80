/*
 * Creates two accounts through SocialSupport, signs the app in as the first, and opens
 * PersonalInfoActivityKotlin on the second through the userId extra. It then clicks follow.
 * Success is checked on the button text and on the first account's follow list, fetched directly
 * from the backend.
 */
package com.sy.westudy.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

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
import org.robolectric.RuntimeEnvironment;

/** A user's profile: PersonalInfoActivityKotlin shows the user, "+ 关注" makes the backend hold the follow. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityKotlinTest {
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
    public void followingFromTheProfileIsHeldByTheBackend() throws Exception {
        JsonObject me = app.login("13800002301");
        JsonObject ta = app.login("13800002302");
        // Both accounts exist on the backend, but only me is signed into the app, so the profile
        // of ta is viewed and followed by me.
        SocialSupport.signIn(me);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PersonalInfoActivityKotlin.class)
                .putExtra("userId", SocialSupport.id(ta));
        PersonalInfoActivityKotlin screen = Robolectric.buildActivity(PersonalInfoActivityKotlin.class, open).setup().get();
        TextView follow = screen.findViewById(R.id.follow_button);
        TextView name = screen.findViewById(R.id.name_text);
        // Waiting for "+ 关注" also shows the profile finished loading before the name is compared
        // and the button clicked.
        assertTrue(SocialSupport.waitFor(() -> "+ 关注".contentEquals(follow.getText())));
        assertEquals(SocialSupport.name(ta), name.getText().toString());

        follow.performClick();

        assertTrue(SocialSupport.waitFor(() -> "已关注".contentEquals(follow.getText())));
        // pageNumber 1 with pageSize 15 fetches the first page; with one follow made it must hold
        // exactly one row, pointing at ta.
        JsonArray follows = app.call("westudy-friend/user/follows", me, "{\"pageNumber\":1,\"pageSize\":15}")
                .getAsJsonObject("data").getAsJsonArray("rows");
        assertEquals(1, follows.size());
        assertEquals(SocialSupport.id(ta), follows.get(0).getAsJsonObject().get("followUserId").getAsLong());
    }
}
