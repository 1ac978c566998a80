/*
 * Lazily builds one process-wide media3 SimpleCache capped at 512 MB with least-recently-used
 * eviction, returns that same instance to every caller, and drops it on release so that a later
 * getCache call builds a fresh one.
 */
package com.sy.westudy.live.model;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor;
import androidx.media3.datasource.cache.SimpleCache;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 视频缓存管理器
 */
@UnstableApi
public final class VideoCacheManager {
    @NotNull
    public static final VideoCacheManager INSTANCE = new VideoCacheManager();
    /**
     * Shared by all callers; null until the first getCache and again after release.
     */
    @Nullable
    private static SimpleCache cache;
    
    private VideoCacheManager() {
    }
    
    /**
     * 获取视频缓存实例
     *
     * @param context Android上下文
     * @param cacheDir 缓存目录
     * @return SimpleCache实例
     */
    @NotNull
    public final SimpleCache getCache(@NotNull Context context, @NotNull File cacheDir) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(cacheDir, "cacheDir");
        
        // Only the first call's cacheDir is used; later calls return the existing cache even if
        // they pass another directory.
        if (cache == null) {
            // 设置缓存大小，512MB
            long maxSize = 512L * 1024 * 1024;
            LeastRecentlyUsedCacheEvictor evictor = new LeastRecentlyUsedCacheEvictor(maxSize);
            cache = new SimpleCache(cacheDir, evictor);
        }
        
        return cache;
    }
    
    /**
     * 释放缓存资源
     */
    public final void release() {
        if (cache != null) {
            cache.release();
            cache = null;
        }
    }
}
