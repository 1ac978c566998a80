/*
 * Retrofit handler that logs every HTTP reply, including error status codes, under the
 * allMicRequest tag.
 */
package com.sy.westudy.live

import app.api2.DebugLog
import com.sy.westudy.live.bean.LiveResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// Callback for allMicRequest; logs the response.
class AllMicRequestCallback : Callback<LiveResponse> {
    /**
     * Transport and body-conversion errors are dropped without logging.
     */
    override fun onFailure(call: Call<LiveResponse>, t: Throwable) {}
    override fun onResponse(call: Call<LiveResponse>, response: Response<LiveResponse>) {
        DebugLog.log("allMicRequest", response.toString())
    }
}
