/*
 * Drives TimeLapseRecorder with a source of blank bitmaps, using the main looper's clock for time.
 * start fails without a provider and works once a provider is set, writing the first frame into
 * the only subfolder of files/video_check. Eight seconds of looper time add a second frame, and
 * pausing stops both the frames and the elapsed time. stop(roomId) writes VideoConfig.json and
 * returns the folder, and a second stop returns null. notSave deletes the folder and blocks any
 * resume.
 */
package com.sy.westudy.live.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The room's time-lapse recording: a frame at once, then one every 8 s while not paused, and the config on stop. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimeLapseRecorderTest {

    /** Hands out a plain 320x180 frame each time it is asked. */
    private static final class FrameSource implements BitmapProvider {
        /**
         * Called once for each frame; each call returns a new 320x180 bitmap.
         */
        @Override
        public void getBitmap(Function1<? super Bitmap, Unit> callback) {
            callback.invoke(Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888));
        }

        /**
         * Never calls back, so any snapshot request gets no bitmap.
         */
        @Override
        public void getBitmapSnapshot(Function1<? super Bitmap, Unit> callback) {
        }
    }

    /**
     * The test finds the recording folder by asserting it is the only entry under video_check, so
     * it does not need the folder's name.
     */
    private static File recordingDir(Context context) {
        File[] dirs = new File(context.getFilesDir(), "video_check").listFiles();
        assertNotNull(dirs);
        assertEquals(1, dirs.length);
        return dirs[0];
    }

    private static int frames(File dir) {
        // Only photo_*.jpg files count, so VideoConfig.json is left out of the frame total.
        File[] photos = dir.listFiles((d, name) -> name.startsWith("photo_") && name.endsWith(".jpg"));
        // listFiles returns null when the folder does not exist, which counts as 0 frames.
        return photos == null ? 0 : photos.length;
    }

    @Test
    public void recordsFramesUntilPausedAndSavesTheConfigOnStop() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TimeLapseRecorder recorder = new TimeLapseRecorder(context);
        assertFalse("no frame source yet", recorder.start());

        recorder.updateBitmapProvider(new FrameSource());
        assertTrue(recorder.start());
        assertFalse("already running", recorder.start());
        File dir = recordingDir(context);
        // The first frame is written the moment start succeeds, numbered from zero with eight
        // digits.
        assertTrue(new File(dir, "photo_00000000.jpg").exists());

        // One 8 s interval gives one more frame (2 in all), and the elapsed time reads 00:00:08.
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        assertEquals(2, frames(dir));
        assertEquals("00:00:08", recorder.getElapsedTime());

        assertTrue(recorder.pauseRecording());
        // Unpaused, 16 s would have added two frames; while paused, the count and the time stay
        // the same.
        ShadowLooper.idleMainLooper(16, TimeUnit.SECONDS);
        assertEquals(2, frames(dir));
        assertEquals("00:00:08", recorder.getElapsedTime());

        // 3 is the roomId written to the config; frameCount is 2 and studyDuration is the 8 s
        // recorded before the pause.
        assertEquals(dir, recorder.stop(3));
        String json = new String(Files.readAllBytes(new File(dir, "VideoConfig.json").toPath()), StandardCharsets.UTF_8);
        assertTrue(json, json.contains("\"roomId\":3"));
        assertTrue(json, json.contains("\"frameCount\":2"));
        assertTrue(json, json.contains("\"studyDuration\":8"));
        assertTrue(json, json.contains("\"taskName\":\"Vlog" + recorder.getTaskNameFromStartTime() + "\""));
        assertNull("stopped already", recorder.stop(3));
    }

    @Test
    public void notSaveDropsTheRecording() {
        Context context = RuntimeEnvironment.getApplication();
        TimeLapseRecorder recorder = new TimeLapseRecorder(context);
        recorder.updateBitmapProvider(new FrameSource());
        assertTrue(recorder.start());
        File dir = recordingDir(context);
        assertEquals(1, frames(dir));

        recorder.notSave();
        assertFalse(dir.exists());
        // After notSave there is no recording left to resume, so resume returns false.
        assertFalse(recorder.resumeRecording());
    }
}
