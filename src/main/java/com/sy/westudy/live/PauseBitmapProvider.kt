/*
 * A BitmapProvider whose getBitmap returns without invoking its callback.
 */
package com.sy.westudy.live

import android.graphics.Bitmap
import com.sy.westudy.live.ui.BitmapProvider

private class PauseBitmapProvider : BitmapProvider {

    override fun getBitmap(callback: (Bitmap?) -> Unit) {
    }
}
