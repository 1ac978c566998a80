/*
 * Checks that LiveFragment shows a room opened by another user and that joining it starts the room
 * screen. The host logs in only at the HTTP level to create the room; the viewing user is then
 * signed into the app. After the fragment lists the single room, the test lays the list out,
 * checks the row's name and clicks it. It then reads the started intent from the application's
 * queue and checks the room id, the viewer's user id, the role extra and the presence of study
 * content.
 */
package app.diary.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sy.westudy.R;
import com.sy.westudy.StudyJobSession;
import com.sy.westudy.live.OpenVideoActivityNewUIKotlin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

/**
 * Browse rooms and join one: LiveFragment lists the room another user opened on the backend;
 * tapping it lets RoomJoiner check the user's state and start the room screen for that room.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveFragmentTest {
    private StudyJobSession session;

    @Before
    public void setUp() throws Exception {
        session = new StudyJobSession();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void listsTheOpenRoomAndJoinsIt() throws Exception {
        // Only the host's token is needed; the host is never signed into the app.
        String hostToken = session.login("13800000072").get("access_token").getAsString();
        long roomId = session.call("POST", "westudy-studyroom/liveRoom/create", hostToken,
                "{\"roomName\":\"Physics hall\"}").getAsJsonObject("data").get("id").getAsLong();
        // Signed in after the room exists, so the fragment's first load already includes it.
        session.signIn("13800000071");

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LiveFragment fragment = new LiveFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Waits until the fragment's request has filled roomList with the one room.
        assertTrue(StudyJobSession.await(() -> fragment.roomList.size() == 1));
        // Lays out the list so row 0 is bound and its name can be read.
        fragment.recyclerView.measure(1000, 2000);
        fragment.recyclerView.layout(0, 0, 1000, 2000);
        android.view.View row = fragment.recyclerView.getChildAt(0);
        assertEquals("Physics hall", ((TextView) row.findViewById(R.id.room_name)).getText().toString());

        row.performClick();
        ShadowApplication app = shadowOf(activity.getApplication());
        // The room screen is started through the application context, so the application's shadow
        // queue is polled.
        assertTrue(StudyJobSession.await(() -> app.peekNextStartedActivity() != null));
        Intent started = app.getNextStartedActivity();
        assertEquals(OpenVideoActivityNewUIKotlin.class.getName(), started.getComponent().getClassName());
        // The room id travels as an int extra, hence the cast of the long id from the create
        // reply.
        assertEquals((int) roomId, started.getIntExtra("roomId", -1));
        assertEquals(session.userId, started.getLongExtra("userId", -1));
        // The default of 0 makes a missing role extra fail the comparison.
        assertEquals(2, started.getIntExtra("C_Role", 0));
        assertNotNull(started.getStringExtra("studyContent"));
    }
}
