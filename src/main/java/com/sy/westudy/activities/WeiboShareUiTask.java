/*
 * Finishes the Weibo share on the UI thread. It turns the loaded bitmap into a byte array and
 * passes it, with the task's handler, activity, description and link, to WeiboShare.shareWebpage
 * under a fixed title.
 */
package com.sy.westudy.activities;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

import app.api2.WeiboShare;

public class WeiboShareUiTask implements Runnable {
    private final WeiboShareTask task;
    private final Bitmap bitmap;

    public WeiboShareUiTask(WeiboShareTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // copyPixelsToBuffer writes raw pixel data, not an encoded PNG or JPEG; for example, a
        // 100×100 ARGB_8888 bitmap gives 40,000 bytes. array() returns the heap buffer's backing
        // array directly.
        ByteBuffer buf = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(buf);
        byte[] imageBytes = buf.array();

        WeiboShare.shareWebpage(task.handler, task.activity, "寻找共同学习的伙伴", task.description, task.shareUrl, imageBytes);
    }
}
