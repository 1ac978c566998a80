/*
 * Lists the recorded tasks held by the recording service, with each task's folder size, date,
 * focus time and merge state, and lets the user merge, play or delete them. initViewsAndEvents
 * takes the service singleton, loads the list, and passes that same list instance to VideoAdapter.
 * Reloads refill that instance in place, so the adapter only needs a notify call afterwards. The
 * service must be set before any reload, and the binding must exist before any view is accessed.
 */
package com.sy.westudy.user.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.sy.westudy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.live.model.FFmpegStatus;
import com.sy.westudy.live.model.FVideoConfig;
import com.sy.westudy.live.model.FVideoProcessState;
import com.sy.westudy.live.model.FVideoResponse;
import com.sy.westudy.live.model.VideoStorageInfo;
import com.sy.westudy.live.service.TimeLapseRecorderService;

import app.binding.RecyclerHeaderBinding;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.jaeger.library.StatusBarUtil;

public final class VideoManagerActivity extends BaseActivity {
   @Nullable
   public RecyclerHeaderBinding binding;
   /**
    * The same instance that VideoAdapter holds. updateVideoStorageInfoList refills it in place
    * instead of replacing it, so the activity and the adapter always read the same rows.
    */
   @NotNull
   public List<VideoStorageInfo> videoStorageInfos;
   /**
    * Set from the service singleton in initViewsAndEvents. Both updateVideoStorageInfoList and the
    * adapter need it to be non-null.
    */
   @Nullable
   public TimeLapseRecorderService recorderService;
   @Nullable
   public VideoManagerActivity.VideoAdapter videoAdapter;

   /**
    * Throws NullPointerException through checkNotNull if called before setContentView has inflated
    * the binding.
    */
   public final RecyclerHeaderBinding getBinding() {
      RecyclerHeaderBinding current = this.binding;
      Intrinsics.checkNotNull(current);
      return current;
   }

   public VideoManagerActivity() {
      this.videoStorageInfos = new ArrayList<>();
   }

   @Override
   public void initViewsAndEvents() {
      // Must be assigned first, because the next call reads it through checkNotNull.
      this.recorderService = TimeLapseRecorderService.Companion.getInstance();
      // The list is filled before the adapter exists, so this first load needs no notify call.
      this.updateVideoStorageInfoList();
      this.getBinding().list.setLayoutManager(new LinearLayoutManager(this, 1, false));
      TimeLapseRecorderService service = this.recorderService;
      Intrinsics.checkNotNull(service);
      // RefreshListAction lets the adapter reload this activity's list after a merge. The list
      // passed here is the instance that those reloads refill.
      this.videoAdapter = new VideoManagerActivity.VideoAdapter(this, service, this.videoStorageInfos, new VideoManagerActivity$RefreshListAction(this));
      this.getBinding().list.setAdapter(this.videoAdapter);
   }

   /**
    * Recursively sums file lengths in bytes. A null or missing path gives 0, a plain file gives
    * its length, and a directory whose listing returns null gives 0. For example, files of 100 and
    * 250 bytes plus a subfolder holding one 50-byte file give 400.
    */
   public final long calculateFolderSize(File folder) {
      if (folder != null && folder.exists()) {
         if (folder.isFile()) {
            return folder.length();
         } else {
            long size = 0L;
            File[] files = folder.listFiles();
            if (files == null) {
               return 0L;
            } else {
               for (File f : files) {
                  size += this.calculateFolderSize(f);
               }

               return size;
            }
         }
      } else {
         return 0L;
      }
   }

   /**
    * Wraps each loaded state in a VideoStorageInfo that carries its folder size, then orders the
    * entries: not-started first, then all others, each group sorted largest first. For example,
    * not-started entries of 10 and 30 and a merged entry of 50 come out as 30, 10, 50.
    */
   public final List<VideoStorageInfo> buildStorageInfoList(List<FVideoProcessState> process) {
      ArrayList<VideoStorageInfo> storageInfos = new ArrayList<>(process.size());
      for (FVideoProcessState state : process) {
         storageInfos.add(new VideoStorageInfo(state, this.calculateFolderSize(state.getFilePath())));
      }

      // Entries not merged yet come first; each group is sorted by folder size, largest first
      ArrayList<VideoStorageInfo> notStartedList = new ArrayList<>();
      ArrayList<VideoStorageInfo> otherList = new ArrayList<>();
      for (VideoStorageInfo info : storageInfos) {
         FVideoProcessState state = info.getVideoProcessState();
         if ((state != null ? state.getType() : null) == FFmpegStatus.NotStarted) {
            notStartedList.add(info);
            continue;
         }
         otherList.add(info);
      }

      Pair<List<VideoStorageInfo>, List<VideoStorageInfo>> partition = new Pair<>(notStartedList, otherList);
      List<VideoStorageInfo> notStarted = partition.component1();
      List<VideoStorageInfo> other = partition.component2();
      return CollectionsKt.toList(CollectionsKt.plus(
              CollectionsKt.sortedWith(notStarted, new VideoManagerActivity$NotStartedSizeComparator<VideoStorageInfo>()),
              CollectionsKt.sortedWith(other, new VideoManagerActivity$OtherSizeComparator<VideoStorageInfo>())));
   }

