/*
 * Implements BitmapProvider; getBitmap returns at once without invoking the callback.
 */
package com.sy.westudy.live

import android.graphics.Bitmap

import com.sy.westudy.live.ui.BitmapProvider

class OnPauseBitmapProvider : BitmapProvider {
    override fun getBitmap(callback: (Bitmap?) -> Unit) {
    }

}
