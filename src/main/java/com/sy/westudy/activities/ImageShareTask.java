/*
 * Loads a share thumbnail on a background thread, then continues the share on the main thread.
 * InviteActivity.shareByUrl creates one of these and starts it on a new Thread. run parses the
 * URL, fetches the bitmap through WeChatShare.loadThumbnail, and posts an ImageShareUiTask that
 * reads this task's fields.
 */
package com.sy.westudy.activities;

import android.graphics.Bitmap;
import android.net.Uri;

import app.api2.WeChatShare;

public class ImageShareTask implements Runnable {
    final String thumbnailUrl;
    final String shareUrl;
    final String description;
    final int platform;
    final InviteActivity activity;

    public ImageShareTask(InviteActivity activity, String thumbnailUrl, String shareUrl, String description, int platform) {
        this.activity = activity;
        this.thumbnailUrl = thumbnailUrl;
        this.shareUrl = shareUrl;
        this.description = description;
        this.platform = platform;
    }

    @Override
    public void run() {
        Uri uri = Uri.parse(thumbnailUrl);
        Bitmap bitmap = WeChatShare.loadThumbnail(activity, uri);

        // runOnUiThread queues the follow-up task, so the share call runs on the main thread and
        // not on this worker thread.
        activity.runOnUiThread(new ImageShareUiTask(this, bitmap));
    }
}
