package com.sy.westudy.live

import api.DebugLog
import com.sy.westudy.live.bean.LiveResponse
import retrofit2.Call
import app.api2.Callback
import retrofit2.Response

/**
 * Logs the raw response under the "allMicRequest" tag and ignores failures.
 */
class AllMicRequestCallback : Callback<LiveResponse> {
    override fun onResponse(call: Call<LiveResponse>, response: Response<LiveResponse>) {
        DebugLog.log("allMicRequest", response.toString())
    }

    override fun onFailure(call: Call<LiveResponse>, t: Throwable) {

    }
}
