/*
 * Both methods default to doing nothing, so an implementer that overrides neither never invokes
 * the callback.
 */
package com.sy.westudy.live.ui

import android.graphics.Bitmap

/**
 * A source of video frames for the time-lapse recorder (written from its callers): getBitmap
 * hands over a frame prepared for recording, getBitmapSnapshot the frame as captured.
 */
interface BitmapProvider {
    fun getBitmap(callback: (Bitmap?) -> Unit) {}

    fun getBitmapSnapshot(callback: (Bitmap) -> Unit) {}
}