   /**
    * Reloads every task state from the service and refills videoStorageInfos in place. It does not
    * notify the adapter, so a visible list needs notifyDataSetChanged afterwards, as
    * MergeDoneCallback and mergeVideo do.
    */
   public final void updateVideoStorageInfoList() {
      TimeLapseRecorderService service = this.recorderService;
      Intrinsics.checkNotNull(service);
      List<FVideoProcessState> process = service.loadAllVideoConfigs();
      // Clearing and adding keeps the adapter's reference valid. Assigning a new list here would
      // leave the adapter showing the old rows.
      this.videoStorageInfos.clear();
      this.videoStorageInfos.addAll(this.buildStorageInfoList(process));
   }

   @Override
   public int getContentViewLayoutID() {
      // No layout id is used; setContentView builds the view from the binding instead.
      return 0;
   }

   /**
    * Ignores layoutResID and inflates RecyclerHeaderBinding, so getBinding works only after this
    * has run. The status bar is styled once the content is set.
    */
   @Override
   public void setContentView(int layoutResID) {
      this.binding = RecyclerHeaderBinding.inflate(this.getLayoutInflater());
      super.setContentView(this.getBinding().getRoot());
      this.setStatusBar();
   }

   @Override
   public void setStatusBar() {
      StatusBarUtil.setTransparentForImageView(this, null);
      StatusBarUtil.setLightMode(this);
   }

   @Override
   public void destroyViewAndThing() {
   }

   /**
    * Binds each VideoStorageInfo to a row and handles the row's clicks. Deletes remove rows
    * directly. Merges rely on the reload function plus notifyDataSetChanged to pick up the new
    * state from disk.
    */
   public static final class VideoAdapter extends RecyclerView.Adapter<VideoManagerActivity.VideoAdapter.VideoViewHolder> {
      /**
       * Used for toasts, Glide requests and starting the player screen.
       */
      @NotNull
      public final Activity act;
      @NotNull
      public final TimeLapseRecorderService recorderService;
      /**
       * The same instance as the activity's list. Removals here also change the activity's data,
       * and reloads there appear here after a notify call.
       */
      @NotNull
      public final List<VideoStorageInfo> videoStorageInfoList;
      @NotNull
      public final Function0<Unit> updateVideoStorageInfoList;

      @NotNull
      public final Activity getAct() {
         return this.act;
      }

      @NotNull
      public final Function0<Unit> getUpdateVideoStorageInfoList() {
         return this.updateVideoStorageInfoList;
      }

      public VideoAdapter(@NotNull Activity act, @NotNull TimeLapseRecorderService timeLapseRecorderService, @NotNull List<VideoStorageInfo> videoStorageInfoList, @NotNull Function0<Unit> updateVideoStorageInfoList) {
         super();
         this.act = act;
         this.recorderService = timeLapseRecorderService;
         this.videoStorageInfoList = videoStorageInfoList;
         this.updateVideoStorageInfoList = updateVideoStorageInfoList;
      }

      /**
       * Deletes the folder of a row that has no config at once, with no confirmation, then drops
       * the row. The list entry is removed before notifyItemRemoved, which is the order
       * RecyclerView expects.
       */
      public static final void onDeleteBrokenClick(File file, VideoManagerActivity.VideoAdapter adapter, VideoManagerActivity.VideoAdapter.VideoViewHolder holder, View view) {
         FilesKt.deleteRecursively(file);
         adapter.videoStorageInfoList.remove(holder.getAdapterPosition());
         adapter.notifyItemRemoved(holder.getAdapterPosition());
      }

