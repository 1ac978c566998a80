/*
 * Shows RequestMicListDialog with one request over a bare FragmentActivity, then recreates the
 * activity as the system does on rotation. The test passes only if the recreation does not throw
 * and no fragment tagged "mic" comes back. The class runs under a plain Application, so the app's
 * own Application class is not started.
 */
package com.sy.westudy.widgets;

import static org.junit.Assert.assertNull;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import com.sy.westudy.live.bean.RequestMic;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The mic request list dialog, shown over a screen that the system re-creates. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestMicListDialogTest {

    @Test
    public void rotatingTheScreenWhileTheDialogIsShownDoesNotCrash() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        RequestMicListDialog dialog = new RequestMicListDialog(null);
        List<RequestMic> requests = new ArrayList<>();
        requests.add(new RequestMic());
        // A single empty RequestMic is enough to give the dialog one row.
        dialog.setRequestMics(requests);
        // A listener that does nothing, set so the dialog has one while shown.
        dialog.setMicListener(ids -> { });
        dialog.showDialog(controller.get().getSupportFragmentManager(), "mic");
        // Lets the fragment transaction commit, so the dialog really is showing before the
        // recreation.
        ShadowLooper.idleMainLooper();

        // Destroys the activity and builds a new one from its saved state, the path in which the
        // fragment manager would restore the dialog.
        controller.recreate();
        ShadowLooper.idleMainLooper();

        // The new activity's fragment manager holds no "mic" fragment, so the dialog is not
        // brought back after recreation.
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("mic"));
        // Takes the recreated activity down at the end of the test.
        controller.pause().stop().destroy();
    }
}
