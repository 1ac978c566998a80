/*
 * Zero-argument callback that empties the player cache: it shows a wait dialog, recursively
 * deletes the given directory, asks the owning StorageManagerActivity to recompute its sizes, then
 * dismisses the dialog.
 */
package com.sy.westudy.user.activity;

import kotlin.jvm.internal.Lambda;

import java.io.File;

import kotlin.Unit;

import com.kongzue.dialogx.dialogs.WaitDialog;

import kotlin.io.FilesKt;

import kotlin.jvm.functions.Function0;

public final class ClearExoCacheAction extends Lambda implements Function0 {
    public final File exoplayerCacheFile;
    public final StorageManagerActivity activity;

    @Override
    public Object invoke() {
        clearCache();
        return Unit.INSTANCE;
    }

    public final void clearCache() {
        WaitDialog.show("请稍候...").setOnBackPressedListener((WaitDialog dlg) -> {
            return true;
        });
        FilesKt.deleteRecursively(this.exoplayerCacheFile);
        // The refresh runs after the deletion returns, so the player cache label shows the new
        // size; the deletion result is ignored, so a partial delete still refreshes.
        activity.refreshStorageInfo();
        WaitDialog.dismiss();
    }

    public ClearExoCacheAction(File exoplayerCacheFile, StorageManagerActivity activity) {
        // super(0) gives the Lambda base the arity that Function0 expects.
        super(0);
        this.exoplayerCacheFile = exoplayerCacheFile;
        this.activity = activity;
    }
}
