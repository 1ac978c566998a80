/*
 * Checks VideoFloatingService's show and hide toggle, with a bare AppCompatActivity as the room.
 * Overlay permission is granted first, so the first initShowOverlay reports codes 2 then -1 and
 * shows the window. The bottom info line shows its text and hides after 4 s of looper time. A
 * second call reports 1 and hides the window. The callback collects the codes in the order they
 * arrive.
 */
package com.sy.westudy.live.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sy.westudy.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

/** The room kept in a floating window (the room screen's float button calls initShowOverlay). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoFloatingServiceTest {

    @Test
    public void theFloatButtonShowsTheWindowAndTheNextTapHidesIt() {
        // With overlay permission already granted, initShowOverlay does not ask for it and reports
        // 2.
        ShadowSettings.setCanDrawOverlays(true);
        // The window registers its permission launcher, so it is set up while the room is created.
        AppCompatActivity room = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        // initFloatingWindow returns the service itself, so the window can be built and kept in
        // one expression.
        VideoFloatingService window = new VideoFloatingService().initFloatingWindow(room);
        assertFalse(window.isShou());

        List<Integer> codes = new ArrayList<>();
        // The callback is a Kotlin function type, so the Java lambda must return Unit.INSTANCE.
        window.initShowOverlay(code -> {
            codes.add(code);
            return Unit.INSTANCE;
        });
        // 2: overlay permission already granted; -1: first set-up done.
        assertEquals(List.of(2, -1), codes);
        assertTrue(window.isShou());
        // The info line is found through the image view's root, that is, inside the floating
        // window's own view tree and not the activity's.
        TextView info = window.getImageView().getRootView().findViewById(R.id.bottomInfoTextView);
        window.setBottomInfoTextView("主播已离开");
        assertEquals(View.VISIBLE, info.getVisibility());
        assertEquals("主播已离开", info.getText().toString());
        // The info line hides itself after 4 s.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(View.GONE, info.getVisibility());

        window.initShowOverlay(code -> {
            codes.add(code);
            return Unit.INSTANCE;
        });
        // 1: a visible window was hidden.
        assertEquals(List.of(2, -1, 1), codes);
        assertFalse(window.isShou());
    }
}
