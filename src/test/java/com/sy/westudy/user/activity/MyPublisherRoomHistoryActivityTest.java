/*
 * Signs a user in through StudyJobSession, creates a room on the backend and reads the row that
 * MyPublisherRoomHistoryActivity binds through VideoRoomAdapter's view holder. A second account
 * with no rooms must finish paging and show the empty hint. Each test uses its own phone number,
 * so a room made in one test cannot appear in the other.
 */
package com.sy.westudy.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sy.westudy.StudyJobSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Rooms I hosted: the room the user created on the backend is listed as in progress. */
@RunWith(RobolectricTestRunner.class)
public class MyPublisherRoomHistoryActivityTest {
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
    public void listsTheRoomTheUserHosts() throws Exception {
        session.signIn("13800000191");
        session.call("POST", "westudy-studyroom/liveRoom/create", session.token, "{\"roomName\":\"Morning maths\"}");

        MyPublisherRoomHistoryActivity activity = Robolectric.buildActivity(MyPublisherRoomHistoryActivity.class).setup().get();
        // items fills asynchronously from the backend; the one created room must give exactly one
        // entry.
        assertTrue(StudyJobSession.await(() -> activity.items.size() == 1));

        activity.binding.list.measure(1000, 1000);
        activity.binding.list.layout(0, 0, 1000, 1000);
        // The row's StatsRowBinding is reached through the view holder so the test checks the
        // bound texts: room name in thirdText, status in fourthText.
        app.binding.StatsRowBinding row = ((adapters.VideoRoomAdapter.RoomViewHolder)
                activity.binding.list.getChildViewHolder(activity.binding.list.getChildAt(0))).binding;
        assertEquals("Morning maths", row.thirdText.getText().toString());
        assertEquals("进行中", row.fourthText.getText().toString());
    }

    @Test
    public void withNoRoomsTheEmptyHintShows() throws Exception {
        session.signIn("13800000192");
        MyPublisherRoomHistoryActivity activity = Robolectric.buildActivity(MyPublisherRoomHistoryActivity.class).setup().get();
        // lastPage turning true shows that loading ended; only then is the tip text expected to be
        // set.
        assertTrue(StudyJobSession.await(() -> activity.lastPage));
        assertEquals("最近还没有连麦记录", activity.binding.tipText.getText().toString());
    }
}
