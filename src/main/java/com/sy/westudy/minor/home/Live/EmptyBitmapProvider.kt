/*
 * A BitmapProvider that never calls its callback, so no bitmap is delivered.
 */
package com.sy.westudy.minor.home.Live

import android.graphics.Bitmap
import com.sy.westudy.live.ui.BitmapProvider

internal class EmptyBitmapProvider : BitmapProvider {
    override fun getBitmap(callback: (image: Bitmap?) -> Unit) {
    }
}
