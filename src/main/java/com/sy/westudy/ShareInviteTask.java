/*
 * Loads the invite share image on the worker thread that MainActivity.shareInviteImage starts. It
 * then posts a ShareInviteUiTask to the UI thread, which shares the invite link with that bitmap.
 */
package com.sy.westudy;

import android.graphics.Bitmap;
import android.net.Uri;

import app.api2.WeChatShare;

public class ShareInviteTask implements Runnable {
    public final String imageUrl;
    public final String inviteUrl;
    public final String userName;
    public final int shareType;
    public final MainActivity activity;

    public ShareInviteTask(MainActivity activity, String imageUrl, String inviteUrl, String userName, int shareType) {
        this.activity = activity;
        this.imageUrl = imageUrl;
        this.inviteUrl = inviteUrl;
        this.userName = userName;
        this.shareType = shareType;
    }

    @Override
    public void run() {
        Bitmap bitmap = WeChatShare.loadThumbnail(activity, Uri.parse(imageUrl));
        // shareType is passed through unchanged; the invite dialog uses 2 for option 1 and 1 for
        // option 5.
        activity.runOnUiThread(new ShareInviteUiTask(this, bitmap));
    }
}
