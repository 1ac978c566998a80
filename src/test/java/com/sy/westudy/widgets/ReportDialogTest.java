/*
 * Shows ReportDialog in a Robolectric activity and taps its three rows in order, recording the
 * ReportCallback calls. The report row and tv_set_hand_up only call back and must leave the dialog
 * showing; tv_bottom_close alone removes it and calls nothing.
 */
package com.sy.westudy.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.sy.westudy.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Report: the report sheet hands "report" and "confirm" to its callback and stays open; only
 * its close row dismisses it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReportDialogTest {

    @Test
    public void reportAndConfirmReachTheCallbackAndOnlyCloseDismisses() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        List<String> calls = new ArrayList<>();
        ReportDialog dialog = new ReportDialog();
        dialog.setCallback(new ReportDialog.ReportCallback() {
            @Override
            public void onReportClick() {
                calls.add("report");
            }

            @Override
            public void onConfirm() {
                calls.add("confirm");
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "ReportDialog");
        ShadowLooper.idleMainLooper();
        View root = dialog.getView();

        root.findViewById(R.id.layoutReport).performClick();
        // tv_set_hand_up is the row the test expects to trigger onConfirm.
        root.findViewById(R.id.tv_set_hand_up).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("report", "confirm"), calls);
        // Checked after an idle, so a dismissal posted by either tap would already have removed
        // the fragment.
        assertTrue(dialog.isAdded());
        assertTrue(dialog.getDialog().isShowing());

        root.findViewById(R.id.tv_bottom_close).performClick();
        ShadowLooper.idleMainLooper();
        // Still two calls: the close row reached neither callback method.
        assertEquals(2, calls.size());
        assertFalse(dialog.isAdded());
    }
}
