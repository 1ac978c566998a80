package com.sy.westudy.live

import app.api2.WsHttpApi

// Callback for videoSwitch; ignores both outcomes.
class VideoSwitchCallback : WsHttpApi.Callback<Boolean>() {
    /**
     * Both the boolean result and any error are discarded here.
     */
    override fun onSuccess(result: Boolean) {}
    override fun onError(t: Throwable) {}
}
