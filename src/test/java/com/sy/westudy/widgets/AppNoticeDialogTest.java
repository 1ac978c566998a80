/*
 * Drives AppNoticeDialog inside a Robolectric activity and checks which layout a notice picks,
 * which text lands in which view, and what each close path reports. The shared show helper builds
 * a fresh activity, wires the notice and both callbacks, shows the dialog and idles the main
 * looper, so the fragment transaction has run before any view is looked up. The action button must
 * both pass the notice to the listener and dismiss; the close icon must dismiss without calling
 * the listener.
 */
package com.sy.westudy.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sy.westudy.R;
import com.sy.westudy.user.bean.AppNoticeData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * In-app notices: AppNoticeDialog shows a notice in one of its two layouts, and its action
 * button closes it and hands the notice to the listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppNoticeDialogTest {

    /**
     * Returns a dialog whose view already exists; the listener appends to actions and the dismiss
     * callback bumps dismissals[0], an array so that the lambda can change it.
     */
    private AppNoticeDialog show(AppNoticeData notice, List<AppNoticeData> actions, int[] dismissals) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        AppNoticeDialog dialog = new AppNoticeDialog();
        dialog.setNoticeData(notice, actions::add);
        dialog.setDismissCallback(() -> dismissals[0]++);
        dialog.show(activity.getSupportFragmentManager(), "AppNoticeDialog");
        // DialogFragment.show only commits a transaction, and under Robolectric's paused looper it
        // runs here; without this idle getView would still be null.
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void congratulationsNoticeActionClosesAndReportsTheNotice() {
        AppNoticeData notice = new AppNoticeData();
        // Style 7 selects the congratulations layout with tv_congrats; the second test sets no
        // style and gets the standard layout.
        notice.setPopStyle(7);
        notice.setTitle("7天会员");
        List<AppNoticeData> actions = new ArrayList<>();
        int[] dismissals = {0};
        AppNoticeDialog dialog = show(notice, actions, dismissals);

        View root = dialog.getView();
        assertEquals("恭喜获得", ((TextView) root.findViewById(R.id.tv_congrats)).getText().toString());
        assertEquals("7天会员", ((TextView) root.findViewById(R.id.tv_desc)).getText().toString());
        // no button text: the congratulations style offers 立即领取, and the subtitle row is hidden
        TextView action = root.findViewById(R.id.tv_action_btn);
        assertEquals("立即领取", action.getText().toString());
        assertEquals(View.GONE, root.findViewById(R.id.tv_subtitle).getVisibility());

        action.performClick();
        // The dismissal is posted, so the looper must idle before isAdded turns false.
        ShadowLooper.idleMainLooper();
        assertEquals(1, actions.size());
        assertSame(notice, actions.get(0));
        assertEquals(1, dismissals[0]);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void standardNoticeMapsTitleAndSubtitleAndClosesWithoutAction() {
        AppNoticeData notice = new AppNoticeData();
        notice.setTitle("自习室上新");
        notice.setSubtitle("新主题");
        List<AppNoticeData> actions = new ArrayList<>();
        int[] dismissals = {0};
        AppNoticeDialog dialog = show(notice, actions, dismissals);

        View root = dialog.getView();
        // the title goes into tv_desc and the subtitle into tv_title; no poster hides its border
        assertEquals("自习室上新", ((TextView) root.findViewById(R.id.tv_desc)).getText().toString());
        assertEquals("新主题", ((TextView) root.findViewById(R.id.tv_title)).getText().toString());
        // No button text is set, so tvOpen is expected to show 查看.
        assertEquals("查看", ((TextView) root.findViewById(R.id.tvOpen)).getText().toString());
        assertEquals(View.GONE, root.findViewById(R.id.poster_border).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.iv_icon).getVisibility());

        root.findViewById(R.id.ivClose).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(actions.isEmpty());
        assertEquals(1, dismissals[0]);
        // After the idled dismissal the fragment no longer holds a Dialog, so getDialog gives
        // null.
        assertNull(dialog.getDialog());
    }
}
