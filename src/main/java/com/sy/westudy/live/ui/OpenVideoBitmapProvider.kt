/*
 * Supplies frames of the local published video at a fixed target size. getBitmapSnapshot hands
 * over raw frames from the RTC client's local-frame callback, dropping null frames. getBitmap
 * scales each frame to cover the target and crops the centre.
 */
package com.sy.westudy.live.ui

import android.graphics.Bitmap
import com.sy.westudy.live.model.OpenViduClient

/**
 * Frames of the room's own published video (written from its callers): each request takes the
 * next local frame from the RTC client; getBitmap scales it to cover width x height and crops the
 * centre.
 */
class OpenVideoBitmapProvider(
    val openViduClient: OpenViduClient,
    val width: Int,
    val height: Int,
    val frameRate: Int,
    val videoSource: Int
) : BitmapProvider {

    override fun getBitmap(callback: (Bitmap?) -> Unit) {
        getBitmapSnapshot { frame ->
            val scale = maxOf(width.toFloat() / frame.width, height.toFloat() / frame.height)
            val scaled = Bitmap.createScaledBitmap(
                frame, (frame.width * scale).toInt().coerceAtLeast(1), (frame.height * scale).toInt().coerceAtLeast(1), true
            )
            // Float rounding can make the scaled side a pixel short of the target, so the crop
            // never asks for more than the scaled bitmap has.
            val cropWidth = minOf(width, scaled.width)
            val cropHeight = minOf(height, scaled.height)
            callback(
                Bitmap.createBitmap(
                    scaled, (scaled.width - cropWidth) / 2, (scaled.height - cropHeight) / 2, cropWidth, cropHeight
                )
            )
        }
    }

    override fun getBitmapSnapshot(callback: (Bitmap) -> Unit) {
        openViduClient.setLocalVideoFrameBitmapCallback { bitmap ->
            if (bitmap != null) callback(bitmap)
        }
    }
}
