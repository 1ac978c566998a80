/*
 * Creates a live room as one user, then signs in a second user and makes the two friends through
 * the friend endpoints. It then opens MinorModeLiveFragment as that second user and follows the
 * tap on the friend to the started room. Results are polled with await, because the strip, the
 * dialog and the start all happen after the calls that trigger them.
 */
package app.diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sy.westudy.R;
import com.sy.westudy.StudyJobSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

/**
 * Minor home: a friend studying in a room shows in the friends strip; tapping the friend asks
 * whether to enter, and entering starts that room.
 */
@RunWith(RobolectricTestRunner.class)
public class MinorModeLiveFragmentTest {
    private StudyJobSession session;

    @Before
    public void setUp() throws Exception {
        session = new StudyJobSession();
    }

    @After
    public void tearDown() {
        // Stopped in @After so the session ends even when an assertion fails.
        session.stop();
    }

    @Test
    public void entersTheRoomOfAFriend() throws Exception {
        // The first login's token stays local; it is used only for the room and the friend
        // request.
        JsonObject friend = session.login("13800000402");
        String friendToken = friend.get("access_token").getAsString();
        // Both the create call and its callBack call are made before the room is used.
        long roomId = session.call("POST", "westudy-studyroom/liveRoom/create", friendToken, "{\"roomName\":\"Maths\"}")
                .getAsJsonObject("data").get("id").getAsLong();
        session.call("POST", "westudy-studyroom/liveRoom/createCallBack", friendToken, "{\"id\":" + roomId + "}");
        // After this, session.userId and session.token belong to the second user, who views the
        // fragment.
        session.signIn("13800000401");
        session.call("GET", "westudy-friend/user/applyBindFriends?friendsUserId=" + session.userId, friendToken, null);
        // The second user answers the request with actionType=1, and then the friend is expected
        // in the strip.
        session.call("GET", "westudy-friend/user/bindFriends?actionType=1&friendsUserId=" + friend.get("userId"), session.token, null);

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its view can be looked up on the next
        // line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MinorModeLiveFragment()).commitNow();
        RecyclerView friends = activity.findViewById(R.id.friend_recycler);
        assertTrue(StudyJobSession.await(() -> friends.getChildCount() == 1));
        friends.getChildAt(0).performClick();
        assertTrue(StudyJobSession.await(() -> ShadowDialog.getLatestDialog() != null));
        TextView enter = ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok);
        assertTrue(enter.isShown() && enter.getText().length() > 0);

        enter.performClick();
        ShadowApplication app = shadowOf(activity.getApplication());
        assertTrue(StudyJobSession.await(() -> app.peekNextStartedActivity() != null));
        Intent started = app.getNextStartedActivity();
        // roomId comes back as a long, but the intent carries an int extra, so it is narrowed to
        // compare; -1 would mean the extra is missing.
        assertEquals((int) roomId, started.getIntExtra("roomId", -1));
    }
}
