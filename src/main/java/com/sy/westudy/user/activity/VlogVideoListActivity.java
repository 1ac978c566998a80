/*
 * Shows one list that merges locally recorded time-lapse videos, taken from
 * TimeLapseRecorderService, with recent videos fetched through WsHttpApi, sorted newest first.
 * refreshVideoList rebuilds the shared items list from the latest result of each source; a null
 * argument keeps the other source's previous data. Callers then notify the RecordedVideoAdapter.
 * Refreshes run on start, when the service reports processing complete, on each resume, and on
 * every statusData change. On destroy, the activity swaps the service callback for a no-op and
 * cancels downloads.
 */
package com.sy.westudy.user.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.RecyclerItemBinding;

import adapters.RecordedVideoAdapter;
import adapters.VideoDownloader;

import app.api2.WsHttpApi;

import com.sy.westudy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.live.bean.RecentVideo;
import com.sy.westudy.live.model.FVideoProcessState;
import com.sy.westudy.live.model.VideoItemModel;
import com.sy.westudy.live.model.VideoItemModelType;
import com.sy.westudy.live.service.TimeLapseRecorderService;
import com.sy.westudy.utils.SharedPreUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.TypeIntrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.jaeger.library.StatusBarUtil;

import kotlin.io.FilesKt;

public final class VlogVideoListActivity extends BaseActivity {
    @Override
    public int getContentViewLayoutID() {
        return 0;
    }

    @NotNull
    public final String tag = "VideoListActivity";
    @NotNull
    public final Lazy viewModel = LazyKt.lazy(new Function0<VideoListViewModel>() {
        @NotNull
        @Override
        public VideoListViewModel invoke() {
            return new ViewModelProvider(VlogVideoListActivity.this).get(VideoListViewModel.class);
        }
    });


    /**
     * Null until setContentView assigns it. getBinding throws instead of returning null.
     */
    public RecyclerItemBinding binding;

    /**
     * RecordedVideoAdapter holds this same list object, so refreshVideoList must clear and refill
     * it in place. Reassigning the field would leave the adapter showing a stale list.
     */
    @NotNull
    public List<VideoItemModel> items = new ArrayList<>();
    /**
     * Latest local configs and server videos. Each is kept when a refresh supplies only the other
     * source.
     */
    @NotNull
    public List<FVideoProcessState> processStates = new ArrayList<>();
    @NotNull
    public List<RecentVideo> recentVideos = new ArrayList<>();
    @Nullable
    public VideoDownloader videoHelper;
    @Nullable
    public RecordedVideoAdapter adapter;
    public final RecyclerItemBinding getBinding() {
        RecyclerItemBinding recyclerItemBinding = binding;
        if (recyclerItemBinding == null) {
            // This call throws UninitializedPropertyAccessException, so the null assignment after
            // it is never returned.
            Intrinsics.throwUninitializedPropertyAccessException("_binding");
            recyclerItemBinding = null;
        }
        return recyclerItemBinding;
    }

    public final VideoListViewModel getViewModel() {
        return (VideoListViewModel) viewModel.getValue();
    }

