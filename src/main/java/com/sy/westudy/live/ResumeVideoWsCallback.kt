/*
 * Receives the Boolean result of a resume request; both outcomes are ignored.
 */
package com.sy.westudy.live

import app.api2.WsHttpApi

/**
 * 恢复视频的回调
 */
class ResumeVideoWsCallback : WsHttpApi.Callback<Boolean>() {
    override fun onSuccess(result: Boolean) {
    }

    override fun onError(t: Throwable) {
    }
}
