/*
 * A second WsHttpApi callback of the same shape, taking no action on success.
 */
package com.sy.westudy.live

import app.api2.WsHttpApi
import com.sy.westudy.live.bean.LiveResponse

class ExitRoomRequestSecondCallback: WsHttpApi.Callback<LiveResponse>() {
    override fun onSuccess(result: LiveResponse) {

    }
}
