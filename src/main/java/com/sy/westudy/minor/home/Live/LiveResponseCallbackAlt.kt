/*
 * Another WsHttpApi callback whose success handler discards the LiveResponse it receives.
 */
package com.sy.westudy.minor.home.Live

import app.api2.WsHttpApi
import com.sy.westudy.live.bean.LiveResponse

internal class LiveResponseCallbackAlt : WsHttpApi.Callback<LiveResponse>() {
    override fun onSuccess(liveResponse: LiveResponse) {
    }
}
