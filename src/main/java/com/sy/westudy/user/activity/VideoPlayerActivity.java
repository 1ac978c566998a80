/*
 * Plays one video named by the intent extras "videoUrl", "coverUrl" and "videoId" on a
 * full-screen, controller-less ExoPlayer. setContentView inflates the binding, and
 * initViewsAndEvents relies on it. It checks the URL and shows the cover, then sends http(s) URLs
 * through loadVideo and other values to playLocalFile. loadVideo plays an already downloaded copy
 * if one exists, and otherwise streams through a shared disk cache. preparePlayer builds the
 * player, stores it in the player field and rewires iconView for replay. destroyViewAndThing
 * cancels the download helper and releases that player.
 */
package com.sy.westudy.user.activity;

import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.OptIn;
import androidx.core.view.WindowCompat;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.cache.Cache;
import androidx.media3.datasource.cache.CacheDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;

import app.binding.VideoPlayerBinding;

import adapters.VideoDownloader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.sy.westudy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.live.model.VideoCacheManager;

import java.io.File;

import kotlin.text.StringsKt;

import com.jaeger.library.StatusBarUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VideoPlayerActivity extends BaseActivity {
    @Nullable
    public VideoPlayerBinding binding;
    @Nullable
    public VideoDownloader cacheHelper;
    @Nullable
    public ExoPlayer player;

    @Override
    public int getContentViewLayoutID() {
        // The id is unused here, because the setContentView override below ignores its argument
        // and inflates VideoPlayerBinding instead.
        return 0;
    }

    public final VideoPlayerBinding getBinding() {
        return binding;
    }

    @Override
    public void setContentView(int layoutResID) {
        // binding stays null until this line runs, so every getBinding caller depends on
        // setContentView having run first.
        binding = VideoPlayerBinding.inflate(getLayoutInflater());
        super.setContentView(binding.getRoot());
        setStatusBar();
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, null);
        StatusBarUtil.setDarkMode(this);
    }

    @Override
    public void initViewsAndEvents() {
        cacheHelper = new VideoDownloader(this);
        // Tapping the thumbnail closes the player screen.
        getBinding().thumbnail.setOnClickListener(v -> onBackClick(this,v));
        String videoUrl = getIntent().getStringExtra("videoUrl");
        String coverUrl = getIntent().getStringExtra("coverUrl");
        String videoId = getIntent().getStringExtra("videoId");
        Log.d("TAG", "initViewsAndEvents: videoUrl:" + videoUrl);
        // A null or empty URL shows a toast and finishes. The return skips all player setup, so
        // player stays null for destroyViewAndThing.
        if (videoUrl == null || videoUrl.length() == 0) {
            Toast.makeText(this, "视频地址无效", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // The cover stays visible in overlayIcon until preparePlayer hides it.
        if(coverUrl != null && coverUrl.length() != 0) {
            getBinding().overlayIcon.setVisibility(View.VISIBLE);
            ((RequestBuilder) Glide.with(this).load(coverUrl).centerCrop()).into(getBinding().overlayIcon);
        }

        if (StringsKt.startsWith(videoUrl,"http://",false) || StringsKt.startsWith(videoUrl,"https://",false)) {
            // Until preparePlayer replaces this listener with the replay handler, tapping iconView
            // retries loading the same URL.
            getBinding().iconView.setOnClickListener(v -> onPlayClick(this,videoUrl,videoId,v));
            loadVideo(videoUrl, videoId);
        } else {
            // Any value that is not http(s) is taken as a filesystem path. It must exist and be a
            // regular file, so a directory path is rejected.
            File videoPath = new File(videoUrl);
            if (videoPath.exists() && videoPath.isFile()) {
                playLocalFile(videoPath);
            } else {
                Toast.makeText(this, "本地视频地址无效", Toast.LENGTH_SHORT).show();
                // With no playable file, iconView only repeats the error toast, and no player is
                // created.
                getBinding().iconView.setOnClickListener(v -> onLocalInvalidClick(this,v));
            }

        }

        // Lets content draw behind the system bars, with a transparent navigation bar, for
        // edge-to-edge playback.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
    }

    public final void playLocalFile(File videoPath) {
        String videoPathString = videoPath.getAbsolutePath();
        preparePlayer(videoPathString, null);
    }
    @OptIn(markerClass = UnstableApi.class) public final void loadVideo(String videoUrl, String videoId) {
        // A missing or non-numeric id such as "abc" becomes -1L before it is passed to
        // getSaveFile.
        Long id = videoId != null ? StringsKt.toLongOrNull(videoId) : null;
        long valueOf;
        if(id == null) {
            valueOf = -1L;
        } else {
            valueOf = id;
        }
        // The expected download location is the directory from getSaveFile joined with the name
        // the helper reports afterwards.
        File videoDir = cacheHelper.getSaveFile(videoUrl,valueOf);
        String fileName = cacheHelper.getFileName();
        File videoPath = new File(videoDir,fileName);
        // A finished download is played from disk with no cache. Only when it is missing does
        // playback stream from the network.
        if (videoPath.exists() && videoPath.isFile()) {
            playLocalFile(videoPath);
            return;
        }
        File cacheDir = cacheHelper.getExoPlayerCacheDir();
        // The cache comes from VideoCacheManager for the helper's ExoPlayer cache directory, so
        // repeated plays can reuse cached bytes.
        Cache cache = VideoCacheManager.INSTANCE.getCache(this,cacheDir);
        preparePlayer(videoUrl, cache);
    }

    @Override
    public void destroyViewAndThing() {
        // Both checks are needed: player is still null if no file or stream was ever prepared, for
        // example after an invalid local path.
        if(cacheHelper != null) {
            cacheHelper.cancelDownload();
        }
        if (player != null) {
            player.release();
        }
    }


    public static void onBackClick(VideoPlayerActivity activity, View view) {
        activity.finish();
    }

    public static void onPlayClick(VideoPlayerActivity activity, String videoUrl, String videoId, View v) {
        // Shows a loading toast, then reruns the same cached-or-stream lookup as the first load.
        Toast.makeText(activity, "视频加载中", Toast.LENGTH_SHORT).show();
        activity.loadVideo(videoUrl, videoId);
    }

    public static void onLocalInvalidClick(VideoPlayerActivity activity, View v) {
        Toast.makeText(activity, "本地视频地址无效", Toast.LENGTH_SHORT).show();
    }
    @OptIn(markerClass = UnstableApi.class) public final void preparePlayer(String videoUrl, Cache cache) {
        ExoPlayer player = null;
        // A null cache marks a local file: videoUrl is then read as a filesystem path through
        // Uri.fromFile, not parsed as a URL.
        if(cache == null) {
            player = new ExoPlayer.Builder(this).build();
            Uri uri = Uri.fromFile(new File(videoUrl));
            player.setMediaItem(MediaItem.fromUri(uri));
        }else{
            // 创建支持缓存的MediaSourceFactory
            CacheDataSource.Factory cacheDataSourceFactory = new CacheDataSource.Factory().setCache(cache).setUpstreamDataSourceFactory(new DefaultDataSource.Factory(this)).setFlags(CacheDataSource.FLAG_BLOCK_ON_CACHE | CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
            // Reads go through the disk cache to a default upstream source. FLAG_BLOCK_ON_CACHE
            // waits while another reader holds the cache, and FLAG_IGNORE_CACHE_ON_ERROR falls
            // back to the network when the cache fails.
            player = new ExoPlayer.Builder(this).setMediaSourceFactory(new DefaultMediaSourceFactory(cacheDataSourceFactory)).build();
            // Remote URLs are parsed as given, because the cache-backed factory resolves them
            // through the upstream source.
            player.setMediaItem(MediaItem.fromUri(Uri.parse(videoUrl)));
        }
        // The player is stored in the field so destroyViewAndThing can release it.
        this.player = player;
        getBinding().playerView.setPlayer(player);
        // The built-in controls are off, so iconView is the only playback control on this screen.
        getBinding().playerView.setUseController(false);
        getBinding().overlayIcon.setVisibility(View.GONE);
        player.prepare();
        // The lambda needs an effectively final copy, because the local player was assigned in two
        // branches.
        ExoPlayer finalPlayer = player;
        getBinding().iconView.setOnClickListener(v -> onReplayClick(finalPlayer, this, v));
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                // Only the ended state is handled: iconView reappears as a replay button, and no
                // other state changes the UI.
                if(playbackState == ExoPlayer.STATE_ENDED) {
                    Log.d("Player", "播放完成");
                    getBinding().iconView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public static void onReplayClick(ExoPlayer player, VideoPlayerActivity activity, View view) {
        // Rewinds to the start and resumes, then hides the replay icon until the next STATE_ENDED
        // shows it again.
        player.seekTo(0);
        player.setPlayWhenReady(true);
        activity.getBinding().iconView.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NotNull KeyEvent event) {
        // Checking for a repeat count of 0 makes a held back key finish only once. Returning true
        // consumes the event, so the custom close animation is not overridden by the default back
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.video_close_enter, R.anim.video_close_exit);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
