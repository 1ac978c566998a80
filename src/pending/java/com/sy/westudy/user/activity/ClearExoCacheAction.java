package com.sy.westudy.user.activity;

import ab.Lambda;

import java.io.File;

import na.Unit;

import t4.y_2;

import xa.l_2;

import za.Function0;

public final class ClearExoCacheAction extends Lambda implements Function0 {
    public final File exoplayerCacheFile;
    public final StorageManagerActivity activity;

    @Override
    public Object invoke() {
        clearCache();
        return Unit.INSTANCE;
    }

    /**
     * Clearing and the refresh run synchronously between K1 and m1. The refresh must come after
     * clearing so the labels show new sizes.
     */
    public final void clearCache() {
        y_2.K1("请稍候...").C1((y_2 dlg) -> {
            return true;
        });
        l_2.i(this.exoplayerCacheFile);
        activity.refreshStorageInfo();
        y_2.m1();
    }

    public ClearExoCacheAction(File exoplayerCacheFile, StorageManagerActivity activity) {
        super(0);
        this.exoplayerCacheFile = exoplayerCacheFile;
        this.activity = activity;
    }
}
