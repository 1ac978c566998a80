/*
 * Logs each Retrofit response under the "selfMicOpRequest" tag, including HTTP error codes, since
 * Retrofit reports those through onResponse.
 */
package com.sy.westudy.minor.home.Live

import app.api2.DebugLog
import com.sy.westudy.live.bean.LiveResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class SelfMicOpRequestCallback : Callback<LiveResponse?> {
    override fun onResponse(call: Call<LiveResponse?>, response: Response<LiveResponse?>) {
        DebugLog.log("selfMicOpRequest", response.toString())
    }

    /**
     * Network or conversion failures end here with no log.
     */
    override fun onFailure(call: Call<LiveResponse?>, t: Throwable) {}
}