      /**
       * Refuses while this row's shared status is Running, which onMergeClick sets. Otherwise it
       * asks for confirmation, showing the task name. The dialog is not cancelable, so only its
       * two buttons close it.
       */
      public static final void onDeleteClick(Ref.ObjectRef<FFmpegStatus> fType, VideoManagerActivity.VideoAdapter adapter, FVideoConfig config, File file, VideoManagerActivity.VideoAdapter.VideoViewHolder holder, View view) {
         if (fType.element == FFmpegStatus.Running) {
            Toast.makeText(adapter.act, "视频合并中,无法操作.", 0).show();
            return;
         }
         MessageDialog.show("删除视频", config.getTaskName(), "确定", "取消").setCancelable(false)
                 .setCancelButton((dialog, v) -> onDialogCancel(dialog, v))
                 .setOkButton((dialog, v) -> onDeleteConfirmed(file, adapter, holder, dialog, v));
      }

      /**
       * Deletes the whole recording folder, then the row. Returning false lets DialogX close the
       * dialog after the click.
       */
      public static final boolean onDeleteConfirmed(File dFile, VideoManagerActivity.VideoAdapter adapter, VideoManagerActivity.VideoAdapter.VideoViewHolder holder, MessageDialog dialog, View view) {
         FilesKt.deleteRecursively(dFile);
         adapter.videoStorageInfoList.remove(holder.getAdapterPosition());
         adapter.notifyItemRemoved(holder.getAdapterPosition());
         return false;
      }

      /**
       * Only one merge may run in the service at a time. The row is marked Running in two places:
       * the shared state object, so a later rebind shows it as merging, and the Ref that this
       * row's delete and thumbnail listeners read. The merge button is hidden (8 is View.GONE).
       * The status passed on is always Running, so mergeVideo always starts processing.
       */
      public static final void onMergeClick(VideoManagerActivity.VideoAdapter adapter, FVideoProcessState state, Ref.ObjectRef<FFmpegStatus> fType, VideoManagerActivity.VideoAdapter.VideoViewHolder holder, File file, View view) {
         if (adapter.recorderService.isProcessingVideo()) {
            Toast.makeText(adapter.act, "视频处理中，请等待处理完成。", 0).show();
            return;
         }
         FFmpegStatus status = FFmpegStatus.Running;
         state.setType(status);
         fType.element = status;
         holder.getStatusView().setText("合并中");
         holder.getAddPlayer().setVisibility(8);
         FFmpegStatus element = fType.element;
         Intrinsics.checkNotNull(element);
         adapter.mergeVideo(file, element, new VideoManagerActivity$VideoAdapter$MergeDoneCallback(adapter));
      }

      /**
       * Only a merged row opens its folder's output.mp4 in VideoPlayerActivity; any other status
       * shows a hint to merge first.
       */
      public static final void onThumbnailClick(Ref.ObjectRef<FFmpegStatus> fType, File file, VideoManagerActivity.VideoAdapter adapter, View view) {
         if (fType.element == FFmpegStatus.Success) {
            File videoFile = new File(file, "output.mp4");
            Intent intent = new Intent(adapter.act, VideoPlayerActivity.class);
            intent.putExtra("videoUrl", videoFile.getAbsolutePath());
            adapter.act.startActivity(intent);
            adapter.act.overridePendingTransition(R.anim.dialog_enter_right, R.anim.dialog_exit_right);
         } else {
            Toast.makeText(adapter.act, "请先合并视频", 0).show();
         }
      }

      @Override
      public int getItemCount() {
         return this.videoStorageInfoList.size();
      }

      /**
       * Treats duration as seconds and drops any leftover seconds. For example, 5430 gives 1 hour
       * 30 minutes, 1830 gives just 30 minutes, and anything under 60 gives 0 minutes.
       */
      public final String formatDuration(long duration) {
         long secondsPerHour = 3600;
         long hours = duration / secondsPerHour;
         long minutes = duration % secondsPerHour / 60;
         return hours > 0L ? hours + "小时" + minutes + "分钟" : minutes + "分钟";
      }

