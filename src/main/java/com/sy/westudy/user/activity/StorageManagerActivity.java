/*
 * Storage screen that measures the recorded-video, cloud-video and player cache directories, shows
 * their sizes and draws a device storage bar. refreshStorageInfo does the work: it sums each
 * directory recursively, writes the formatted sizes, redraws the bar, and rebinds the clear and
 * manage buttons to the directories it just found. It runs on init, on every resume, and from the
 * clear actions after they delete a directory. Those actions receive this activity so they can
 * call back into it.
 */
package com.sy.westudy.user.activity;

import com.jaeger.library.StatusBarUtil;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.widget.LinearLayout;

import adapters.VideoDownloader;

import app.binding.InfoListBinding;

import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.live.model.SystemStorageInfo;
import com.sy.westudy.live.service.TimeLapseRecorderService;

import java.io.File;
import java.util.Objects;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.kongzue.dialogx.dialogs.MessageDialog;

import kotlin.jvm.functions.Function0;

public final class StorageManagerActivity extends BaseActivity {
    @NotNull
    public String cacheTitle = "";
    @Nullable
    public InfoListBinding binding;
    /**
     * Set in initViewsAndEvents; refreshStorageInfo requires both this and cacheHelper to be
     * non-null.
     */
    @Nullable
    public TimeLapseRecorderService recorderService;
    @Nullable
    public VideoDownloader cacheHelper;

    @Override
    public int getContentViewLayoutID() {
        return 0;
    }

    @Override
    public void initViewsAndEvents() {
        cacheHelper = new VideoDownloader(this);
        // Taken from the service's companion instance; if that is null, refreshStorageInfo throws.
        recorderService = TimeLapseRecorderService.Companion.getInstance();
        // Also called from onResume, so the sizes are recomputed after returning from
        // VideoManagerActivity.
        refreshStorageInfo();
    }

    @Override
    public void destroyViewAndThing() {

    }

    @Override
    public void onResume() {
        super.onResume();
        refreshStorageInfo();
    }

    @SuppressLint("DefaultLocale")
    @NotNull
    public final String formatSize(long sizeInBytes) {
        // Binary units: 1536 bytes gives "1.50 KB" and 1073741824 gives "1.00 GB", while values
        // under 1024 print as whole bytes, such as "512 B".
        final double KB = 1024;
        final double MB = KB * 1024;
        final double GB = MB * 1024;

        String result;

        if (sizeInBytes >= GB) {
            result = String.format("%.2f GB", sizeInBytes / GB);
        } else if (sizeInBytes >= MB) {
            result = String.format("%.2f MB", sizeInBytes / MB);
        } else if (sizeInBytes >= KB) {
            result = String.format("%.2f KB", sizeInBytes / KB);
        } else {
            result = sizeInBytes + " B";
        }

        return result;
    }

    public final InfoListBinding getBinding() {
        // Throws NullPointerException if called before setContentView has inflated the binding.
        return Objects.requireNonNull(binding);
    }

    /**
     * Sums file lengths recursively: null or missing paths count 0, and so does a directory whose
     * listFiles returns null; files of 100 and 200 bytes plus a subfolder holding 50 bytes give
     * 350.
     */
    public final long getFileSize(@Nullable File file) {
        long size = 0;
        if (file == null || !file.exists()) {
            return size;
        }

        if (file.isFile()) {
            return file.length();
        }

        File[] children = file.listFiles();
        if (children == null) {
            return 0;
        }

        for (File child : children) {
            size += getFileSize(child);
        }
        return size;
    }

    public final SystemStorageInfo getSystemStorageInfo() {
        // Measures the whole data partition, not the cache directories.
        StatFs stat = new StatFs(Environment.getDataDirectory().getAbsolutePath());

        long blockSize = stat.getBlockSizeLong();
        long totalBlocks = stat.getBlockCountLong();
        // Available blocks count only what apps may use, so used, computed as total minus
        // available, includes any space held back from apps.
        long availableBlocks = stat.getAvailableBlocksLong();

        // Both factors are long, so large partitions multiply without int overflow.
        long total = totalBlocks * blockSize;
        long available = availableBlocks * blockSize;
        long used = total - available;

        return new SystemStorageInfo(total, available, used);
    }

    @Override
    public void setContentView(int layoutResId) {
        binding = InfoListBinding.inflate(getLayoutInflater());
        // layoutResId is ignored; the inflated binding root becomes the content.
        super.setContentView(getBinding().getRoot());
        setStatusBar();
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setTransparentForImageView(this, null);
        StatusBarUtil.setLightMode(this);
    }

