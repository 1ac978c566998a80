/*
 * Checks the post-session report screen against a StudyJobSession backend. The first test has one
 * user host a room and a second user signed in, moves the backend clock to noon, and runs two
 * timed joins and exits. It then opens StudyRoomDoneShareActivity with the extras the room screen
 * passes and waits for today's count and total to appear. The second test opens the screen for a
 * fresh user, taps the post button, and checks that PostLearnDiaryActivity starts with a non-empty
 * image file. Each test gets its own session, which is stopped after it.
 */
package com.sy.westudy.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sy.westudy.R;
import com.sy.westudy.StudyJobSession;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Post-session report: after two room sessions today, StudyRoomDoneShareActivity (opened as
 * the room screen opens it) shows today's total and count from the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyRoomDoneShareActivityTest {
    /**
     * Built anew before each test and stopped after it, so no backend or clock offset carries over
     * from one test to the next.
     */
    private StudyJobSession session;

    @Before
    public void setUp() throws Exception {
        session = new StudyJobSession();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /**
     * The session's length is however far the backend clock moves between the join and the exit,
     * so the test never waits in real time; the join and exit use session.token, not the host's
     * token.
     */
    private void studyInRoom(long roomId, int minutes) throws Exception {
        session.call("POST", "westudy-studyroom/liveRoom/join", session.token, "{\"roomId\":" + roomId + "}");
        session.server.advanceMinutes(minutes);
        session.call("POST", "westudy-studyroom/liveRoom/exitRoom", session.token, "{\"roomId\":" + roomId + "}");
    }

    @Test
    public void showsTodaysTotalOfTheRoomSessions() throws Exception {
        String host = session.login("13800000120").get("access_token").getAsString();   // an owner leaving alone would end the room
        session.signIn("13800000121");
        // The host's token is used only here to create the room.
        long roomId = session.call("POST", "westudy-studyroom/liveRoom/create", host,
                "{\"roomName\":\"Report room\"}").getAsJsonObject("data").get("id").getAsLong();
        // the sessions run from noon today on the backend's clock, whatever the hour of the run
        session.server.advanceMinutes(java.time.Duration.between(java.time.LocalDateTime.now(),
                java.time.LocalDate.now().atTime(12, 0)).toMinutes());
        // 25 + 20 gives the 45 minutes and the two sessions that the assertions below expect.
        studyInRoom(roomId, 25);
        studyInRoom(roomId, 20);

        // The extras describe a 20-minute local session (1,200,000 ms, the same as fallbackSec
        // 1200 s); the ring must show the backend's 45 minutes, not this fallback.
        long end = System.currentTimeMillis();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudyRoomDoneShareActivity.class)
                .putExtra("roomName", "Report room").putExtra("fallbackSec", 1200)
                .putExtra("sessionStartMillis", end - 1_200_000L).putExtra("sessionEndMillis", end);
        StudyRoomDoneShareActivity activity = Robolectric.buildActivity(StudyRoomDoneShareActivity.class, intent).setup().get();
        TextView count = activity.findViewById(R.id.tv_today_count);
        // Runs the posted main-thread work; the backend reply may land later, so the count is
        // polled with await.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(StudyJobSession.await(() -> "2 次".equals(count.getText().toString())));
        assertEquals("今日累计学习", ((TextView) activity.findViewById(R.id.tv_ring_label)).getText().toString());
        assertEquals("45min", ((TextView) activity.findViewById(R.id.tv_ring_time)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_view_all).getVisibility());
    }

    @Test
    public void reportCardGoesToALearningCirclePost() throws Exception {
        // This user has no room sessions, yet the report card is still built and can be shared.
        session.signIn("13800000122");
        long end = System.currentTimeMillis();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudyRoomDoneShareActivity.class)
                .putExtra("roomName", "Report room").putExtra("fallbackSec", 1200)
                .putExtra("sessionStartMillis", end - 1_200_000L).putExtra("sessionEndMillis", end);
        StudyRoomDoneShareActivity activity = Robolectric.buildActivity(StudyRoomDoneShareActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        activity.findViewById(R.id.rl_note).performClick();   // 发学习圈: the captured report card
        // Returns the intent the click started, or null if nothing was started.
        Intent post = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(com.sy.westudy.diary.activity.PostLearnDiaryActivity.class.getName(), post.getComponent().getClassName());
        // The extra is a path to the card image saved on disk; a length above zero shows that a
        // captured bitmap was written.
        assertTrue(new java.io.File(post.getStringExtra("report_share_image")).length() > 0);
    }
}
