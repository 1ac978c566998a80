/*
 * Downloads a video into a per-video folder under the app's external cache and passes the finished
 * file to a callback, reusing a copy that is already there. getSaveFile picks the folder from the
 * video id or, failing that, from the URL. downloadFile then either returns the cached video.mp4
 * at once or starts a single-connection download under a temporary name, renaming it on
 * completion. When progress is shown, wait and progress dialogs are displayed and back press
 * cancels the task held in the shared task field.
 */
package adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.sy.westudy.live.bean.RecentVideo;
import com.kongzue.dialogx.dialogs.TipDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener3;
import kotlin.Unit;
import kotlin.text.StringsKt;
import kotlin.jvm.functions.Function1;

import java.io.File;
import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VideoDownloader {
    public final String tag = "DownloadVideoTask";
    public final Activity activity;
    public final File cacheDir;
    /**
     * Final name of a finished video inside its folder; downloadFile treats its presence as a
     * cache hit, which is why the download itself is written under a different name.
     */
    public final String fileName = "video.mp4";

    /**
     * Most recent task started by downloadFile and null before the first one; each new call
     * replaces it, so cancelDownload and the back-press handlers reach only the latest download.
     */
    public DownloadTask task;

    public VideoDownloader(@NotNull Activity activity) {
        this.activity = activity;

        // All per-video folders sit under video_cloud in the app's external cache; the folder is
        // created here once so later paths can be built beneath it.
        File cacheDir = new File(activity.getExternalCacheDir(), "video_cloud");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        this.cacheDir = cacheDir;
    }

    public final void cancelDownload() {
        // Does nothing if no download has been started yet.
        if (task != null) {
            task.cancel();
        }
    }

    @NotNull
    public final File getCacheDir() {
        return this.cacheDir;
    }

    @NotNull
    public final Activity getActivity() {
        return this.activity;
    }

    @NotNull
    public final File getExoPlayerCacheDir() {
        // Only builds the path; the folder is not created here.
        return new File(this.cacheDir, "exoplayer_cache");
    }

    @NotNull
    public final File getSaveFile(@Nullable String downloadUrl, long id) {
        // A positive id takes precedence over the URL: id 42 gives the folder video_42 whatever
        // the URL is.
        if (id > 0) {
            return new File(this.cacheDir, "video_" + id);
        }

        // The http or https prefix is checked case-sensitively; the folder is named after the last
        // path segment without its last extension, so a URL ending in /clip.v1.mp4 gives clip.v1
        // and one ending in /clip gives clip.
        if (downloadUrl != null && downloadUrl.length() != 0
                && (StringsKt.startsWith(downloadUrl, "http://", false) || StringsKt.startsWith(downloadUrl, "https://", false))) {
            String sourcePath = StringsKt.substringAfterLast(downloadUrl, "/", downloadUrl);
            String fileName = StringsKt.contains(sourcePath, '.', false) ? StringsKt.substringBeforeLast(sourcePath, ".", sourcePath) : sourcePath;
            return new File(this.cacheDir, fileName);
        } else {
            Log.e(this.tag, "getSaveDir URL: " + downloadUrl);
            // Null, empty and non-http input all share the one .temp folder.
            return new File(this.cacheDir, ".temp");
        }
    }

    public static void download(VideoDownloader instance, RecentVideo fVideoConfig, boolean isShowProgress, Function1<? super File, Unit> callback, int mask, Object obj) {
        // 未传入时默认显示进度
        if ((mask & 2) != 0) {
            isShowProgress = true;
        }
        instance.download(fVideoConfig, isShowProgress, callback);
    }

    public final void download(@NotNull RecentVideo fVideoConfig, boolean isShowProgress, @NotNull Function1<? super File, Unit> callback) {
        String videoUrl = fVideoConfig.getVideoUrl();
        // getId is unboxed here, so a null id throws NullPointerException before any download
        // starts.
        long id = (fVideoConfig.getId()).longValue();
        downloadFile(videoUrl, id, isShowProgress, callback);
    }

    public static void downloadFile(VideoDownloader instance, String downloadUrl, long id, boolean isShowProgress, Function1<? super File, Unit> callback, int mask, Object obj) {
        // 未传入时默认显示进度
        if ((mask & 4) != 0) {
            isShowProgress = true;
        }
        instance.downloadFile(downloadUrl, id, isShowProgress, callback);
    }

    public final void downloadFile(@NotNull String downloadUrl, long id, boolean isShowProgress, @NotNull Function1<? super File, Unit> callback) {
        // The returned path is a folder; the video itself ends up as video.mp4 inside it.
        File saveDir = this.getSaveFile(downloadUrl, id);
        File targetFile = new File(saveDir, this.fileName);
        // A cached copy goes straight to the callback on the caller's thread, with no dialog and
        // no URL check, so even an invalid URL succeeds once the file exists.
        if (targetFile.exists()) {
            callback.invoke(targetFile);
            return;
        }

        // For a non-http(s) URL the callback is never called; the user sees a warning only when
        // progress is shown.
        if (!StringsKt.startsWith(downloadUrl, "http://", false) && !StringsKt.startsWith(downloadUrl, "https://", false)) {
            if (isShowProgress) {
                TipDialog.show("无法获取视频!", WaitDialog.TYPE.WARNING);
            }
            return;
        }

        // Writing to video.temp keeps a partial file from matching the video.mp4 check above until
        // the rename on completion; progress callbacks come at most every 50 ms over one
        // connection.
        this.task = (DownloadTask) ((DownloadTask.Builder)
                (((DownloadTask.Builder) (new DownloadTask.Builder(downloadUrl, saveDir))
                .setFilename("video.temp"))
                .setPassIfAlreadyCompleted(false))
                .setMinIntervalMillisCallbackProcess(50))
                .setConnectionCount(1)
                .build();

        if (isShowProgress) {
            // Back press on the initial wait dialog cancels the task through
            // cancelOnDialogDismiss.
            WaitDialog.show("加载中...").setOnBackPressedListener((dialog) -> { return cancelOnDialogDismiss(this, dialog); });
        }

        this.task.enqueue(new DownloadListener3() {
            // Back-press handler for the progress dialog; unlike cancelOnDialogDismiss it checks
            // the task for null.
            public static final boolean cancelTaskSafely(VideoDownloader downloader, WaitDialog dialog) {
                DownloadTask task = downloader.task;
                if (task != null) {
                    task.cancel();
                }
                return true;
            }

            @Override
            public void warn(@NotNull DownloadTask task) {
                Log.w(VideoDownloader.this.tag, "任务警告");
            }

            @Override
            public void error(@NotNull DownloadTask task, @NotNull Exception e) {
                Log.e(VideoDownloader.this.tag, "下载出错", e);
                // On error the callback is not called; a warning tip appears only when progress is
                // shown.
                if (isShowProgress) {
                    TipDialog.show("下载错误!", WaitDialog.TYPE.WARNING);
                }
            }

            @Override
            public void canceled(@NotNull DownloadTask task) {
                Log.d(VideoDownloader.this.tag, "下载已取消");
                if (isShowProgress) {
                    Toast.makeText(VideoDownloader.this.getActivity(), "下载已取消", Toast.LENGTH_SHORT).show();
                    // Clears the wait or progress dialog after a cancel from back press or
                    // cancelDownload.
                    WaitDialog.dismiss();
                }
            }

            @Override
            public void completed(@NotNull DownloadTask task) {
                Log.d(VideoDownloader.this.tag, "下载完成，保存路径: " + task.getFile());
                if (task.getFile() == null && isShowProgress) {
                    TipDialog.show("下载错误!", WaitDialog.TYPE.WARNING);
                }
                File downloadedFile = task.getFile();
                // Renaming into video.mp4 in the same folder is what makes later calls hit the
                // cache; the callback runs only on a successful rename, otherwise video.temp stays
                // behind and a warning is shown when progress is on.
                if (downloadedFile.renameTo(targetFile)) {
                    Log.d(VideoDownloader.this.tag, "重命名成功");
                    callback.invoke(targetFile);
                    WaitDialog.dismiss();
                } else if (isShowProgress) {
                    TipDialog.show("下载错误!", WaitDialog.TYPE.WARNING);
                }
            }

            @Override
            public void started(@NotNull DownloadTask task) {
                Log.d(VideoDownloader.this.tag, "下载开始");
            }

            @Override
            @SuppressLint({"DefaultLocale"})
            public void progress(@NotNull DownloadTask task, long downloadedLength, long totalLength) {
                // Fraction of bytes received: 512 of 2048 gives 0.25, formatted as 25.0%. With a
                // total of 0 the float division yields NaN or infinity rather than throwing.
                float progress = (float) downloadedLength / (float) totalLength;
                String format = "%.1f%%";
                Object[] args = new Object[]{progress * 100};
                String progressStr = String.format(format, Arrays.copyOf(args, args.length));

                Log.d(VideoDownloader.this.tag, "下载进度：" + progress + "% (" + downloadedLength + " / " + totalLength + ")");

                if (isShowProgress) {
                    // Each progress callback re-shows the wait dialog with the new text and
                    // fraction and rebinds back press to cancelTaskSafely.
                    WaitDialog.show(progressStr + "\n正在下载...", progress)
                            .setOnBackPressedListener((dialog) -> { return cancelTaskSafely(VideoDownloader.this, dialog); });
                }
            }

            @Override
            public void connected(@NotNull DownloadTask task, int blockCount, long currentOffset, long totalLength) {
                Log.d(VideoDownloader.this.tag, "连接成功，线程数: " + blockCount + "，总大小: " + totalLength);
            }

            @Override
            public void retry(@NotNull DownloadTask task, @NotNull ResumeFailedCause cause) {
                Log.w(VideoDownloader.this.tag, "重试下载，原因: " + cause);
            }
        });

    }

    @NotNull
    public final String getFileName() {
        return this.fileName;
    }

    /**
     * Reads task without a null check, relying on downloadFile assigning it before this dialog is
     * shown.
     */
    public static final boolean cancelOnDialogDismiss(VideoDownloader downloader, WaitDialog dialog) {
        DownloadTask task = downloader.task;
        task.cancel();
        return true;
    }
}
