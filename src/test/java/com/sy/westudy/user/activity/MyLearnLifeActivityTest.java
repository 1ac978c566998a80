/*
 * Builds study data through StudyJobSession's backend calls: create a room, join it, move the stub
 * server clock 40 minutes and exit. It then opens MyLearnLifeActivity, checks today's row, clicks
 * the left arrow and expects an empty list with the empty view showing. A fresh session is made
 * for each test and stopped after it.
 */
package com.sy.westudy.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.sy.westudy.R;
import com.sy.westudy.StudyJobSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Study records: a 40-minute session in a study room is listed for today in
 * MyLearnLifeActivity; the day before shows the empty view.
 */
@RunWith(RobolectricTestRunner.class)
public class MyLearnLifeActivityTest {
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
    public void todaysRoomSessionIsListedAndYesterdayIsEmpty() throws Exception {
        session.signIn("13800000151");
        // The id in the create response's data is the room id that join and exit use; studyContent
        // is what the row later shows as the lesson name.
        long roomId = session.call("POST", "westudy-studyroom/liveRoom/create", session.token,
                "{\"roomName\":\"Life room\",\"studyContent\":\"Calculus\"}").getAsJsonObject("data").get("id").getAsLong();
        session.call("POST", "westudy-studyroom/liveRoom/join", session.token, "{\"roomId\":" + roomId + "}");
        // Moves the server clock instead of sleeping, so the recorded session lasts exactly 40
        // minutes and the row reads "40分钟".
        session.server.advanceMinutes(40);
        session.call("POST", "westudy-studyroom/liveRoom/exitRoom", session.token, "{\"roomId\":" + roomId + "}");

        MyLearnLifeActivity activity = Robolectric.buildActivity(MyLearnLifeActivity.class).setup().get();
        assertTrue(StudyJobSession.await(() -> activity.learnLifeList.size() == 1));
        // A RecyclerView creates no children until it is measured and laid out; without these two
        // calls getChildAt(0) would return null.
        activity.recyclerView.measure(1000, 1000);
        activity.recyclerView.layout(0, 0, 1000, 1000);
        View row = activity.recyclerView.getChildAt(0);
        assertEquals("Calculus", ((TextView) row.findViewById(R.id.lessonNameTextView)).getText().toString());
        assertEquals("40分钟", ((TextView) row.findViewById(R.id.studyDurationTextView)).getText().toString());

        // The click reloads the list for another day; awaiting isEmpty instead of using a fixed
        // delay waits for that reload to finish.
        activity.findViewById(R.id.left).performClick();
        assertTrue(StudyJobSession.await(activity.learnLifeList::isEmpty));
        assertEquals(View.VISIBLE, activity.emptyView.getVisibility());
    }
}
