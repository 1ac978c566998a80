/*
 * Background step of the Weibo share started by InviteActivity.shareToWeibo. On its own thread it
 * parses the thumbnail URL and loads the bitmap with WeChatShare.loadThumbnail. It then posts a
 * WeiboShareUiTask to the activity's UI thread, which reads this task's handler, description and
 * link.
 */
package com.sy.westudy.activities;

import android.graphics.Bitmap;
import android.net.Uri;

import com.sina.weibo.sdk.share.WbShareHandler;

import app.api2.WeChatShare;

public class WeiboShareTask implements Runnable {
    final String thumbnailUrl;
    final WbShareHandler handler;
    final String description;
    final InviteActivity activity;
    final String shareUrl;

    public WeiboShareTask(InviteActivity activity, String thumbnailUrl, WbShareHandler handler, String description, String shareUrl) {
        this.activity = activity;
        this.thumbnailUrl = thumbnailUrl;
        this.handler = handler;
        this.description = description;
        this.shareUrl = shareUrl;
    }

    @Override
    public void run() {
        Uri uri = Uri.parse(thumbnailUrl);
        Bitmap bitmap = WeChatShare.loadThumbnail(activity, uri);

        activity.runOnUiThread(new WeiboShareUiTask(this, bitmap));
    }
}
