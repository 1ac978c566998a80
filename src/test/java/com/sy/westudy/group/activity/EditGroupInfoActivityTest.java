/*
 * Saves a group notice through EditGroupInfoActivity and checks it on the backend. setUp creates a
 * group as the owner and signs the owner in. `editNotice` opens a fresh screen, types the text and
 * taps save. `notice` reads the stored value back as JSON text, so the two tests can compare it
 * exactly or compare it before and after.
 */
package com.sy.westudy.group.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Manage a group: EditGroupInfoActivity saves the group notice to the backend; empty text is not sent. */
@RunWith(RobolectricTestRunner.class)
public class EditGroupInfoActivityTest {
    private SocialSupport app;
    private JsonObject owner;
    private String groupId;

    @Before
    public void setUp() throws Exception {
        app = new SocialSupport();
        owner = app.login("13800003121");
        groupId = app.call("westudy-group/group/create", owner, "{\"groupName\":\"Notice board\"}")
                .getAsJsonObject("data").get("groupId").getAsString();
        SocialSupport.signIn(owner);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private EditGroupInfoActivity editNotice(String text) {
        // Type 3 with an empty starting content is what opens the screen on the notice; the
        // groupId extra picks the group.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), EditGroupInfoActivity.class)
                .putExtra("type", 3).putExtra("groupId", groupId).putExtra("content", "");
        EditGroupInfoActivity screen = Robolectric.buildActivity(EditGroupInfoActivity.class, open).setup().get();
        ((EditText) screen.findViewById(R.id.edit_text)).setText(text);
        ((CustomBaseHeader) screen.findViewById(R.id.header)).getTvRight().performClick();
        return screen;
    }

    /**
     * This answers the JSON element's text rather than a Java string, so a stored string keeps its
     * quotes, as the expected value in theNoticeIsSaved shows.
     */
    private String notice() throws Exception {
        return app.call("westudy-group/group/find/groupInfo?groupId=" + groupId, owner, null)
                .getAsJsonObject("data").get("groupNotice").toString();
    }

    @Test
    public void theNoticeIsSaved() throws Exception {
        EditGroupInfoActivity screen = editNotice("Quiet hours 9-11");

        // The screen finishes after a successful save, so the read that follows sees the stored
        // notice.
        assertTrue(SocialSupport.waitFor(screen::isFinishing));
        assertEquals("\"Quiet hours 9-11\"", notice());
    }

    @Test
    public void anEmptyNoticeIsNotSent() throws Exception {
        // The value is captured before editing, so the check holds whatever the group's initial
        // notice is.
        String before = notice();
        EditGroupInfoActivity screen = editNotice("");

        // Empty text gives a prompt toast, keeps the screen open, and leaves the backend value
        // unchanged.
        assertEquals("请先输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals(before, notice());
    }
}
