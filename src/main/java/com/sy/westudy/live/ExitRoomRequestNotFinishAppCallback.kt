package com.sy.westudy.live

import app.api2.WsHttpApi
import com.sy.westudy.live.bean.LiveResponse

// Callback for exitRoomRequestNotFinishApp; the result is ignored.
class ExitRoomRequestNotFinishAppCallback : WsHttpApi.Callback<LiveResponse>() {
    /**
     * onError is not overridden here, so errors fall to the base class.
     */
    override fun onSuccess(result: LiveResponse) {}
}
