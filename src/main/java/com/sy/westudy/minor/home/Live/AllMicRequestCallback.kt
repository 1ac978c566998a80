/*
 * Logs each Retrofit response to the mic request under the "allMicRequest" tag, HTTP error
 * responses included.
 */
package com.sy.westudy.minor.home.Live

import app.api2.DebugLog
import com.sy.westudy.live.bean.LiveResponse
import retrofit2.Call
import retrofit2.Response

internal class AllMicRequestCallback : retrofit2.Callback<LiveResponse?> {
    override fun onResponse(call: Call<LiveResponse?>, response: Response<LiveResponse?>) {
        DebugLog.log("allMicRequest", response.toString())
    }

    /**
     * Network failures end here with no log.
     */
    override fun onFailure(call: Call<LiveResponse?>, t: Throwable) {
    }
}
