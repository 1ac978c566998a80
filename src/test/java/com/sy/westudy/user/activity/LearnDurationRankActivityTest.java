/*
 * Checks the study-duration ranking against a stub backend. One user is made and left idle, and a
 * second one signs in, creates and joins a room, and the server clock moves 30 minutes. The rank
 * screen then opens. The rank fragment sits in nested fragment managers, so a recursive search
 * finds the resumed one. The test then polls until its own-rank text is filled.
 */
package com.sy.westudy.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.sy.westudy.StudyJobSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Rankings: after half an hour in a study room the user heads the 连麦榜 that
 * LearnDurationRankActivity shows, above a user who has not studied.
 */
@RunWith(RobolectricTestRunner.class)
public class LearnDurationRankActivityTest {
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
     * A depth-first search returns the first resumed rank fragment. It looks into the child
     * managers of added fragments only. Requiring isResumed picks the page being shown when
     * several rank fragments exist.
     */
    private static LearnDurationRankFragment shownRank(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof LearnDurationRankFragment && f.isResumed()) return (LearnDurationRankFragment) f;
            LearnDurationRankFragment inner = f.isAdded() ? shownRank(f.getChildFragmentManager()) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    @Test
    public void theUserWhoStudiedInARoomLeadsTheLinkBoard() throws Exception {
        // This account exists but never joins a room, so it should rank below the user who
        // studied.
        session.login("13800000162");
        session.signIn("13800000161");
        long roomId = session.call("POST", "westudy-studyroom/liveRoom/create", session.token, "{\"roomName\":\"Rank room\"}")
                .getAsJsonObject("data").get("id").getAsLong();
        session.call("POST", "westudy-studyroom/liveRoom/join", session.token, "{\"roomId\":" + roomId + "}");
        // Thirty minutes in the room is 30 / 60 = 0.5 hours, the duration checked at the end.
        session.server.advanceMinutes(30);

        LearnDurationRankActivity activity = Robolectric.buildActivity(LearnDurationRankActivity.class).setup().get();
        assertTrue(StudyJobSession.await(() -> {
            LearnDurationRankFragment f = shownRank(activity.getSupportFragmentManager());
            // An empty text means the rank data has not arrived yet.
            return f != null && f.getBinding().myRankText.getText().length() > 0;
        }));
        LearnDurationRankFragment rank = shownRank(activity.getSupportFragmentManager());
        assertEquals("我 · 第 1 名", rank.getBinding().myRankText.getText().toString());
        assertTrue(rank.getBinding().myDurationText.getText().toString().endsWith("0.5h"));
    }
}