      @SuppressLint("DefaultLocale")
      @NotNull
      public final String formatFileSize(long size) {
         // Uses binary units; gb is 1024 cubed. For example, 1536 gives "1.50 KB" and 1023 stays
         // "1023 B". String.format uses the default locale, so the decimal separator can vary.
         double kb = 1024;
         double mb = kb * 1024.0;
         double gb = kb * mb;
         double value = size;
         String text;
         if (value >= gb) {
            text = String.format("%.2f GB", value / gb);
         } else if (value >= mb) {
            text = String.format("%.2f MB", value / mb);
         } else if (value >= 1024.0) {
            text = String.format("%.2f KB", value / 1024.0);
         } else {
            text = size + " B";
         }
         return text;
      }

      /**
       * The timestamp is in milliseconds since the epoch and is shown as a day, using the default
       * locale and time zone.
       */
      public final String formatDate(long timestamp) {
         Date date = new Date(timestamp);
         return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
      }

      @Override
      @SuppressLint({"SetTextI18n", "NotifyDataSetChanged"})
      public void onBindViewHolder(@NotNull final VideoManagerActivity.VideoAdapter.VideoViewHolder holder, int position) {
         final VideoStorageInfo videoStorageInfo = this.videoStorageInfoList.get(position);
         final FVideoProcessState videoProcessState = videoStorageInfo.getVideoProcessState();
         final FVideoConfig config = videoProcessState != null ? videoProcessState.getConfig() : null;
         final File recordingFolder = videoProcessState != null ? videoProcessState.getFilePath() : null;
         // Shared with the click listeners so they see a merge started from this row
         final Ref.ObjectRef<FFmpegStatus> fType = new Ref.ObjectRef<>();
         fType.element = videoProcessState != null ? videoProcessState.getType() : null;
         // Rows with no state, no folder or no status are not bound at all. The status check also
         // keeps the switch below from being reached with null.
         if (videoProcessState != null && recordingFolder != null && fType.element != null) {
            // With no config, only the title and the delete button are bound. The rest of the row
            // is cleared, since a recycled holder still carries another row's texts and listeners.
            if (config == null) {
               holder.getTitleView().setText("配置文件异常");
               holder.getFolderSizeView().setText("");
               holder.getTimeView().setText("");
               holder.getDurationView().setText("");
               holder.getStatusView().setText("");
               holder.getAddPlayer().setVisibility(8);
               holder.getAddPlayer().setOnClickListener(null);
               holder.getThumbnailView().setImageResource(R.mipmap.video_merge_failed);
               holder.getThumbnailView().setOnClickListener(null);
               holder.getDeleteButton().setOnClickListener(view -> onDeleteBrokenClick(recordingFolder, this, holder, view));
               return;
            }

            holder.getTitleView().setText(config.getTaskName());
            holder.getFolderSizeView().setText("存储占用: " + this.formatFileSize(videoStorageInfo.getFolderSize()));
            holder.getTimeView().setText("日期: " + this.formatDate(config.getStartTime()));
            holder.getDurationView().setText("专注: " + this.formatDuration(config.getStudyDuration()));
            // The merge button is hidden first and shown again only for NotStarted, so a recycled
            // holder never keeps it for another status. The status label's visibility is reset in
            // the same way.
            holder.getAddPlayer().setVisibility(8);
            holder.getStatusView().setVisibility(0);
            // NotStarted and Running show the first captured photo, and Success shows a frame of
            // output.mp4 with the status label hidden. Any other status shows the failure image.
            switch (fType.element) {
               case NotStarted:
                  holder.getStatusView().setText("未合并");
                  this.loadThumbnail(new File(recordingFolder, "photo_00000001.jpg"), holder.getThumbnailView(), false);
                  holder.getAddPlayer().setVisibility(0);
                  break;
               case Success:
                  this.loadThumbnail(new File(recordingFolder, "output.mp4"), holder.getThumbnailView(), true);
                  holder.getStatusView().setVisibility(8);
                  break;
               case Running:
                  holder.getStatusView().setText("合并中");
                  this.loadThumbnail(new File(recordingFolder, "photo_00000001.jpg"), holder.getThumbnailView(), false);
                  break;
               default:
                  holder.getThumbnailView().setImageResource(R.mipmap.video_merge_failed);
            }

            // Listeners are set on every bind, which replaces the previous row's handlers on a
            // recycled holder. All three capture this bind's fType, so the delete and thumbnail
            // clicks see a merge started here.
            holder.getDeleteButton().setOnClickListener(view -> onDeleteClick(fType, this, config, recordingFolder, holder, view));
            holder.getAddPlayer().setOnClickListener(view -> onMergeClick(this, videoProcessState, fType, holder, recordingFolder, view));
            holder.getThumbnailView().setOnClickListener(view -> onThumbnailClick(fType, recordingFolder, this, view));
         }

      }

