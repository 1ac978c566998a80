/*
 * Shows LiveRoomChatDialog in a Robolectric activity, records every ChatListener call, and checks
 * the send and cancel paths in one sequence. initialize must hand over the very EditText of the
 * layout, since the room keeps it; a send passes the text and empties the field; a cancel passes
 * whatever text is still in it. The steps depend on each other through the shared field and the
 * fake clock.
 */
package com.sy.westudy.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.os.SystemClock;
import android.widget.EditText;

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
 * Room chat: the chat input hands its field to the room, sends the typed text through the
 * click aspect (a second tap on the same button at once is dropped) and clears the field, and
 * gives back unsent text when cancelled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveRoomChatDialogTest {

    @Test
    public void sendGoesThroughTheClickAspectAndCancelReturnsUnsentText() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        List<String> sent = new ArrayList<>();
        List<String> cancelled = new ArrayList<>();
        // One-element arrays let the anonymous listener store values that the test reads
        // afterwards.
        EditText[] field = new EditText[1];
        LiveRoomChatDialog dialog = new LiveRoomChatDialog();
        dialog.setListener(new LiveRoomChatDialog.ChatListener() {
            @Override
            public void initialize(EditText inputField) {
                field[0] = inputField;
            }

            @Override
            public void cancel(String value) {
                cancelled.add(value);
            }

            @Override
            public void sendChat(String value) {
                sent.add(value);
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "LiveRoomChatDialog");
        ShadowLooper.idleMainLooper();
        EditText input = dialog.getView().findViewById(R.id.et_input);
        assertSame(input, field[0]);

        input.setText("一起加油");
        dialog.getView().findViewById(R.id.tv_send).performClick();
        dialog.getView().findViewById(R.id.tv_send).performClick();
        // Two taps without the clock moving yield a single send, so the second tap never reached
        // sendChat.
        assertEquals(List.of("一起加油"), sent);
        assertEquals("", input.getText().toString());

        // In Robolectric this moves the fake clock forward 600 ms instead of blocking, and the
        // test expects that to be enough for the next tap to pass.
        SystemClock.sleep(600);
        input.setText("一起加油");
        dialog.getView().findViewById(R.id.tv_send).performClick();
        assertEquals(List.of("一起加油", "一起加油"), sent);

        input.setText("还没发");
        // Dialog.cancel delivers its cancel message through the looper, so cancel(value) arrives
        // only after the idle below.
        dialog.getDialog().cancel();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("还没发"), cancelled);
    }
}
