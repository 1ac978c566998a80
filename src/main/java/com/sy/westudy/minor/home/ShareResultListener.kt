/*
 * Turns each QQ SDK share outcome into a long toast through the application context, with separate
 * texts for error, cancel and success. The UiError and the completion object are not read, so
 * every error shows the same text.
 */
package com.sy.westudy.minor.home

import android.widget.Toast

import com.sy.westudy.MainApplication

import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError

internal class ShareResultListener : IUiListener {
    override fun onError(uiError: UiError) {
        Toast.makeText(MainApplication.getInstance(), "分享出错", Toast.LENGTH_LONG).show()
    }

    override fun onCancel() {
        Toast.makeText(MainApplication.getInstance(), "分享取消", Toast.LENGTH_LONG).show()
    }

    override fun onComplete(o: Any) {
        Toast.makeText(MainApplication.getInstance(), "分享成功", Toast.LENGTH_LONG).show()
    }
}