    public final void showStorageBar(SystemStorageInfo sysInfo, long cacheSize) {
        // Clearing first keeps repeated refreshes from stacking extra segments.
        getBinding().contentContainer.removeAllViews(); // 清除旧内容

        // The ratios use float division, so a total of 0 gives NaN or infinity instead of
        // throwing.
        float usedRatio = (float) sysInfo.getUsed() / (float) sysInfo.getTotal();
        float availableRatio = (float) sysInfo.getAvailable() / (float) sysInfo.getTotal();
        float cacheRatio = (float) cacheSize / (float) sysInfo.getTotal();

        // Posting defers the work until after layout, because getWidth is 0 before that; a width
        // of 1000 px and a cache ratio of 0.05 give a 50 px cache segment.
        getBinding().contentContainer.post(() -> {
            int totalWidth = getBinding().contentContainer.getWidth();

            // 缓存部分
            View cacheBar = new View(this);
            LinearLayout.LayoutParams cacheParams = new LinearLayout.LayoutParams(
                    (int) (totalWidth * cacheRatio), LinearLayout.LayoutParams.MATCH_PARENT);
            cacheBar.setLayoutParams(cacheParams);
            cacheBar.setBackgroundColor(Color.parseColor("#4CAF50")); // 亮绿色表示缓存

            // 已用部分
            View usedBar = new View(this);
            LinearLayout.LayoutParams usedParams = new LinearLayout.LayoutParams(
                    (int) (totalWidth * usedRatio), LinearLayout.LayoutParams.MATCH_PARENT);
            usedBar.setLayoutParams(usedParams);
            usedBar.setBackgroundColor(Color.parseColor("#FFC107")); // 黄色表示已使用

            // 可用部分
            View availableBar = new View(this);
            LinearLayout.LayoutParams availableParams = new LinearLayout.LayoutParams(
                    (int) (totalWidth * availableRatio), LinearLayout.LayoutParams.MATCH_PARENT);
            availableBar.setLayoutParams(availableParams);
            availableBar.setBackgroundColor(Color.parseColor("#CCCCCC")); // 灰色表示未使用

            // 添加三段
            getBinding().contentContainer.addView(cacheBar);
            getBinding().contentContainer.addView(usedBar);
            getBinding().contentContainer.addView(availableBar);
        });
    }

    private void onClearExoCacheClick(View view, File exoplayerCacheFile) {
        showClearCacheDialog("清理缓存需要一些时间,清理过程中请耐心等候。",
                new ClearExoCacheAction(exoplayerCacheFile, this));
    }

    private void onClearCloudCacheClick(View view, File cloudVideoFile) {
        showClearCacheDialog("清理缓存需要一些时间,清理过程中请耐心等候。",
                new ClearCloudCacheAction(cloudVideoFile, this));
    }

    public final void showClearCacheDialog(String message, Function0<Unit> callback) {
        MessageDialog.show("删除缓存", message, "删除缓存", "关闭")
                .setCancelable(false)
                .setCancelButton((baseDialog, dialogView) -> {
                    // Returning false lets the dialog close normally for both buttons.
                    return false;
                })
                .setOkButton((baseDialog, view) -> {
                    // The clear action runs synchronously inside the OK handler, before the
                    // handler returns.
                    callback.invoke();
                    return false;
                });
    }

    private void onVideoManagerClick(View view) {
        startActivity(new Intent(StorageManagerActivity.this, VideoManagerActivity.class));
    }

    public final void refreshStorageInfo() {
        // requireNonNull throws if initViewsAndEvents has not yet created the helpers.
        File videoPath = Objects.requireNonNull(recorderService).getVideoListFile();
        File cloudVideoDir = Objects.requireNonNull(cacheHelper).getCacheDir();
        File exoplayerCacheDir = cacheHelper.getExoPlayerCacheDir();

        SystemStorageInfo sysInfo = getSystemStorageInfo();
        long videoSize = getFileSize(videoPath);
        long cloudSize = getFileSize(cloudVideoDir);
        long exoplayerSize = getFileSize(exoplayerCacheDir);
        // The total label and the bar's cache segment count recorded plus cloud videos only; the
        // player cache gets its own label and is left out of the bar.
        long totalCacheSize = videoSize + cloudSize;

        getBinding().sixthText.setText(formatSize(totalCacheSize));
        getBinding().fifthText.setText(formatSize(exoplayerSize));
        getBinding().fourthText.setText(formatSize(cloudSize));
        getBinding().eighthText.setText(formatSize(videoSize));

        showStorageBar(sysInfo, totalCacheSize);

        // Listeners are set again on every refresh, so they capture the directories returned this
        // time.
        getBinding().thirdText.setOnClickListener((v -> onClearExoCacheClick(v, exoplayerCacheDir)));
        getBinding().secondText.setOnClickListener((v -> onClearCloudCacheClick(v, cloudVideoDir)));
        getBinding().firstText.setOnClickListener((this::onVideoManagerClick));
    }
}
