/*
 * Runs on the main thread with the bitmap that an ImageShareTask loaded. It passes that bitmap,
 * with the task's link, description and platform code, to WeChatShare.shareWebpage under a fixed
 * title.
 */
package com.sy.westudy.activities;

import android.graphics.Bitmap;

import app.api2.WeChatShare;

public class ImageShareUiTask implements Runnable {
    private final ImageShareTask task;
    private final Bitmap bitmap;

    public ImageShareUiTask(ImageShareTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        WeChatShare.shareWebpage(task.activity, task.shareUrl, "寻找共同学习的伙伴", task.description, bitmap, task.platform);
    }
}