      @Override
      @NotNull
      public VideoManagerActivity.VideoAdapter.VideoViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
         // attachToRoot is false because RecyclerView attaches the item view itself; the parent
         // still supplies its layout params.
         View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_manager, parent, false);
         return new VideoManagerActivity.VideoAdapter.VideoViewHolder(itemView);
      }

      @SuppressLint("CheckResult")
      public final void loadThumbnail(File file, ImageView view, boolean isVideo) {
         RequestBuilder<Drawable> requestBuilder = Glide.with(this.act).load(file).transform(new RoundedCorners(40), new CenterCrop());
         if (isVideo) {
            // Frame at 0.5 s (value in microseconds) as the video thumbnail
            requestBuilder.frame(500000L);
         }
         requestBuilder.into(view);
      }

      /**
       * Starts processing of a recording folder through the service. A status of Success skips
       * processing and runs onSuccess at once. Otherwise the service's dialog is shown and
       * processing starts. Success is reported later through ProcessStateCallback, and nothing
       * more happens here for any response status other than NotStarted or Failed.
       */
      public final void mergeVideo(File file, FFmpegStatus status, Function0<Unit> onSuccess) {
         if (status == FFmpegStatus.Success) {
            onSuccess.invoke();
            return;
         }
         this.recorderService.showMessageDialog(this.act);
         FVideoResponse response = this.recorderService.startVideoProcessing(file, new VideoManagerActivity$VideoAdapter$ProcessStateCallback(onSuccess));
         if (response.getStatus() == FFmpegStatus.NotStarted || response.getStatus() == FFmpegStatus.Failed) {
            // No merge started: the rows are read again from disk, as after a merge, so this one
            // no longer reads as merging.
            this.updateVideoStorageInfoList.invoke();
            this.notifyDataSetChanged();
            // Keep the dialog open while another task is still converting
            if (Intrinsics.areEqual(response.getMessage(), "当前有任务转换中")) {
               return;
            }
            this.recorderService.dismissMessageDialogMessage();
         }
      }

      /**
       * Returning false lets the dialog close with no other effect.
       */
      public static final boolean onDialogCancel(MessageDialog dialog, View view) {
         return false;
      }

      /**
       * Looks up each row view once per holder, so binding never searches the layout again.
       */
      public static final class VideoViewHolder extends RecyclerView.ViewHolder {
         @NotNull
         public final ImageView thumbnailView;
         @NotNull
         public final TextView titleView;
         @NotNull
         public final TextView durationView;
         @NotNull
         public final TextView timeView;
         @NotNull
         public final TextView statusView;
         @NotNull
         public final ImageView deleteButton;
         @NotNull
         public final TextView addPlayer;
         @NotNull
         public final TextView folderSizeView;

         @NotNull
         public final ImageView getThumbnailView() {
            return this.thumbnailView;
         }

         @NotNull
         public final TextView getTitleView() {
            return this.titleView;
         }

         @NotNull
         public final TextView getDurationView() {
            return this.durationView;
         }

         @NotNull
         public final TextView getTimeView() {
            return this.timeView;
         }

         @NotNull
         public final TextView getStatusView() {
            return this.statusView;
         }

         @NotNull
         public final ImageView getDeleteButton() {
            return this.deleteButton;
         }

         @NotNull
         public final TextView getAddPlayer() {
            return this.addPlayer;
         }

         @NotNull
         public final TextView getFolderSizeView() {
            return this.folderSizeView;
         }

         public VideoViewHolder(@NotNull View view) {
            super(view);
            this.thumbnailView = (ImageView) this.itemView.findViewById(R.id.thumbnail);
            this.titleView = (TextView) this.itemView.findViewById(R.id.videoTitle);
            this.durationView = (TextView) this.itemView.findViewById(R.id.recordedDuration);
            this.timeView = (TextView) this.itemView.findViewById(R.id.videoTime);
            this.statusView = (TextView) this.itemView.findViewById(R.id.videoStatus);
            this.deleteButton = (ImageView) this.itemView.findViewById(R.id.btnDeleteFile);
            this.addPlayer = (TextView) this.itemView.findViewById(R.id.addPlayer);
            this.folderSizeView = (TextView) this.itemView.findViewById(R.id.textFolderSize);
         }
      }
   }
}
