/*
 * Binds a mixed list of local time-lapse recordings and cloud videos into rows, choosing per item
 * which buttons show and wiring each button to dialogs, merging, uploading, downloading, saving to
 * the gallery, renaming or deleting. Local actions first pass through processVideoThenRun, which
 * merges a recording's frames into output.mp4 before the action runs. Uploading is a chain:
 * uploadLocalVideo → prepareCoverUrl → uploadWsVideo → createRoomPublish → a copy into the
 * download cache directory. Small files inside each recording directory (VideoCoverUrl,
 * wsVideoUrl, update, saveVideo) act as state shared between these steps and later binds. The list
 * is refreshed from outside, either by posting "ok" to the view model's status data or by invoking
 * the service's processing-completed callback.
 */
package adapters;

import kotlin.jvm.internal.Intrinsics;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.sy.westudy.R;
import com.sy.westudy.diary.activity.VideoPostLearnDiaryActivity;
import com.sy.westudy.live.bean.RecentVideo;
import com.sy.westudy.live.bean.UploadVideoResponse;
import com.sy.westudy.live.model.FFmpegStatus;
import com.sy.westudy.live.model.FVideoConfig;
import com.sy.westudy.live.model.FVideoProcessState;
import com.sy.westudy.live.model.FVideoResponse;
import com.sy.westudy.live.model.VideoItemModel;
import com.sy.westudy.live.model.VideoItemModelType;
import com.sy.westudy.live.service.TimeLapseRecorderService;
import com.sy.westudy.user.activity.VideoPlayerActivity;
import com.sy.westudy.user.activity.VlogVideoListActivity;

import app.api2.FeatureSwitch;

import com.bumptech.glide.request.BaseRequestOptions;

import com.google.gson.Gson;

import app.api2.PermissionUtil;
import app.api2.WsHttpApi;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import com.kongzue.dialogx.dialogs.InputDialog;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.dialogs.PopNotification;
import com.kongzue.dialogx.dialogs.PopTip;
import com.kongzue.dialogx.dialogs.TipDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.io.NoSuchFileException;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;
import kotlin.ranges.RangesKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * RecordedVideoAdapter 是一个 RecyclerView.Adapter，用于显示录制和上传的视频。
 *
 * 参数说明：
 * @param context 上下文对象，用于加载视图和资源。
 * @param userId 当前用户的 ID，用于标识视频的所有者。
 * @param data 包含 VideoItemModel 对象的列表，每个对象为本地视频或云端视频。
 * @param tlrServer TimeLapseRecorderService 实例，提供视频录制和处理功能。
 * @param viewModel VideoListViewModel 实例，管理视频列表的 LiveData。
 * @param fVideoDownloadTask VideoDownloader 实例，提供下载视频的功能。
 */
public final class RecordedVideoAdapter extends RecyclerView.Adapter<RecordedVideoAdapter.VideoViewHolder> {
    // 日志标签
    @NotNull
    public final String TAG = "RecordedVideoAdapter";
    // 静态内部类，用于裁剪图片底部
    public static final class BottomCropTransform extends BitmapTransformation {
        /**
         * Number of pixel rows cut from the bottom of each image before later transformations run.
         */
        public final int offset;

        public BottomCropTransform(int offset) {
            this.offset = offset;
        }