    @SuppressLint("NotifyDataSetChanged") @Override
    public void initViewsAndEvents() {
        getBinding().swipeRight.iconView.setImageResource(R.mipmap.icon_empty_message);
        getBinding().swipeRight.textView.setVisibility(View.GONE);
        // The user id defaults to 0 when the preference is absent.
        long currentUserID = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", 0L);
        videoHelper = new VideoDownloader(this);
        getBinding().icon.setOnClickListener(v -> onBackClick(this,v));
        TimeLapseRecorderService tlrServer = TimeLapseRecorderService.Companion.getInstance();
        // Without a service instance, only the back button is wired: no adapter, callbacks,
        // listeners or directory cleanup are set up.
        if(tlrServer == null) return;

        // The service runs this when video processing completes. It reloads every local config,
        // keeps the last recent-videos list, and notifies the adapter.
        class VideoProcessingCallback extends Lambda implements Function0{
            private final TimeLapseRecorderService tlrServer;

            @Override
            public Object invoke() {
                invokeCallback();
                return Unit.INSTANCE;
            }

            public void invokeCallback() {
                refreshVideoList(tlrServer.loadAllVideoConfigs(),null);
                if(adapter != null) adapter.notifyDataSetChanged();
            }

            public VideoProcessingCallback(TimeLapseRecorderService tlrServer) {
                super(0);
                this.tlrServer = tlrServer;
            }
        }

        VideoProcessingCallback videoProcessingCallback = new VideoProcessingCallback(tlrServer);
        // The callback is registered before the first refresh, so a completion that arrives during
        // setup still triggers a reload.
        tlrServer.setfunOnVideoProcessingCompleted(videoProcessingCallback);
        refreshVideoList(tlrServer.loadAllVideoConfigs(),null);
        RecyclerItemBinding binding = getBinding();
        binding.list.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        List<VideoItemModel> videoItems = this.items;
        VideoListViewModel viewModel = getViewModel();
        VideoDownloader helper = this.videoHelper;
        // helper was created a few lines earlier in this method, so this check only satisfies the
        // adapter's non-null parameter.
        Intrinsics.checkNotNull(helper);
        this.adapter = new RecordedVideoAdapter(this, currentUserID, videoItems, tlrServer, viewModel, helper);

        binding.list.setAdapter(this.adapter);
        // The server result arrives asynchronously and is merged with the local items already
        // shown.
        loadRecentVideos();

        // The posted string is ignored; every change to statusData only reloads recent videos.
        // Observing with this activity as owner ties the subscription to its lifecycle.
        getViewModel().getStatusData().observe(this,new FunctionObserver(new Function1<String, Unit>() {

            @Override
            public Unit invoke(String it) {
                loadRecentVideos();
                return Unit.INSTANCE;
            }
        }));
        binding.markText.setOnClickListener(v -> onStorageClick(this,v));
        binding.privateMark.setOnClickListener(v -> onHelpClick(this,v));
        // Each setup empties the "video_cloud" folder under external files, including the folder
        // itself.
        File videoDir = getExternalFilesDir("video_cloud");
        if(videoDir != null) clearDirectory(videoDir);

    }

    /**
     * Deletes a directory tree and reports whether the root is gone. A missing directory counts as
     * success.
     */
    public final boolean clearDirectory(File directory) {
        // 目录不存在则直接返回成功
        if (!directory.exists()) {
            return true;
        }

        // 递归删除所有内容
        Iterator<File> iterator = FilesKt.walkBottomUp(directory).iterator();
        // Walking bottom-up deletes files before their parent folders, so each folder is empty
        // when its turn comes. Individual delete results are ignored, and only the final existence
        // check reports failure, for example when a locked file keeps its parent alive.
        while (iterator.hasNext()) {
            iterator.next().delete();
        }

        // 二次检查是否删除成功
        return !directory.exists();
    }

