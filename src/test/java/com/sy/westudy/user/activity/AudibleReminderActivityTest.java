/*
 * Checks the confirmation flow on the auto-accept-mic switch of AudibleReminderActivity. Turning
 * the switch on is undone at once and a notice dialog appears. Clicking the notice's content sets
 * the switch and saves switchAutoMic to preferences. Turning it off saves false straight away.
 */
package com.sy.westudy.user.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.Switch;

import com.sy.westudy.R;
import com.sy.westudy.utils.SharedPreUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Reminder settings: switching on auto-accepting mic requests asks first and is kept only once confirmed. */
@RunWith(RobolectricTestRunner.class)
public class AudibleReminderActivityTest {
    @Before
    public void setUp() {
        // Dropping the singleton makes initialize build SharedPreUtil on this test's application,
        // not on one left from an earlier test.
        SharedPreUtil.instance = null;
        SharedPreUtil.initialize(RuntimeEnvironment.getApplication());
    }

    private boolean autoMicSaved() {
        return SharedPreUtil.getInstance().getPrefs().getBoolean("switchAutoMic", false);
    }

    @Test
    public void autoMicNeedsConfirmation() {
        AudibleReminderActivity screen = Robolectric.buildActivity(AudibleReminderActivity.class).setup().get();
        Switch autoMic = screen.findViewById(R.id.switch_auto_mic);
        // The screen must revert this change and show the notice, so both the switch and the
        // stored flag still read false below.
        autoMic.setChecked(true);

        assertFalse(autoMic.isChecked());
        assertFalse(autoMicSaved());
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        // The click on the notice content is what confirms. Only after it do the switch and the
        // saved flag become true.
        notice.findViewById(R.id.tvNoticeContent).performClick();

        assertTrue(autoMic.isChecked());
        assertTrue(autoMicSaved());
        ShadowLooper.idleMainLooper(); // the dialog closes
        autoMic.setChecked(false); // switching off needs no confirmation
        assertFalse(autoMicSaved());
    }
}
