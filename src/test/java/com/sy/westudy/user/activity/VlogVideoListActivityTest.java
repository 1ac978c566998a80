/*
 * Tests of time-lapse recordings stored under TimeLapseRecorderService's video folder. One
 * recording is made for real by TimeLapseRecorder fed a fixed bitmap; the others are written by
 * hand as a folder holding a VideoConfig.json. VlogVideoListActivity and VideoManagerActivity read
 * these folders. Several tests bind one view holder to a good and then a broken entry, to check
 * that nothing of the first binding survives. Others check the duration text and that a merge
 * which cannot read its config does not leave the row marked as merging.
 */
package com.sy.westudy.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.sy.westudy.StudyJobSession;
import com.sy.westudy.live.model.FFmpegStatus;
import com.sy.westudy.live.service.TimeLapseRecorderService;
import com.sy.westudy.live.ui.BitmapProvider;
import com.sy.westudy.live.ui.TimeLapseRecorder;

import adapters.RecordedVideoAdapter;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Time-lapse videos: a recording made in a room is listed as a local video by
 * VlogVideoListActivity, and the leftover cloud download folder is cleared on entry.
 * VideoManagerActivity lists the recordings on disk.
 */
@RunWith(RobolectricTestRunner.class)
public class VlogVideoListActivityTest {
    private StudyJobSession session;

    @Before
    public void setUp() throws Exception {
        session = new StudyJobSession();
    }

    @After
    public void tearDown() {
        // Stops the session created in setUp, so each test starts with a new one.
        session.stop();
    }

    @Test
    public void listsTheLocalRecordingAndClearsCloudLeftovers() throws Exception {
        session.signIn("13800000181");
        Context context = RuntimeEnvironment.getApplication();
        TimeLapseRecorder recorder = new TimeLapseRecorder(context);
        // Every getBitmap request is answered at once with a new blank 320x180 frame; snapshot
        // requests are never answered.
        recorder.updateBitmapProvider(new BitmapProvider() {
            @Override
            public void getBitmap(Function1<? super Bitmap, Unit> callback) {
                callback.invoke(Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888));
            }

            @Override
            public void getBitmapSnapshot(Function1<? super Bitmap, Unit> callback) {
            }
        });
        assertTrue(recorder.start());
        // Advances the main looper's clock by 16 s, running whatever the recorder scheduled in
        // that span, so there are frames to stop with.
        ShadowLooper.idleMainLooper(16, TimeUnit.SECONDS);
        assertNotNull(recorder.stop(1));
        // The expected title is computed from the recorder before the screen opens, then compared
        // with the listed entry's config task name.
        String title = "Vlog" + recorder.getTaskNameFromStartTime();
        // An empty file in the video_cloud folder; the check below requires it to be gone once the
        // screen has opened.
        File leftover = new File(context.getExternalFilesDir("video_cloud"), "part.mp4");
        assertTrue(leftover.createNewFile());

