/*
 * Accepts an exit-room response and takes no action on success.
 */
package com.sy.westudy.live

import app.api2.WsHttpApi
import com.sy.westudy.live.bean.LiveResponse

class ExitRoomCallback2 : WsHttpApi.Callback<LiveResponse>() {
    override fun onSuccess(result: LiveResponse) {
    }

}
