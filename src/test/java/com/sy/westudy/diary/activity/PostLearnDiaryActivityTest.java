/*
 * Runs PostLearnDiaryActivity against the SocialSupport backend for one signed-in user. A verified
 * user posts text with a topic picked in ChooseDiaryTopicActivity, and the post is read back from
 * the user's diary page on the backend. An empty post is refused on the screen itself. An
 * unverified user gets the upgrade dialog and nothing is posted. The real-name state in
 * LiveSpeakPermission is reset around each test, and myDiaries reads what the backend actually
 * holds.
 */
package com.sy.westudy.diary.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import app.api2.LiveSpeakPermission;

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
import org.robolectric.shadows.ShadowToast;

/** Post a diary: PostLearnDiaryActivity sends text + topic and the backend holds it; an empty post is refused. */
@RunWith(RobolectricTestRunner.class)
public class PostLearnDiaryActivityTest {
    private SocialSupport app;
    /**
     * Login data for the signed-in user; SocialSupport.id reads the user id from it.
     */
    private JsonObject me;

    @Before
    public void setUp() throws Exception {
        app = new SocialSupport();
        me = app.login("13800002201");
        SocialSupport.signIn(me);
        // Clears the cached real-name state, so the first publish tap in each test has to fetch
        // it.
        LiveSpeakPermission.INSTANCE.reset();
    }

    @After
    public void tearDown() {
        LiveSpeakPermission.INSTANCE.reset();
        app.stop();
    }

    /**
     * Reads the user's own diaries straight from the backend, independent of what the screen
     * shows.
     */
    private JsonArray myDiaries() throws Exception {
        return app.call("westudy-moments/moments/user/page?userId=" + SocialSupport.id(me), me, null)
                .getAsJsonObject("data").getAsJsonArray("rows");
    }

    @Test
    public void aVerifiedUserPostsADiaryWithATopic() throws Exception {
        // Marked on the server before the screen asks, so the fetch answers verified.
        app.server.setRealNameVerified(SocialSupport.id(me), true);
        PostLearnDiaryActivity screen = Robolectric.buildActivity(PostLearnDiaryActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.content)).setText("two chapters of algebra");
        // the topic typed in ChooseDiaryTopicActivity comes back to the post (request code 18)
        ChooseDiaryTopicActivity chooser = Robolectric.buildActivity(ChooseDiaryTopicActivity.class).setup().get();
        // The topic goes into the chooser's field, and the header's right button confirms it and
        // finishes the chooser.
        chooser.topicEdit.setText("考研");
        chooser.header.getTvRight().performClick();
        assertTrue(SocialSupport.waitFor(chooser::isFinishing));
        // The two activities are built separately, so the chooser's result Intent is handed to the
        // post screen by hand, with request code 18.
        screen.onActivityResult(18, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());

        // No real-name state is cached yet, so this tap only starts the check; the second tap
        // publishes.
        screen.findViewById(R.id.publish).performClick(); // the first tap fetches the real-name state
        assertTrue(SocialSupport.waitFor(LiveSpeakPermission::isRealNameVerified));
        screen.findViewById(R.id.publish).performClick();

        assertTrue(SocialSupport.waitFor(screen::isFinishing));
        // The success toast appears before the screen closes.
        assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());
        JsonArray mine = myDiaries();
        assertEquals(1, mine.size());
        assertEquals("two chapters of algebra", mine.get(0).getAsJsonObject().get("content").getAsString());
        assertEquals("考研", mine.get(0).getAsJsonObject().get("topicName").getAsString());
    }

    @Test
    public void anEmptyPostIsRefused() throws Exception {
        PostLearnDiaryActivity screen = Robolectric.buildActivity(PostLearnDiaryActivity.class).setup().get();
        screen.findViewById(R.id.publish).performClick();

        // An empty text is refused on the screen, before any request, so the screen stays open and
        // the backend holds nothing.
        assertEquals("发布内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals(0, myDiaries().size());
    }

    @Test
    public void withoutRealNameVerificationNothingIsPosted() throws Exception {
        PostLearnDiaryActivity screen = Robolectric.buildActivity(PostLearnDiaryActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.content)).setText("no id yet");
        screen.findViewById(R.id.publish).performClick();
        // A non-zero lastCheckTime shows that the real-name check has returned, so the second tap
        // acts on its answer.
        SocialSupport.waitFor(() -> LiveSpeakPermission.lastCheckTime != 0);
        screen.findViewById(R.id.publish).performClick();

        assertFalse(LiveSpeakPermission.isRealNameVerified());
        // An unverified user gets the UpgradeDialog instead of a post.
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("UpgradeDialog") != null);
        assertFalse(screen.isFinishing());
        assertEquals(0, myDiaries().size());
    }
}