        // the recorder service (the app holds it only weakly: keep it while the screen runs)
        TimeLapseRecorderService service = Robolectric.buildService(TimeLapseRecorderService.class).create().get();
        VlogVideoListActivity activity = Robolectric.buildActivity(VlogVideoListActivity.class).setup().get();
        // The wait's result is not asserted; the assertEquals that follows makes the check.
        StudyJobSession.await(() -> activity.items.size() == 1);
        assertEquals(1, activity.items.size());
        assertEquals(title, activity.items.get(0).getFVideoState().getConfig().getTaskName());
        // The list, not an empty-state view, must be showing.
        assertEquals(android.view.View.VISIBLE, activity.getBinding().list.getVisibility());
        assertFalse(leftover.exists());
        assertNotNull(service.getVideoListFile());
    }

    @Test
    public void aRecycledRowOfABrokenRecordingKeepsNothingOfTheRowBefore() throws Exception {
        // No one is signed in here; VideoManagerActivity only reads the recordings on disk.
        TimeLapseRecorderService service = Robolectric.buildService(TimeLapseRecorderService.class).create().get();
        writeAGoodAndABrokenRecording(service);
        VideoManagerActivity activity = Robolectric.buildActivity(VideoManagerActivity.class).setup().get();
        assertEquals(2, activity.videoStorageInfos.size());   // the unmerged one first

        // One holder bound first to the good entry, then to the broken one.
        VideoManagerActivity.VideoAdapter.VideoViewHolder row = activity.videoAdapter.createViewHolder(activity.getBinding().list, 0);
        activity.videoAdapter.bindViewHolder(row, 0);
        activity.videoAdapter.bindViewHolder(row, 1);   // the row scrolls away and comes back for the broken one
        assertEquals("配置文件异常", row.getTitleView().getText().toString());
        // The title, the empty duration, the hidden add-player view and the missing click
        // listeners all have to be reset for the broken entry; any of them kept from position 0
        // would let the broken row act like the good one.
        assertEquals("", row.getDurationView().getText().toString());
        assertEquals(android.view.View.GONE, row.getAddPlayer().getVisibility());
        assertFalse(row.getAddPlayer().hasOnClickListeners());
        assertFalse(row.getThumbnailView().hasOnClickListeners());
    }

    @Test
    public void aRecycledRowOfABrokenLocalVideoDoesNotPlayTheVideoBefore() throws Exception {
        session.signIn("13800000182");
        TimeLapseRecorderService service = Robolectric.buildService(TimeLapseRecorderService.class).create().get();
        writeAGoodAndABrokenRecording(service);
        VlogVideoListActivity activity = Robolectric.buildActivity(VlogVideoListActivity.class).setup().get();
        // Reported but not asserted to be the order: the broken entry has no start time and is
        // listed last.
        assertEquals(2, activity.items.size());   // the broken one, with no start time, last

        RecordedVideoAdapter.VideoViewHolder row = activity.adapter.createViewHolder(activity.getBinding().list, 0);
        activity.adapter.bindViewHolder(row, 0);
        activity.adapter.bindViewHolder(row, 1);   // the row scrolls away and comes back for the broken one
        assertEquals("视频异常", row.getTitleView().getText().toString());
        // The broken row's thumbnail must carry no listener left over from the good entry, so
        // tapping it plays nothing.
        assertFalse(row.getThumbnailView().hasOnClickListeners());
    }

    @Test
    public void anHourLongRecordingShowsItsVideoAtFullLength() throws Exception {
        session.signIn("13800000183");
        TimeLapseRecorderService service = Robolectric.buildService(TimeLapseRecorderService.class).create().get();
        // The folder name matches the startTime in its config.
        File folder = new File(service.getVideoListFile(), "1700000000000");
        assertTrue(folder.mkdirs());
        // 2400 frames at 24 fps make 100 s of video; one hour of study is merged at normal speed
        Files.write(new File(folder, "VideoConfig.json").toPath(), ("{\"roomId\":1,\"fps\":24,\"frameCount\":2400,"
                + "\"startTime\":1700000000000,\"studyDuration\":3600,\"taskName\":\"Vlog1\"}").getBytes(StandardCharsets.UTF_8));
        VlogVideoListActivity activity = Robolectric.buildActivity(VlogVideoListActivity.class).setup().get();
        assertEquals(1, activity.items.size());

        RecordedVideoAdapter.VideoViewHolder row = activity.adapter.createViewHolder(activity.getBinding().list, 0);
        activity.adapter.bindViewHolder(row, 0);
        // The duration shows the video length, 100 s as mm:ss = 01:40, not the 3600 s of study
        // time.
        assertEquals("01:40", row.getDurationView().getText().toString());
    }

    @Test
    public void aMergeThatDoesNotStartLeavesTheRowNotMerging() throws Exception {
        TimeLapseRecorderService service = Robolectric.buildService(TimeLapseRecorderService.class).create().get();
        writeAGoodAndABrokenRecording(service);
        VideoManagerActivity activity = Robolectric.buildActivity(VideoManagerActivity.class).setup().get();
        VideoManagerActivity.VideoAdapter.VideoViewHolder row = activity.videoAdapter.createViewHolder(activity.getBinding().list, 0);
        activity.videoAdapter.bindViewHolder(row, 0);   // the good one, not merged yet
        // The config is emptied after binding, so the row was bound as a good entry but the
        // service finds the config unreadable when the click arrives.
        Files.write(new File(service.getVideoListFile(), "1700000000000/VideoConfig.json").toPath(), new byte[0]);

        row.getAddPlayer().performClick();   // the service answers 无法读取配置: no merge starts

        // The entry's process state must not have been moved to Running.
        assertNotEquals(FFmpegStatus.Running, activity.videoStorageInfos.get(0).getVideoProcessState().getType());
        activity.videoAdapter.bindViewHolder(row, 0);
        // Rebinding must not show the merging label "合并中" for a merge that never started.
        assertNotEquals("合并中", row.getStatusView().getText().toString());
    }

    /** A recording folder with a readable config and one whose config is empty, so unreadable. */
    private static void writeAGoodAndABrokenRecording(TimeLapseRecorderService service) throws Exception {
        // Folder names differ, so the two folders are listed as two separate entries.
        File good = new File(service.getVideoListFile(), "1700000000000");
        File broken = new File(service.getVideoListFile(), "1700000100000");
        // Because && short-circuits, broken is not created when good's mkdirs fails, and the
        // assertion fails either way.
        assertTrue(good.mkdirs() && broken.mkdirs());
        // The good config holds 240 frames at 24 fps, that is 10 s of video.
        Files.write(new File(good, "VideoConfig.json").toPath(), ("{\"roomId\":1,\"fps\":24,\"frameCount\":240,"
                + "\"startTime\":1700000000000,\"studyDuration\":1920,\"taskName\":\"Vlog1\"}").getBytes(StandardCharsets.UTF_8));
        assertTrue(new File(broken, "VideoConfig.json").createNewFile());   // unreadable: no config
    }
}
