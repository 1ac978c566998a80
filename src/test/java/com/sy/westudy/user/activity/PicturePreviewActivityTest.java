/*
 * Opens the picture preview with a URL that the stub server answers with 404. The test
 * long-presses the image and confirms saving in the "SavePicDialog" fragment. It then checks that
 * the progress dialog shown for the download is dismissed once the download fails.
 */
package com.sy.westudy.user.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.BackendLogin;
import com.sy.westudy.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.BackendServer;

/** Picture preview: a long press offers saving the picture to the gallery. */
@RunWith(RobolectricTestRunner.class)
public class PicturePreviewActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendLogin.newServer();
    }

    @After
    public void tearDown() {
        // Stops the server started for this test in setUp.
        server.stop();
    }

    @Test
    public void aFailedDownloadClosesTheSavingDialog() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PicturePreviewActivity.class)
                .putExtra("url", server.baseUrl() + "files/gone.jpg");   // the server answers 404
        PicturePreviewActivity screen = Robolectric.buildActivity(PicturePreviewActivity.class, intent).setup().get();

        screen.findViewById(R.id.avatarImageView).performLongClick();
        // The dialog fragment is added asynchronously, so the test waits for its tag; the wait's
        // result is not asserted, and a missing fragment would fail on the next line instead.
        BackendLogin.await(() -> screen.getSupportFragmentManager().findFragmentByTag("SavePicDialog") != null);
        View confirm = ((androidx.fragment.app.DialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("SavePicDialog")).getView().findViewById(R.id.tv_confirm);
        confirm.performClick();
        // The progress dialog appears as soon as the save is confirmed, before the download has
        // answered.
        assertTrue(screen.saveProgressDialog.isShowing());

        // The wait's result is ignored; the assertFalse below is the actual check once the wait
        // ends or times out.
        BackendLogin.await(() -> !screen.saveProgressDialog.isShowing());
        assertFalse(screen.saveProgressDialog.isShowing());
    }
}
