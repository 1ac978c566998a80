/*
 * Walks the target flow across two activities. The edit button on MyTargetCardActivity must start
 * AddNewTargetActivity for a result, and that same intent builds the second activity. There a row
 * is picked and confirmed in its dialog, and once the activity finishes the backend is asked for
 * the current target name. The card only updates when the result intent is fed back through
 * receiveResult, which Robolectric does not do on its own.
 */
package com.sy.westudy.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.sy.westudy.R;
import com.sy.westudy.StudyJobSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Learning target: from the target card the user opens AddNewTargetActivity, picks a target,
 * confirms it; the backend holds it as the current target and the card shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class MyTargetCardActivityTest {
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
    public void pickedTargetIsHeldByTheBackendAndShownOnTheCard() throws Exception {
        session.signIn("13800000171");
        MyTargetCardActivity card = Robolectric.buildActivity(MyTargetCardActivity.class).setup().get();
        card.editTargetButton.performClick();
        // getNextStartedActivityForResult only sees launches made with startActivityForResult, so
        // a plain startActivity would fail here.
        Intent next = shadowOf(card).getNextStartedActivityForResult().intent;
        assertEquals(AddNewTargetActivity.class.getName(), next.getComponent().getClassName());

        AddNewTargetActivity add = Robolectric.buildActivity(AddNewTargetActivity.class, next).setup().get();
        assertTrue(StudyJobSession.await(() -> !add.targetList.isEmpty()));
        // Without measure and layout the recycler has no child views to click; a height of 2000
        // lays out the header and the rows after it.
        add.recyclerView.measure(1000, 2000);
        add.recyclerView.layout(0, 0, 1000, 2000);
        add.recyclerView.getChildAt(1).performClick();   // row 0 is the group header 考研
        // The row click opens a dialog; its tvConfirm sends the choice, and add finishing signals
        // that the request completed.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        assertTrue(StudyJobSession.await(add::isFinishing));

        String held = session.call("GET", "westudy-user/users/homepage/self", session.token, null)
                .getAsJsonObject("data").get("currentLearnTargetName").getAsString();
        assertEquals("考研-数学", held);
        // Hands add's result intent to the card as the answer to the `next` launch; the card's
        // label is only checked after this.
        shadowOf(card).receiveResult(next, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        assertEquals("考研-数学", ((TextView) card.findViewById(R.id.currentTarget)).getText().toString());
    }
}
