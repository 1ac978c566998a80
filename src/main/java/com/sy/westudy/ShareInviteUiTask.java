/*
 * Runs on the UI thread with the bitmap loaded by ShareInviteTask and shares the invite link,
 * title and message through WeChatShare.shareWebpage with the task's share type.
 */
package com.sy.westudy;

import android.graphics.Bitmap;

import app.api2.WeChatShare;

public class ShareInviteUiTask implements Runnable {
    public final ShareInviteTask task;
    public final Bitmap bitmap;

    public ShareInviteUiTask(ShareInviteTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        WeChatShare.shareWebpage(task.activity, task.inviteUrl, "我想和你一起连麦学习", task.userName + "送你一个结伴连麦学习邀请码，快来陪TA一起视频连麦学习吧！", bitmap, task.shareType);
    }
}
