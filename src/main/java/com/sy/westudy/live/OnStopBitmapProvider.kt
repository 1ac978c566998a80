package com.sy.westudy.live

import android.graphics.Bitmap
import com.sy.westudy.live.ui.BitmapProvider

// BitmapProvider used in onStop; provides nothing.
class OnStopBitmapProvider : BitmapProvider {
    /**
     * The callback is never invoked, not even with null.
     */
    override fun getBitmap(callback: (Bitmap?) -> Unit) {}
}
