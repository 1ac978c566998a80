/*
 * Shows LeaveRoomDialog from a fresh Robolectric activity with a role, a video flag and a
 * publisher count, then clicks through it and records which LeaveCallback method fires. Role 0
 * with video gets two option rows and a confirm button whose text follows the chosen row; role 1
 * without video hides the options, and confirming only exits. Each callback appends a tag to
 * calls, so the list also checks that exactly one of them fires.
 */
package com.sy.westudy.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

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
 * Leaving a study room: the leave sheet offers the host "leave, room goes on" and "close the
 * room", names the other mic partners, and reports the choice; without audio/video it only exits.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LeaveRoomDialogTest {
    /**
     * JUnit builds a new test instance for each test, so each test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();

    private LeaveRoomDialog show(int role, boolean videoInitialized, int publishers) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        LeaveRoomDialog dialog = LeaveRoomDialog.newInstance(role, videoInitialized, publishers);
        dialog.setListener(new LeaveRoomDialog.LeaveCallback() {
            @Override
            public void onXiamai() {
                calls.add("xiamai");
            }

            @Override
            public void onExit() {
                calls.add("exit");
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "LeaveRoomDialog");
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    @Test
    public void hostClosingTheRoomNamesThePartnersAndReportsXiamai() {
        LeaveRoomDialog dialog = show(0, true, 3);
        assertEquals(2, dialog.optionContainer.getChildCount());
        View close = dialog.optionContainer.getChildAt(1);
        String closeText = ((TextView) close.findViewById(R.id.tv_option_description)).getText().toString();
        // With 3 publishers the text names 2, the publishers other than the leaving host.
        assertTrue(closeText, closeText.contains("含 2 位连麦中的伙伴"));
        assertEquals("确认离开", dialog.confirmButton.getText().toString());

        // Choosing a row changes the button text at once, with no looper idle, so the option click
        // takes effect synchronously.
        close.performClick();
        assertEquals("确认关闭房间", dialog.confirmButton.getText().toString());
        dialog.confirmButton.performClick();
        // The dismissal runs only when the looper idles, after which isAdded is false.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("xiamai"), calls);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void guestWithoutVideoOnlyExits() {
        LeaveRoomDialog dialog = show(1, false, 0);
        // Without video the option rows are hidden and only the exit path is left.
        assertEquals(View.GONE, dialog.optionContainer.getVisibility());
        assertEquals("确定退出", dialog.confirmButton.getText().toString());
        dialog.confirmButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("exit"), calls);
    }
}