        /**
         * Folding the offset into the cache key keeps crops with different offsets apart in
         * Glide's cache; an offset of 40 hashes the UTF-8 bytes of "bottom_crop_40".
         */
        @Override
        public void updateDiskCacheKey(@NotNull MessageDigest messageDigest) {
            Intrinsics.checkNotNullParameter(messageDigest, "messageDigest");
            byte[] bytes = ("bottom_crop_" + offset).getBytes(Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
            messageDigest.update(bytes);
        }

        @NotNull
        @Override
        public Bitmap transform(@NotNull BitmapPool pool, @NotNull Bitmap toTransform, int outWidth, int outHeight) {
            Intrinsics.checkNotNullParameter(pool, "pool");
            Intrinsics.checkNotNullParameter(toTransform, "toTransform");
            int newHeight = RangesKt.coerceAtLeast(toTransform.getHeight() - offset, 1);
            Bitmap cropped = Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), newHeight);
            Intrinsics.checkNotNullExpressionValue(cropped, "createBitmap(toTransform, 0, 0, width, newHeight)");
            return cropped;
        }
    }

    // 成员变量
    @NotNull
    public final Activity context; // 上下文对象
    /**
     * Sent as the owner in the publish request and in cloud deletion.
     */
    public final long userId; // 当前用户的 ID
    @NotNull
    public final List<VideoItemModel> videos; // 视频条目列表
    @NotNull
    public final TimeLapseRecorderService timeLapseServer; // TimeLapseRecorderService 实例
    @NotNull
    public final VlogVideoListActivity.VideoListViewModel viewModel; // VideoListViewModel 实例
    @NotNull
    public final VideoDownloader downloadTask; // 视频下载任务

    /**
     * Kept so a repeated permission request can dismiss the earlier explanation before showing a
     * new one.
     */
    @Nullable
    public PopNotification permissionDialog;

    /**
     * 构造函数
     */
    public RecordedVideoAdapter(
        @NotNull Activity context,
        long userId,
        @NotNull List<VideoItemModel> data,
        @NotNull TimeLapseRecorderService tlrServer,
        @NotNull VlogVideoListActivity.VideoListViewModel viewModel,
        @NotNull VideoDownloader fVideoDownloadTask
    ) {
        // The list is held as given, so the caller must notify the adapter after changing it.
        this.context = context;
        this.userId = userId;
        this.videos = data;
        this.timeLapseServer = tlrServer;
        this.viewModel = viewModel;
        this.downloadTask = fVideoDownloadTask;
    }

    @NotNull
    public final Activity getContext() {
        return context;
    }

    public final long getUserId() {
        return userId;
    }

    @NotNull
    public final VlogVideoListActivity.VideoListViewModel getViewModel() {
        return viewModel;
    }

    @NotNull
    public final VideoDownloader getDownloadTask() {
        return downloadTask;
    }

    /**
     * Row count follows the held list directly.
     */
    @Override
    public int getItemCount() {
        return videos.size();
    }

    @NotNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_save_video_states, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "itemView");
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NotNull VideoViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        VideoItemModel videoItem = videos.get(position);
        // 设置标签显示在前面，确保可见
        holder.getTypeView().bringToFront();
        // 默认为本地图标及本地视频
        holder.getTypeView().setBackground(ContextCompat.getDrawable(context, R.drawable.tag_background));
        // Opaque ARGB text color for the local tag; the cloud branch uses a different one.
        holder.getTypeView().setTextColor(0xFF5C7285);
        // Local items must carry a process state; the not-null check throws if one is missing.
        if (videoItem.getType() == VideoItemModelType.FVideo) {
            holder.getTypeView().setText("本地");
            FVideoProcessState fVideoProcessState = videoItem.getFVideoState();
            Intrinsics.checkNotNull(fVideoProcessState);
            FVideoConfig fVideoConfig = fVideoProcessState.getConfig();
            // 获取视频文件的合并状态
            FFmpegStatus fType = fVideoProcessState.getType();
            // 获取视频文件路径
            File filePath = fVideoProcessState.getFilePath();
            Log.d(TAG, "fVideoProcessState:"+new Gson().toJson(fVideoProcessState));

            // A failed merge or a missing config or directory leaves nothing to play or upload, so
            // the row shows an error title with every action hidden. Returning here also skips the
            // minor-mode block at the end, which does no harm because the share button is already
            // hidden.
            if (fType == FFmpegStatus.Failed || fVideoConfig == null || filePath == null || context == null) {
                // 设置视频信息
                holder.getTitleView().setText("视频异常");
                holder.getTimeView().setText("");
                // 设置时长
                holder.getRecordedDurationView().setText("");
                holder.getDurationView().setVisibility(View.GONE);
                // 设置视频状态
                holder.getStatusView().setVisibility(View.GONE);
                // 操作按钮
                holder.getEditNameButton().setVisibility(View.GONE);
                holder.getUploadButton().setVisibility(View.GONE);
                holder.getShareButton().setVisibility(View.GONE);
                holder.getSaveLocalButton().setVisibility(View.GONE);
                holder.getDeleteButton().setVisibility(View.GONE);
                // The thumbnail stays visible, so the previous item's image and click are cleared.
                holder.getThumbnailView().setImageResource(R.drawable.placeholder_background);
                holder.getThumbnailView().setOnClickListener(null);
                return;
            }
            // The session's study duration is shown as the 连麦 time and is also passed on as
            // videoTimes during upload. Study time is frames divided by fps in integer seconds:
            // 900 frames at 30 fps gives 30 s. fps must not be zero, or the division throws.
            long startTime = fVideoConfig.getStudyDuration(); // 连麦时长
            int studyTime = fVideoConfig.getFrameCount() / fVideoConfig.getFps(); // 学习时长 s
            // 设置视频信息
            holder.getTitleView().setText(fVideoConfig.getTaskName());
            // 设置时长
            holder.getRecordedDurationView().setText("连麦 "+formatDuration(startTime));
            // Start time is treated as epoch milliseconds.
            holder.getTimeView().setText(formatDate(fVideoConfig.getStartTime()));
            // 设置学习时长
            holder.getDurationView().setText(formatStudyTime(studyTime, fVideoConfig.getStudyDuration()));
            holder.getDurationView().setVisibility(View.VISIBLE);

            // Shown again because the error path or a previous cloud binding of this holder may
            // have hidden them.
            holder.getStatusView().setVisibility(View.VISIBLE);

            holder.getEditNameButton().setVisibility(View.VISIBLE);
            holder.getUploadButton().setVisibility(View.VISIBLE);
            holder.getShareButton().setVisibility(View.VISIBLE);
            holder.getSaveLocalButton().setVisibility(View.VISIBLE);
            holder.getDeleteButton().setVisibility(View.VISIBLE);

            // Recycled holders may still read "下载" from a cloud row, so the label is reset here.
            holder.getActionTextView().setText("保存");

            // Unmerged and in-progress recordings only have frame images, so their first frame is
            // the thumbnail. A merged recording uses a frame decoded from output.mp4. Failed never
            // reaches this switch because of the early return, so default covers any other status.
            switch (fType) {
                case NotStarted:
                    holder.getStatusView().setText("未合并");
                    // Frame files sit directly in the recording directory; this name is the first
                    // one in the sequence.
                    File firstFrameFile = new File(filePath, "photo_00000001.jpg");
                    loadThumbnail(firstFrameFile, holder.getThumbnailView(), false);
                    break;
                case Running:
                    holder.getStatusView().setText("合并中");
                    File firstFrameRunningFile = new File(filePath, "photo_00000001.jpg");
                    loadThumbnail(firstFrameRunningFile, holder.getThumbnailView(), false);
                    break;
                case Success:
                    // 已合成
                    holder.getStatusView().setVisibility(View.GONE);
                    File successFile = new File(filePath, "output.mp4");
                    // The true flag makes Glide decode the video and take its frame at 0.5 s.
                    loadThumbnail(successFile, holder.getThumbnailView(), true);
                    break;
                default:
                    holder.getThumbnailView().setImageResource(R.drawable.placeholder_background);
                    break;
            }
            // 点击事件
            holder.getThumbnailView().setOnClickListener(view -> onLocalThumbClick(this, filePath, fType, view));
            holder.getUploadButton().setOnClickListener(view -> onLocalUploadClick(this, filePath, fType, fVideoProcessState, startTime, studyTime, view));
            holder.getSaveLocalButton().setOnClickListener(view -> onSaveLocalClick(this, filePath, fType, view));
            holder.getDeleteButton().setOnClickListener(view -> onDeleteLocalClick(this, fVideoConfig, filePath, view));
            holder.getEditNameButton().setOnClickListener(view -> onRenameLocalClick(fVideoConfig, this, filePath, holder, view));
            // 分享前需先将本地视频上传至云端
            holder.getShareButton().setOnClickListener(view -> processVideoThenRun(filePath, fType, () -> { onUploadClick(this, fVideoProcessState, startTime, studyTime, view); return kotlin.Unit.INSTANCE; }));
        }
        // Items of neither type get only the default local tag style, and their other views keep
        // whatever a previous binding left.
        if (videoItem.getType() == VideoItemModelType.Recent) {
            holder.getTypeView().setText("云端");
            holder.getTypeView().setBackground(ContextCompat.getDrawable(context, R.drawable.tag_background_2));
            holder.getTypeView().setTextColor(0xFF137A50);
            RecentVideo fLastVideoConfig = videoItem.getRecentVideo();
            Intrinsics.checkNotNull(fLastVideoConfig);

            // 设置视频信息
            holder.getTitleView().setText(fLastVideoConfig.getName());
            // 设置视频状态
            holder.getStatusView().setVisibility(View.GONE);
            // 设置默认占位图片
            holder.getThumbnailView().setImageResource(R.drawable.placeholder_background);
            // The placeholder stays visible when loadRecentThumbnail finds neither a cached video
            // nor a cover URL.
            loadRecentThumbnail(fLastVideoConfig, holder.getThumbnailView());

            // 设置时长
            holder.getRecordedDurationView().setText("连麦 "+formatDuration(fLastVideoConfig.getVideoTimes().intValue()));
            // 设置学习时长
            holder.getDurationView().setText(formatStudyTime(fLastVideoConfig.getStudyTimes().intValue(), fLastVideoConfig.getVideoTimes().longValue()));
            holder.getDurationView().setVisibility(View.VISIBLE);
            // 设置时间
            holder.getTimeView().setText(formatDate(fLastVideoConfig.getLocalId().longValue()));

            holder.getActionTextView().setText("下载");

            // 点击事件
            holder.getThumbnailView().setOnClickListener(view -> onCloudThumbClick(this, fLastVideoConfig, view));
            holder.getEditNameButton().setOnClickListener(view -> onRenameClick(fLastVideoConfig, this, holder, view));
            holder.getDeleteButton().setOnClickListener(view -> onDeleteCloudClick(this, fLastVideoConfig, view));
            holder.getShareButton().setOnClickListener(view -> onDiaryClick(this, fLastVideoConfig, view));
            holder.getSaveLocalButton().setOnClickListener(view -> onSaveCloudLocalClick(this, fLastVideoConfig, view));
            // The upload button is hidden because the video is already in the cloud; share opens
            // the diary post directly.
            holder.getShareButton().setVisibility(View.VISIBLE);
            // 隐藏按钮
            holder.getUploadButton().setVisibility(View.GONE);
            holder.getSaveLocalButton().setVisibility(View.VISIBLE);
            holder.getDeleteButton().setVisibility(View.VISIBLE);
            holder.getEditNameButton().setVisibility(View.VISIBLE);
        }

        // Runs after either branch. In minor mode, share is hidden, and its listener becomes a
        // no-op so nothing stale can fire if it is shown again.
        if (FeatureSwitch.isMinorModeEnabled()) {
            holder.getShareButton().setVisibility(View.GONE);
            holder.getShareButton().setOnClickListener(this::onHiddenButtonClick);
        }

    }

    /**
     * Merging happens first when needed; the player then receives the absolute path of output.mp4
     * in the recording directory.
     */
    private void onLocalThumbClick(RecordedVideoAdapter videoAdapter, File filePath, FFmpegStatus fType, View view) {
        videoAdapter.processVideoThenRun(filePath, fType, () -> {
            Log.d(TAG, "thumbnail: 打开视频");
            File videoFile = new File(filePath, "output.mp4");
            Intent intent = new Intent(context, VideoPlayerActivity.class);
            intent.putExtra("videoUrl", videoFile.getAbsolutePath());
            context.startActivity(intent);
            context.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);
            return kotlin.Unit.INSTANCE;
        });
    }

    /**
     * After merging, a non-cancelable confirmation appears; its OK button starts the upload chain
     * through callUploadVideo.
     */
    private void onLocalUploadClick(RecordedVideoAdapter videoAdapter, File filePath, FFmpegStatus fType, FVideoProcessState fVideoProcessState, long startTime, int studyTime, View view) {
        videoAdapter.processVideoThenRun(filePath, fType, () -> {
            MessageDialog dialog = MessageDialog.show(
                    "将视频保存到云端",
                    "视频将保存至云端，并与您的账号同步，可在任意设备上登录后访问。",
                "确定", "取消").setCancelable(false).setCancelButton((MessageDialog dialog1, View view1) -> {
                    return false;
                });
                dialog.setOkButton((MessageDialog dialog2, View view2) -> {
                    callUploadVideo(videoAdapter, fVideoProcessState, startTime, studyTime);
                    return false;
            });
            return kotlin.Unit.INSTANCE;
        });
    }

    /**
     * Reached from the share button after processVideoThenRun has already merged the video, so OK
     * goes straight to uploadLocalVideo.
     */
    private void onUploadClick(RecordedVideoAdapter videoAdapter, FVideoProcessState fVideoProcessState, long startTime, int studyTime, View view) {
        new MessageDialog(
            "提示",
            "分享前需要先将本地视频上传至云端哦",
            "去上传", "取消"
        ).setCancelable(false).setCancelButton((MessageDialog dialog, View view1) -> {
            return false;
        }).setOkButton((MessageDialog dialog, View view1) -> {
            videoAdapter.uploadLocalVideo(fVideoProcessState, startTime, studyTime);
            return false;
        }).show();
    }

    /**
     * The player opens only after downloadTask hands back a file, with the absolute path of that
     * file.
     */
    private void onCloudThumbClick(RecordedVideoAdapter videoAdapter, RecentVideo fLastVideoConfig, View view) {
        Log.d(TAG, "thumbnail: 打开视频");
        videoAdapter.downloadTask.download(fLastVideoConfig, false, (file) -> {
            // 跳转到视频播放页面
            Intent intent = new Intent(context, VideoPlayerActivity.class);
            intent.putExtra("videoUrl", file.getAbsolutePath());
            context.startActivity(intent);
            context.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);
            return kotlin.Unit.INSTANCE;
        });
    }

    /**
     * Empty input is ignored. The checked JSONException from renameCloudVideo cannot leave the
     * lambda directly, so sneakyThrow rethrows it unchanged.
     */
    private void onRenameClick(RecentVideo fLastVideoConfig, RecordedVideoAdapter videoAdapter, VideoViewHolder holder, View view){
        // 修改视频名称
        new InputDialog(
            "修改名称", null,
            "确定", "取消", fLastVideoConfig.getName()
        ).setCancelable(false).setOkButton((InputDialog dialog, View view1, String inputStr) -> {
            if (inputStr.length() > 0) {
                try {
                    videoAdapter.renameCloudVideo(holder, fLastVideoConfig.getId().longValue(), inputStr);
                } catch (JSONException e) {
                    throw sneakyThrow(e);
                }
            }
            return false;
        }).setCancelButton((InputDialog dialog, View view1, String inputStr) -> {
            return false;
        }).show();
    }

    /**
     * After confirmation, a wait dialog covers the request, and deleteCloudVideo's callbacks
     * dismiss it. The cached video.mp4 is removed right away, without waiting for the server's
     * answer. deleteRecursively on a single file removes just that file.
     */
    private void onDeleteCloudClick(RecordedVideoAdapter videoAdapter, RecentVideo fLastVideoConfig, View view){
        Log.d(TAG, "btnDeleteFile: 删除文件");
        MessageDialog.show(
            "删除云端视频",
            fLastVideoConfig.getName(),
            "确定", "取消"
        ).setCancelable(false).setCancelButton((MessageDialog dialog, View view1) -> {
            return false;
        }).setOkButton((MessageDialog dialog, View view1) -> {
            // 删除服务端记录
            WaitDialog.show("删除中...").setOnBackPressedListener(waitDialog -> {
                return true;
            });
            try {
                videoAdapter.deleteCloudVideo(fLastVideoConfig.getId().longValue());
            } catch (JSONException e) {
                throw sneakyThrow(e);
            }
            // 删除缓存文件
            File deleteFile = videoAdapter.downloadTask.getSaveFile(fLastVideoConfig.getVideoUrl(), fLastVideoConfig.getId().longValue());
            File deleteSaveFile = new File(deleteFile, "video.mp4");
            if (deleteSaveFile.exists()) {
                FilesKt.deleteRecursively(deleteSaveFile);
            }

            return false;
        });
    }

    /**
     * The parent directory of the downloaded file is passed because confirmSaveVideo appends
     * "video.mp4" to it. The gallery save therefore expects the download to sit under that name.
     */
    private void onSaveCloudLocalClick(RecordedVideoAdapter videoAdapter, RecentVideo fLastVideoConfig, View view){
        Log.d(TAG, "btnSaveLocal: 存到本地");
        videoAdapter.downloadTask.download(fLastVideoConfig, false, (path) -> {
            // 获取存储权限后, 弹框确认保存
            videoAdapter.ensureStoragePermission(() -> {
                callSaveToAlbum(videoAdapter, videoAdapter.getContext(), path.getParentFile());
                return kotlin.Unit.INSTANCE;
            });
            return kotlin.Unit.INSTANCE;
        });
    }

    /**
     * Cloud videos already have a server id, URL and cover, so these go to the diary post screen
     * as extras without any upload.
     */
    private void onDiaryClick(RecordedVideoAdapter videoAdapter, RecentVideo fLastVideoConfig, View view){
        Intent intent = new Intent((android.content.Context) videoAdapter.context, VideoPostLearnDiaryActivity.class);
        intent.putExtra("videoId", fLastVideoConfig.getId().longValue());
        intent.putExtra("videoUrl", fLastVideoConfig.getVideoUrl());
        intent.putExtra("coverUrl", fLastVideoConfig.getCoverUrl());
        videoAdapter.context.startActivity(intent);
    }

    /**
     * Stands in for the share action in minor mode.
     */
    private void onHiddenButtonClick(View view){
        return;
    }

    /**
     * OK removes the whole recording directory, including frames, output.mp4 and the marker files.
     * It then fires the service's processing-completed callback so its listeners react as they do
     * after a merge.
     */
    private void onDeleteLocalClick(RecordedVideoAdapter videoAdapter, FVideoConfig fVideoConfig, File filePath, View view){
        Log.d(TAG, "btnDeleteFile: 删除文件");
        File deleteFile = filePath;
        // 删除本地记录
        MessageDialog.show(
            "删除视频",
            fVideoConfig.getTaskName(),
            "确定", "取消"
        ).setCancelable(false).setCancelButton((MessageDialog dialog, View view1) -> {
            return false;
        }).setOkButton((MessageDialog dialog, View view1) -> {
            // 删除缓存文件
            FilesKt.deleteRecursively(deleteFile);
            videoAdapter.timeLapseServer.getOnVideoProcessingCompleted().invoke();
            return false;
        });
    }

    /**
     * An empty name is ignored. addTaskName stores the new name through the service, and the title
     * is updated in place. The bound config is not changed here, so a later bind shows whatever
     * the service has stored.
     */
    private void onRenameLocalClick(FVideoConfig fVideoConfig, RecordedVideoAdapter videoAdapter, File filePath, VideoViewHolder holder, View view){
        // 修改视频名称
        String name = fVideoConfig.getTaskName();
        new InputDialog(
            "修改名称", null,
            "确定", "取消", name
        ).setCancelable(false).setOkButton((InputDialog dialog, View view1, String inputStr) -> {
            if (inputStr.length() > 0) {
                videoAdapter.timeLapseServer.addTaskName(filePath, inputStr);

                // 更新显示
                holder.getTitleView().setText(inputStr);
            }
            return false;
        }).setCancelButton((InputDialog dialog, View view1, String inputStr) -> {
            return false;
        }).show();
    }
    /**
     * The order is merge, then the storage permission, then a confirmation, then the copy of
     * output.mp4 into the gallery.
     */
    private void onSaveLocalClick(RecordedVideoAdapter videoAdapter, File filePath, FFmpegStatus fType, View view){
        videoAdapter.processVideoThenRun(filePath, fType,() -> {
            Log.d(TAG, "btnSaveLocal: 存到本地");

            // 获取存储权限后, 弹框确认保存
            videoAdapter.ensureStoragePermission(() -> {
                callSaveLocal(videoAdapter, videoAdapter.getContext(), filePath);
                return kotlin.Unit.INSTANCE;
            });
            return kotlin.Unit.INSTANCE;
        });
    }


    /**
     * Produces the cover URL for an upload and passes it to callback. A URL saved in VideoCoverUrl
     * is reused with no network call. Otherwise a frame from output.mp4 is uploaded as a JPEG and
     * the returned URL is saved for next time. On either failure, the wait dialog is dismissed, a
     * toast is shown and callback is not invoked, so the upload chain stops there.
     */
    public final void prepareCoverUrl(File filePath, Function1<? super String, kotlin.Unit> callback) {
        File videoFile = new File(filePath, "output.mp4");
        File coverUrlFile = new File(filePath, "VideoCoverUrl");
        // 检测是否已经上传封面, 如果已上传, 直接读取封面的url
        if (coverUrlFile.exists()) {
            Log.d(TAG, "VideoCoverUrl 文件存在");
            String coverUrl = FilesKt.readText(coverUrlFile, Charsets.UTF_8);
            callback.invoke(coverUrl);
        }else {
            // Returns null when the file cannot be opened or no frame is found at 0.3 s.
            Bitmap bitmap = extractFrame(videoFile);
            if (bitmap == null) {
                // 提取帧失败
                WaitDialog.dismiss();
                Toast.makeText(context, "无法获取视频封面", Toast.LENGTH_SHORT).show();
                return;
            }
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Quality 100 gives the largest JPEG; the whole image is held in memory before
            // sending.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            byte[] jpegData = bos.toByteArray();
            MultipartBody.Builder builder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM);
            // Uses OkHttp's byte-array overload with offset 0 and the full length.
            RequestBody coverUrlRequestBody = RequestBody.create(
            jpegData,
            MediaType.get("image/jpeg"),
                    0, jpegData.length
            );
            // 上传视频封面
            builder.addFormDataPart(
                    "files",
                    System.currentTimeMillis() + ".jpg",
                    coverUrlRequestBody
            );
            WsHttpApi.INSTANCE.uploadVideoRecordCover(builder.build(), new WsHttpApi.Callback<String>() {
                @Override
                public void onSuccess(@NotNull String result) {
                    // 上传封面成功, 调用下一个方法
                    Intrinsics.checkNotNullParameter(result, "result");
                    // The URL is saved before continuing, so a later retry after a video-upload
                    // failure skips the cover upload.
                    FilesKt.writeText(coverUrlFile, result, Charsets.UTF_8);
                    callback.invoke(result);
                }

                @Override
                public void onError(@NotNull Throwable t) {
                    Intrinsics.checkNotNullParameter(t, "t");
                    WaitDialog.dismiss();
                    // 上传封面失败, 提示错误
                    Toast.makeText(context, "无法上传视频封面", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Runs callback right away for a merged recording. Otherwise it shows the service's progress
     * dialog and starts merging. callback runs from the progress listener only when a reported
     * state is Success; other states are just logged. A NotStarted or Failed result closes the
     * dialog, except when the service answers with the busy message, which leaves the dialog open.
     */
    public final void processVideoThenRun(File filePath, FFmpegStatus fType, Function0<kotlin.Unit> callback) {
        if (fType ==  FFmpegStatus.Success){
            callback.invoke();
            return;
        }
        timeLapseServer.showMessageDialog(context);
        FVideoResponse result = timeLapseServer.startVideoProcessing(filePath,
            (FVideoProcessState state) -> {
                Intrinsics.checkNotNullParameter(state, "state");
                Log.d(TAG, "callback: progress:" + state.getProgress() + "  msg:" + state.getMsg() + " state.type:" + state.getType());
                if (state.getType() == FFmpegStatus.Success) {
                    // 表示FFmpeg回调成功的方法
                    PopTip.show("视频处理完成");
                    callback.invoke();
                }
                return kotlin.Unit.INSTANCE;
            }
        );
        Log.d(TAG, "result: status:" + result.getStatus() + " messages:" + result.getMessage());
        if (result.getStatus() == FFmpegStatus.NotStarted || result.getStatus() == FFmpegStatus.Failed) {
            // Matched against the exact text the service returns while another conversion is
            // running.
            if (Intrinsics.areEqual(result.getMessage(), "当前有任务转换中")) {
                return;
            }
            timeLapseServer.dismissMessageDialogMessage();
        }
    }

    /**
     * Entry point of the upload chain. The wait dialog shown here stays up through the cover
     * upload, is replaced by progress dialogs during the chunked upload, and is dismissed by
     * whichever step finishes or fails.
     */
    public final void uploadLocalVideo(FVideoProcessState fVideoProcessState, long startTime, int studyTime) {
        FVideoConfig fVideoConfig = fVideoProcessState.getConfig();
        Intrinsics.checkNotNull(fVideoConfig);
        Log.d(TAG, "uploadImgRequest: "+
                "roomid:"+fVideoConfig.getRoomId()+
                " userId:"+userId+
                " taskName:"+fVideoConfig.getTaskName()+
                " result:"+"urrl"+
                " videoTimes:"+startTime+
                " studyTimes:"+studyTime
        );
        WaitDialog.show("上传中...").setOnBackPressedListener(waitDialog -> {
            return true;
        });
        File filePath = fVideoProcessState.getFilePath();
        Intrinsics.checkNotNull(filePath);

        // Each step runs only after the previous one succeeds: the cover URL, then the video URL,
        // then the publish request that links both to the room.
        prepareCoverUrl(filePath,(String videoCoverUrl) -> {
            Intrinsics.checkNotNullParameter(videoCoverUrl, "videoCoverUrl");
            File videoFilePath = fVideoProcessState.getFilePath();
            Intrinsics.checkNotNull(videoFilePath);
            // callUploadCover delegates to uploadWsVideo, which yields the video URL, not a cover
            // URL.
            callUploadCover(this,
                    videoFilePath,
                    (String videoUrl) -> {
                        Intrinsics.checkNotNullParameter(videoUrl, "videoUrl");
                        // Arguments are roomId, userId, the session start in milliseconds, the
                        // frame-based study seconds, the session's study duration narrowed to int
                        // as video time, the task name, and the two URLs.
                        WsHttpApi.INSTANCE.createRoomPublish(
                            fVideoConfig.getRoomId(),
                            getUserId(),
                            fVideoConfig.getStartTime(),
                            studyTime,
                            (int) startTime,
                            fVideoConfig.getTaskName(),
                            videoCoverUrl,
                            videoUrl,
                            new WsHttpApi.Callback<UploadVideoResponse>() {
                                @Override
                                public void onSuccess(@NotNull UploadVideoResponse result) {
                                    Intrinsics.checkNotNullParameter(result, "result");
                                    Log.d(TAG, "onSuccess: ok");
                                    // Code 0 is success. The "update" marker is written, the list
                                    // is refreshed through the view model, and output.mp4 is
                                    // copied to the cloud record's cache path. With that copy in
                                    // place, the new cloud row shows its thumbnail and plays
                                    // without a download.
                                    if (result.getCode() == 0) {
                                        WaitDialog.dismiss();
                                        // 上传成功
                                        // 标记更新时间
                                        File videoFilePath = fVideoProcessState.getFilePath();
                                        FilesKt.writeText(new File(videoFilePath, "update"), " ", Charsets.UTF_8);

                                        TipDialog.show("视频已上传至云端", WaitDialog.TYPE.SUCCESS);

                                        viewModel.getStatusData().postValue("ok");
                                        // 把文件复制到已上传的目录中, 查找已上传的任务目录, 如果存在则覆盖
                                        File fVideoDirFile = downloadTask.getSaveFile(videoUrl, result.getData().getId().longValue());
                                        if (!fVideoDirFile.exists()) {
                                            fVideoDirFile.mkdirs();
                                        }
                                        File videoFile = new File(fVideoDirFile, "video.mp4");
                                        File outputFile = fVideoProcessState.getFilePath();
                                        Intrinsics.checkNotNull(outputFile);
                                        File saveFile = new File(outputFile, "output.mp4");

                                        // copyFile overwrites an existing video.mp4 and returns
                                        // false without copying if output.mp4 is gone.
                                        RecordedVideoAdapter.this.copyFile(saveFile, videoFile);
                                    }else {
                                        // Besides 0, code 20100 is the only one that writes the
                                        // "update" marker; every non-zero code shows the server
                                        // message.
                                        if (result.getCode() == 20100) {
                                            File fVideoFilePathFile = fVideoProcessState.getFilePath();
                                            File fVideoFilePathUpdate = new File(fVideoFilePathFile, "update");
                                            FilesKt.writeText(fVideoFilePathUpdate, " ", Charsets.UTF_8);
                                        }
                                        Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                                        WaitDialog.dismiss();
                                    }
                                }

                                @Override
                                public void onError(@NotNull Throwable t) {
                                    Intrinsics.checkNotNullParameter(t, "t");
                                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                                    WaitDialog.dismiss();
                                }
                            });
                        return kotlin.Unit.INSTANCE;
            });
            return kotlin.Unit.INSTANCE;
        });
    }

    /**
     * Callbacks refresh the list on success and dismiss the wait dialog that onDeleteCloudClick
     * opened, on success and on error alike.
     */
    public final void deleteCloudVideo(long id) throws JSONException {
        WsHttpApi.INSTANCE.deleteVideoRecord(
                id,
            userId,
                new WsHttpApi.Callback<RecentVideo>() {
                    @Override
                    public void onSuccess(@NotNull RecentVideo result) {
                        Intrinsics.checkNotNullParameter(result, "result");
                        Toast.makeText(getContext(), "已删除", Toast.LENGTH_SHORT).show();
                        // 刷新列表
                        getViewModel().getStatusData().postValue("ok");
                        WaitDialog.dismiss();
                    }

                    @Override
                    public void onError(@NotNull Throwable t) {
                        Intrinsics.checkNotNullParameter(t, "t");
                        Toast.makeText(getContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
                        WaitDialog.dismiss();
                    }
                }
        );
    }

    /**
     * The row title changes only after the server confirms; errors leave it untouched and show the
     * message.
     */
    public final void renameCloudVideo(VideoViewHolder holder,long id, String name) throws JSONException {
        WsHttpApi.INSTANCE.updateVideoRecord(id, name,
                new WsHttpApi.Callback<RecentVideo>() {
                    @Override
                    public void onSuccess(@NotNull RecentVideo result) {
                        Intrinsics.checkNotNullParameter(result, "result");
                        Toast.makeText(getContext(), "已修改", Toast.LENGTH_SHORT).show();
                        // 更新标题
                        holder.getTitleView().setText(name);
                    }

                    @Override
                    public void onError(@NotNull Throwable t) {
                        Intrinsics.checkNotNullParameter(t, "t");
                        Toast.makeText(getContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }


    /**
     * Uploads output.mp4 in chunks and passes the resulting URL to callback. A URL saved in
     * wsVideoUrl is reused without uploading. A back press before the upload starts ends the task
     * through complete(). The callback is invoked only from onComplete.
     */
    public final void uploadWsVideo(File file, Function1<? super String, kotlin.Unit> callback) {
        File saveVideo = new File(file, "output.mp4");
        File videoSave = new File(file, "wsVideoUrl");
        // 检测视频是否已经上传, 如果已上传, 直接读取视频的url
        if (videoSave.exists()) {
            Log.d(TAG, "wsVideoUrl 文件存在");
            String videoUrl = FilesKt.readText(videoSave, Charsets.UTF_8);
            callback.invoke(videoUrl);
            return;
        }
        ChunkedVideoUploader uploadTask = new ChunkedVideoUploader();
        WaitDialog.show("加载中...").setOnBackPressedListener(waitDialog -> {
            uploadTask.complete();
            return true;
        });
        // The file and callback must be set before initUpload starts the task.
        uploadTask.setVideoFile(saveVideo).setCallback(new ChunkedVideoUploader.UploadCallback() {

            @Override
            @SuppressLint("DefaultLocale")
            public void onProgress(long progress, long total) {
                // 2. 计算进度百分比
                float floatProgress = RangesKt.coerceAtMost((float) progress / total, 1f);
                String formattedProgress = String.format("%.1f%%", Arrays.copyOf(new Object[]{Float.valueOf(100 * floatProgress)}, 1));
                Log.d(TAG, "上传进度：" + floatProgress + "% (" + progress + " / " + total + ") progressStr:" + formattedProgress);
                // 3. 更新 WaitDialog, 返回键弹出取消上传确认框
                WaitDialog.show(formattedProgress+"\n正在上传...", floatProgress).setOnBackPressedListener(waitDialog -> {
                    new MessageDialog(
                        "取消上传视频, 已上传的内容将被清除。",
                        null,
                        "停止上传", "关闭"
                    ).setCancelable(false).setCancelButton((MessageDialog cancelDialog, View view) -> {
                        return false;
                    }).setOkButton((MessageDialog cancelDialog, View view) -> {
                        uploadTask.complete();
                        WaitDialog.dismiss();
                        return false;
                    }).show();

                    return false;
                });
            }

            @Override
            public void onComplete(@NotNull String videoUrl) {
                Intrinsics.checkNotNullParameter(videoUrl, "videoUrl");
                Log.d(TAG, "completed: 上传完成");
                // Saving the URL before the callback lets a later publish retry skip the upload.
                FilesKt.writeText(videoSave, videoUrl, Charsets.UTF_8);
                callback.invoke(videoUrl);
            }

            @Override
            public void onReady() {
                Log.d(TAG, "started: 上传开始");
                // Starts the dialog at 0 progress with the same back-press confirmation the
                // progress updates use.
                WaitDialog.show("正在上传...",0f).setOnBackPressedListener(waitDialog -> {
                    new MessageDialog(
                        "取消上传视频, 已上传的内容将被清除。",
                        null,
                        "停止上传", "关闭"
                    ).setCancelable(false).setCancelButton((MessageDialog cancelDialog, View view) -> {
                        return false;
                    }).setOkButton((MessageDialog cancelDialog, View view) -> {
                        uploadTask.complete();
                        WaitDialog.dismiss();
                        return false;
                    }).show();


                    return false;

                });
            }

            @Override
            public void onFailure(@NotNull String error) {
                Intrinsics.checkNotNullParameter(error, "error");
                Log.d(TAG, "error:任务出错 :" + error);
                // 弹窗提示
                TipDialog.show(error, WaitDialog.TYPE.WARNING);
            }

            @Override
            public void onCancelled() {
                Log.d(TAG, "canceled: 任务取消");
                // 弹窗提示
                Toast.makeText(getContext(), "上传任务已取消", Toast.LENGTH_SHORT).show();
                WaitDialog.dismiss();
            }
        }).initUpload();
    }
    /**
     * Static bridge used from the cloud save flow; the directory must contain video.mp4.
     */
    public static final void callSaveToAlbum(RecordedVideoAdapter videoAdapter, Activity activity, File file) {
        videoAdapter.confirmSaveVideo(activity, file);
    }

    /**
     * Static bridge used from the local save flow; the directory must contain output.mp4.
     */
    public static final void callSaveLocal(RecordedVideoAdapter videoAdapter, Activity activity, File file) {
        videoAdapter.confirmSaveOutputVideo(activity, file);
    }

    /**
     * Static bridge from the upload confirmation to uploadLocalVideo.
     */
    public static final void callUploadVideo(RecordedVideoAdapter videoAdapter, FVideoProcessState p0, long p1, int p2) {
        videoAdapter.uploadLocalVideo(p0, p1, p2);
    }

    /**
     * Static bridge to uploadWsVideo; despite its name it uploads the video file.
     */
    public static final void callUploadCover(RecordedVideoAdapter videoAdapter, File file, Function1<? super String, kotlin.Unit> callback) {
        videoAdapter.uploadWsVideo(file, callback);
    }
    /**
     * Times are in microseconds: 5 × 60 × 1000 = 300,000 µs. OPTION_CLOSEST_SYNC returns the
     * nearest key frame, so the image can come from somewhat before or after that point. Any
     * exception is logged, and the method returns null.
     */
    public final Bitmap extractFrame(File file){
        Bitmap bitmap = null;
        try {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(file.getAbsolutePath()); // 路径为视频路径，必须是本地路径
            // 提取 0.3 秒处的帧
            bitmap = mediaMetadataRetriever.getFrameAtTime(5 * 60 * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            mediaMetadataRetriever.release();
        } catch (Exception e) {
            Log.e(TAG, "getBitmapFromMedia: ", e);
        }
        return bitmap;
    }

    // 加载视频封面
    @SuppressLint("CheckResult")
    public final void loadThumbnail(File file, ImageView imageView, boolean showPlayIcon) {
        BaseRequestOptions v = Glide.with(context).load(file)
            .transform(new BottomCropTransform(40), new CenterCrop());
        Intrinsics.checkNotNullExpressionValue(v, "with(context)\n          …mation(40), CenterCrop())");
        RequestBuilder transitionOptions = (RequestBuilder) v;
        if (showPlayIcon) {
            transitionOptions.frame(500000L);
        }
        transitionOptions.into( imageView);
    }

    @SuppressLint("CheckResult")
    public final void loadRecentThumbnail(RecentVideo fLastVideoConfig, ImageView imageView) {
        File localVideoFile = downloadTask.getSaveFile(
            fLastVideoConfig.getVideoUrl(),
            fLastVideoConfig.getId().longValue()
        );
        File localVideoSave = new File(localVideoFile, "video.mp4");
        boolean isLocal = false;
        String path = null;
        if (localVideoSave.exists()) {
            path = localVideoSave.getAbsolutePath();
            isLocal = true;
        }else {
            path = fLastVideoConfig.getCoverUrl();
        }
        if (path == null || path.length() == 0) {
            return;
        }
        BaseRequestOptions v = Glide.with(context)
            .load(path)
            .transform(new BottomCropTransform(40), new CenterCrop());
        Intrinsics.checkNotNullExpressionValue(v, "with(context)\n          …mation(40), CenterCrop())");
        RequestBuilder transitionOptions = (RequestBuilder) v;
        if (isLocal) {
            transitionOptions.frame(500000L); // 本地视频取 0.5 秒处的帧作为封面
        }

        transitionOptions.into( imageView);
    }

    // 格式化时间
    @NotNull
    public final String formatDate(long timestamp) {
        // 初始化 SimpleDateFormat 实例
        Date date = new Date(timestamp);
        // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe. The
        // date uses the device's default time zone, so rows near midnight can show different days
        // on different devices.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return sdf.format(date);
    }


    // 格式化时长(单位s): 小时分钟
    public final String formatDuration(long timestamp) {
        // Input is in seconds, and leftover seconds are dropped: 3725 gives "1小时2分钟", and 59 gives
        // "0分钟".
        long hour = timestamp / 3600;
        long min = timestamp % 3600 / 60;
        String timeStr = "";
        if (hour > 0) {
            timeStr = hour + "小时" + min + "分钟";
        } else {
            timeStr = min + "分钟";
        }
        return timeStr;
    }

    // 格式化时长: 单位s 格式化 时:分:秒
    public final String formatStudyTime(int timestamp, long studyDuration) {
        // studyDuration 大于 14400 时减半, 大于 10800 时乘 0.8
        long duration = studyDuration;
        // Example: a timestamp of 5000 with factor 0.8 gives 4000 s, shown as "01:06:40". Callers
        // pass the session's study duration in seconds, which also sets the merge's speed-up.
        float factor = duration > 14400L ? 0.5f : duration > 10800L ? 0.8f : 1.0f;
        // The product is truncated toward zero; for example, 125 at 0.8 gives 100 s.
        int adjustedTimestamp = (int) (timestamp * factor);
        // 计算小时、分钟、秒
        int hours = adjustedTimestamp / 3600;
        int minutes = adjustedTimestamp % 3600 / 60;
        int seconds = adjustedTimestamp % 60;
        String gStr;
        // Hours appear only when non-zero: 100 s shows as "01:40", 3700 s as "01:01:40".
        if (hours > 0) {
            Object[] objArr = {Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds)};
            gStr = String.format("%02d:%02d:%02d", Arrays.copyOf(objArr, objArr.length));
            Intrinsics.checkNotNullExpressionValue(gStr, "format(format, *args)");
        } else {
            Object[] objArr2 = {Integer.valueOf(minutes), Integer.valueOf(seconds)};
            gStr = String.format("%02d:%02d", Arrays.copyOf(objArr2, objArr2.length));
            Intrinsics.checkNotNullExpressionValue(gStr, "format(format, *args)");
        }
        return gStr;
    }

    /**
     * Checks write permission, which is separate from the read permission that
     * ensureStoragePermission asks for. Without it, only a toast is shown. The confirmed save
     * copies "video.mp4" from the given directory.
     */
    public final void confirmSaveVideo(Activity context, File filePath) {
        if (!PermissionUtil.hasWritePermission(context)) {
            Toast.makeText(context, "没有存储权限", Toast.LENGTH_SHORT).show();
            return;
        }
        MessageDialog.show(
            "保存到相册",
            null,
            "确定", "取消"
        ).setCancelable(false).setCancelButton((MessageDialog dialog, View v) -> {
            return false;
        }).setOkButton((MessageDialog dialog, View v) -> {
            try {
                saveVideoToGallery(context, filePath, "video.mp4");
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
            return false;
        });
    }

    /**
     * Same flow as confirmSaveVideo, but the copy source is "output.mp4".
     */
    public final void confirmSaveOutputVideo(Activity context, File filePath) {
        if (!PermissionUtil.hasWritePermission(context)) {
            Toast.makeText(context, "没有存储权限", Toast.LENGTH_SHORT).show();
            return;
        }
        // 执行保存操作
        MessageDialog.show(
            "保存到相册",
            null,
            "确定", "取消"
        ).setCancelable(false).setCancelButton((MessageDialog dialog, View v) -> {
            return false;
        }).setOkButton((MessageDialog dialog, View v) -> {
            try {
                saveVideoToGallery(context, filePath, "output.mp4");
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
            return false;
        });
    }

    /**
     * Copies filePath/fileName into the shared Movies collection under the name VID_<current
     * millis>.mp4. Afterwards it shows a success tip and writes the "saveVideo" marker into
     * filePath. Any exception, checked or not, is rethrown unchanged through sneakyThrow.
     */
    public final void saveVideoToGallery(Activity context, File filePath, String fileName) throws FileNotFoundException, NoSuchFileException {
        try {
            File videoFile = new File(filePath, fileName);
            ContentResolver resolver = context.getContentResolver();

            String videoName = "VID_" + System.currentTimeMillis() + ".mp4";

            // API 29 and later write through MediaStore with RELATIVE_PATH; earlier versions copy
            // into the public Movies directory directly.
            if (Build.VERSION.SDK_INT >= 29) {
                // Android 10及以上版本使用 MediaStore
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, videoName);
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_MOVIES);
                // IS_PENDING 1 hides the entry from other apps until the bytes are written.
                contentValues.put(MediaStore.MediaColumns.IS_PENDING, 1);

                Uri videoUri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);

                if (videoUri != null) {
                    OutputStream outputStream = resolver.openOutputStream(videoUri);
                    if (outputStream != null) {
                        // Try-with-resources closes both streams even when the copy throws.
                        try (OutputStream out = outputStream;
                            FileInputStream fileInputStream = new FileInputStream(videoFile)) {
                            ByteStreamsKt.copyTo(fileInputStream, out, 8192);
                        }
                    }

                    // Clearing and setting IS_PENDING to 0 publishes the finished entry.
                    contentValues.clear();
                    contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0);
                    resolver.update(videoUri, contentValues, null, null);
                }
            } else {
                // Android 9及以下版本使用传统方式保存
                File movieDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
                if (!movieDir.exists()) {
                    movieDir.mkdirs();
                }

                File destFile = new File(movieDir, videoName);
                // Overwrite is allowed, although the millisecond-based name rarely matches an
                // existing file.
                FilesKt.copyTo(videoFile, destFile, true, 8192);

                // 通知媒体库更新
                MediaScannerConnection.scanFile(
                    context,
                    new String[]{destFile.getAbsolutePath()},
                    new String[]{"video/mp4"},
                    null
                );
            }
            TipDialog.show(context, "保存完成", WaitDialog.TYPE.SUCCESS).setOnBackPressedListener(tipDialog -> {
                return true;
            });
            // 标记更新时间, 记录保存时间
            File fVideoSaveVideoFile = new File(filePath, "saveVideo");
            // For cloud saves the marker lands in the download cache directory, since that is the
            // filePath passed in.
            FilesKt.writeText(fVideoSaveVideoFile, " ", Charsets.UTF_8);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // VideoViewHolder 类用于显示视频信息
    public static final class VideoViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        public final ImageView thumbnail;
        @NotNull
        public final TextView titleView;
        @NotNull
        public final TextView statusView;
        // 时长
        @NotNull
        public final TextView durationView;
        @NotNull
        public final TextView recordedDurationView;
        @NotNull
        public final TextView typeView;
        @NotNull
        public final TextView timeView;
        @NotNull
        public final View uploadButton;
        @NotNull
        public final View saveLocalButton;
        @NotNull
        public final View deleteButton;
        @NotNull
        public final View editNameButton;
        @NotNull
        public final View shareButton;
        @NotNull
        public final TextView actionTextView;


        /**
         * Each child view is looked up once here, so binding avoids repeated findViewById calls.
         */
        public VideoViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            View viewFindViewById = itemView.findViewById(R.id.thumbnail);
            Intrinsics.checkNotNullExpressionValue(viewFindViewById, "itemView.findViewById(R.id.thumbnail)");
            this.thumbnail = (ImageView) viewFindViewById;
            View viewFindViewById2 = itemView.findViewById(R.id.videoTitle);
            Intrinsics.checkNotNullExpressionValue(viewFindViewById2, "itemView.findViewById(R.id.videoTitle)");
            this.titleView = (TextView) viewFindViewById2;
            View viewFindViewById3 = itemView.findViewById(R.id.videoStatus);
            Intrinsics.checkNotNullExpressionValue(viewFindViewById3, "itemView.findViewById(R.id.videoStatus)");
            this.statusView = (TextView) viewFindViewById3;
            View viewFindViewById4 = itemView.findViewById(R.id.videoDuration);
            Intrinsics.checkNotNullExpressionValue(viewFindViewById4, "itemView.findViewById(R.id.videoDuration)");
            this.durationView = (TextView) viewFindViewById4;
            View viewFindViewById5 = itemView.findViewById(R.id.recordedDuration);
            Intrinsics.checkNotNullExpressionValue(viewFindViewById5, "itemView.findViewById(R.id.recordedDuration)");
            this.recordedDurationView = (TextView) viewFindViewById5;

            // Unlike the other views this lookup is not checked. A layout without this id gives
            // null, which fails on first use in onBindViewHolder.
            this.typeView = (TextView) itemView.findViewById(R.id.videoType);

            View viewFindViewById6 = itemView.findViewById(R.id.videoTime);
            Intrinsics.checkNotNullExpressionValue(viewFindViewById6, "itemView.findViewById(R.id.videoTime)");
            this.timeView = (TextView) viewFindViewById6;

            View viewFindViewById7 = itemView.findViewById(R.id.btnUploadCloud);
            Intrinsics.checkNotNullExpressionValue(viewFindViewById7, "itemView.findViewById(R.id.btnUploadCloud)");
            this.uploadButton = viewFindViewById7;

            View viewFindViewById8 = itemView.findViewById(R.id.btnSaveLocal);
            Intrinsics.checkNotNullExpressionValue(viewFindViewById8, "itemView.findViewById(R.id.btnSaveLocal)");
            this.saveLocalButton = viewFindViewById8;

            View viewFindViewById9 = itemView.findViewById(R.id.btnDeleteFile);
            Intrinsics.checkNotNullExpressionValue(viewFindViewById9, "itemView.findViewById(R.id.btnDeleteFile)");
            this.deleteButton = viewFindViewById9;

            View viewFindViewById10 = itemView.findViewById(R.id.editVideoName);
            Intrinsics.checkNotNullExpressionValue(viewFindViewById10, "itemView.findViewById(R.id.editVideoName)");
            this.editNameButton = viewFindViewById10;

            View viewFindViewById11 = itemView.findViewById(R.id.btnShareVideo);
            Intrinsics.checkNotNullExpressionValue(viewFindViewById11, "itemView.findViewById(R.id.btnShareVideo)");
            this.shareButton = viewFindViewById11;

            View viewFindViewById12 = itemView.findViewById(R.id.tvActionSaveLocal);
            Intrinsics.checkNotNullExpressionValue(viewFindViewById12, "itemView.findViewById(R.id.tvActionSaveLocal)");
            this.actionTextView = (TextView) viewFindViewById12;
        }

        @NotNull
        public final View getDeleteButton() {
            return this.deleteButton;
        }

        @NotNull
        public final View getSaveLocalButton() {
            return this.saveLocalButton;
        }

        @NotNull
        public final View getShareButton() {
            return this.shareButton;
        }


        @NotNull
        public final View getUploadButton() {
            return this.uploadButton;
        }

        @NotNull
        public final View getEditNameButton() {
            return this.editNameButton;
        }

        @NotNull
        public final TextView getRecordedDurationView() {
            return this.recordedDurationView;
        }

        @NotNull
        public final ImageView getThumbnailView() {
            return this.thumbnail;
        }

        @NotNull
        public final TextView getActionTextView() {
            return this.actionTextView;
        }

        @NotNull
        public final TextView getDurationView() {
            return this.durationView;
        }

        @NotNull
        public final TextView getStatusView() {
            return this.statusView;
        }

        @NotNull
        public final TextView getTimeView() {
            return this.timeView;
        }

        @NotNull
        public final TextView getTitleView() {
            return this.titleView;
        }

        @NotNull
        public final TextView getTypeView() {
            return this.typeView;
        }
    }


    /**
     * Runs function0 right away when read-media permission is granted. Otherwise it replaces any
     * earlier explanation with a new persistent one and asks for the permissions. function0 is not
     * stored, so after granting, the user has to start the action again.
     */
    public final void ensureStoragePermission(Function0<kotlin.Unit> function0) {
        if (PermissionUtil.hasReadMediaPermission(context)){
            function0.invoke();
            return;
        }
        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }
        // 实例化 PopNotification
        permissionDialog = PopNotification.show(
            "存储权限使用说明:",
            "当您使用APP时，会在注册、资料编辑、发布学习圈、更换背景、发送图片、举报时访问存储权限。不授权上述权限，不影响APP其他功能使用。"
        ).noAutoDismiss();
        String[] permissions = PermissionUtil.readPermissions();
        ActivityCompat.requestPermissions(context, permissions, 1001);

    }

    /**
     * Returns false when src does not exist. Otherwise dst is created or truncated and filled with
     * an 8 KB buffer, and its parent directory must already exist. closeFinally closes each
     * stream, adding a close failure as suppressed when an earlier exception is already
     * propagating. Checked exceptions escape unchecked through sneakyThrow.
     */
    public final boolean copyFile(@NotNull File src, @NotNull File dst) {
        try {
            Intrinsics.checkNotNullParameter(src, "source");
            Intrinsics.checkNotNullParameter(dst, "dest");
            if (!src.exists()) {
                return false;
            }
            FileInputStream fileInputStreamB = new FileInputStream(src);
            Throwable th = null;
            try {
                FileOutputStream fileOutputStreamB = new FileOutputStream(dst);
                try {
                    ByteStreamsKt.copyTo(fileInputStreamB, fileOutputStreamB, 8192);
                } catch (Throwable th3) {
                    CloseableKt.closeFinally(fileOutputStreamB, th3);
                    throw th3;
                }
                CloseableKt.closeFinally(fileOutputStreamB, null);
                return true;
            } catch (Throwable th2) {
                th = th2;
                throw th2;
            } finally {
                CloseableKt.closeFinally(fileInputStreamB, th);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // 不声明受检异常, 原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