    public static void onBackClick(VlogVideoListActivity activity, View v) {
        activity.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The unseen-vlog counter is reset every time the list becomes visible.
        SharedPreUtil sharedPreUtil = SharedPreUtil.getInstance();
        if(sharedPreUtil != null) {
            sharedPreUtil.resetNewVlogCount();
        }
        // 刷新视频列表
        TimeLapseRecorderService tlrServer = TimeLapseRecorderService.Companion.getInstance();
        if(tlrServer == null) return;
        // Resume reloads only local configs. Passing null keeps the last server list, so no
        // network call is made here.
        refreshVideoList(tlrServer.loadAllVideoConfigs(),null);
        if(adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public void setContentView(int layoutResID) {
        // The argument is ignored; the layout always comes from RecyclerItemBinding.
        RecyclerItemBinding binding = RecyclerItemBinding.inflate(getLayoutInflater());
        this.binding = binding;
        super.setContentView(getBinding().getRoot());
        setStatusBar();
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, null);
        StatusBarUtil.setLightMode(this);
    }

    public final void loadRecentVideos() {
        WsHttpApi.INSTANCE.getRecentVideos(new WsHttpApi.Callback<List<? extends RecentVideo>>() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onSuccess(@NotNull List<? extends RecentVideo> result) {
                Log.d("TAG", "onSuccess: " + result);
                // Only the recent-video source is replaced, and the local configs stay as they
                // were. Errors below are ignored, so a failed fetch leaves the previous recent
                // videos on screen.
                refreshVideoList(null,TypeIntrinsics.asMutableList(result));
                if(adapter != null) adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(@NotNull Throwable t) {
            }
        });
    }

    /**
     * Null for either argument means keep that source's current list. The items list is then fully
     * rebuilt, the empty-state view is toggled, and the list is sorted, but notifying the adapter
     * is left to the caller.
     */
    public final void refreshVideoList(List<FVideoProcessState> AloadedConfigs, List<RecentVideo> recentVideos) {
        if(AloadedConfigs != null) {
            this.processStates.clear();
            this.processStates = AloadedConfigs;
        }
        if(recentVideos != null) {
            this.recentVideos.clear();
            this.recentVideos = recentVideos;
        }

        this.items.clear();
        for (FVideoProcessState fVideoProcessState : processStates) {
            VideoItemModel item = new VideoItemModel(VideoItemModelType.FVideo,null,fVideoProcessState);
            long time = item.getStartTime();

            // A local video is hidden when its folder holds an "update" file, its start time is
            // not -1, and a server video has localId equal to that start time. For example, a
            // start time of 1000 with localId 1000 shows only the server entry, so an uploaded
            // video appears once.
            if (new File(fVideoProcessState.getFilePath(),"update").exists() && time != -1L &&  hasLocalId(this.recentVideos,time)) {
                Log.d(tag, "updateLoadAllVideoConfigs: ");
                continue;
            }
            this.items.add(item);
        }
        for (RecentVideo video : this.recentVideos) {
            VideoItemModel item = new VideoItemModel(VideoItemModelType.Recent,video,null);
            this.items.add(item);
        }

        // The list and the empty placeholder are shown one at a time, depending on whether any
        // item survived the merge.
        if(this.items.size() > 0) {
            getBinding().list.setVisibility(View.VISIBLE);
            getBinding().swipeRight.getRoot().setVisibility(View.GONE);
        } else {
            getBinding().list.setVisibility(View.GONE);
            getBinding().swipeRight.getRoot().setVisibility(View.VISIBLE);
        }
        List<VideoItemModel> list = this.items;

        // Sorting happens after the visibility toggle and only when there are at least two items.
        // StartTimeComparator puts the newest start time first.
        if(list.size() > 1) {
            CollectionsKt.sortWith(list, new StartTimeComparator());
        }
    }

    /**
     * Linear scan for the first server video whose localId equals id. A null list or no match
     * returns false.
     */
    public final boolean hasLocalId(List<? extends RecentVideo> lst, long id) {
        if (lst == null) return false;
        RecentVideo found = null;
        Iterator<? extends RecentVideo> iterator = lst.iterator();
        while (iterator.hasNext()) {
            RecentVideo video = iterator.next();
            Long localId = video.getLocalId();
            // Unboxing localId compares by value. Comparing two boxed Longs with == would check
            // identity instead.
            if (localId != null && localId == id) {
                found = video;
                break;
            }
        }

        if (found != null) {
            Log.d(this.tag, "Found: " + found);
            return true;
        }
        return false;
    }

    public static void onStorageClick(VlogVideoListActivity activity, View v) {
        activity.startActivity(new Intent(activity, StorageManagerActivity.class));
    }

    public static void onHelpClick(VlogVideoListActivity activity, View v) {
        // Opens the help page in the H5 activity, with a URL and header title as extras.
        // REORDER_TO_FRONT brings an existing instance of that activity forward instead of
        // stacking a new one.
        Intent intent = new Intent(activity, PointsPromotionsH5PagActivity.class);
        intent.putExtra("url", "https://app.example/help/vlog.html");
        intent.putExtra("headerTitle", "Vlog帮助");
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
    }
    @Override
    public void destroyViewAndThing() {
        TimeLapseRecorderService tlrServer = TimeLapseRecorderService.Companion.getInstance();
        if(tlrServer != null) {
            // Replacing the callback stops the service from holding this destroyed activity's
            // local callback or calling refreshVideoList on it.
            tlrServer.setfunOnVideoProcessingCompleted(NoopCompletionCallback.INSTANCE);
        }
        if(this.videoHelper != null) {
            this.videoHelper.cancelDownload();
        }

    }

    /**
     * The adapter receives this ViewModel as well. Any value set on statusData makes the activity
     * reload recent videos from the server.
     */
    public static final class VideoListViewModel extends ViewModel {

        @NotNull
        public final MutableLiveData<String> statusData = new MutableLiveData<>();



        @NotNull
        public final MutableLiveData<String> getStatusData() {
            return statusData;
        }

    }

}
