/*
 * A WsHttpApi callback that ignores the LiveResponse on success.
 */
package com.sy.westudy.minor.home.Live

import app.api2.WsHttpApi
import com.sy.westudy.live.bean.LiveResponse

internal class LiveResponseCallback : WsHttpApi.Callback<LiveResponse>() {
    override fun onSuccess(liveResponse: LiveResponse) {
    }
}
