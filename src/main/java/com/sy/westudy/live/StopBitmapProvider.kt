/*
 * A BitmapProvider whose getBitmap returns without calling the supplied callback.
 */
package com.sy.westudy.live

import android.graphics.Bitmap
import com.sy.westudy.live.ui.BitmapProvider

class StopBitmapProvider : BitmapProvider {
    override fun getBitmap(callback: (Bitmap?) -> Unit) {
    }
}
