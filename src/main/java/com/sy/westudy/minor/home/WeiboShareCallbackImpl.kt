/*
 * Turns each Weibo share result into a long toast through the application context.
 * MinorModeMainActivity passes a new one each time it forwards a new intent to its Weibo share
 * handler.
 */
package com.sy.westudy.minor.home

import android.widget.Toast

import com.sina.weibo.sdk.share.WbShareCallback
import com.sy.westudy.MainApplication

internal class WeiboShareCallbackImpl : WbShareCallback {
    override fun onWbShareSuccess() {
        Toast.makeText(MainApplication.getInstance(), "分享成功", Toast.LENGTH_LONG).show()
    }

    override fun onWbShareCancel() {
        Toast.makeText(MainApplication.getInstance(), "分享取消", Toast.LENGTH_LONG).show()
    }

    override fun onWbShareFail() {
        Toast.makeText(MainApplication.getInstance(), "分享失败", Toast.LENGTH_LONG).show()
    }
}
