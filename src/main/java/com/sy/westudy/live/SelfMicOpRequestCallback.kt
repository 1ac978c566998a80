/*
 * Retrofit handler that logs every HTTP reply, error status codes included, under the
 * selfMicOpRequest tag.
 */
package com.sy.westudy.live

import app.api2.DebugLog
import com.sy.westudy.live.bean.LiveResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// Callback for selfMicOpRequest; logs the response.
class SelfMicOpRequestCallback : Callback<LiveResponse> {
    /**
     * Transport and conversion errors are dropped, leaving no log entry.
     */
    override fun onFailure(call: Call<LiveResponse>, t: Throwable) {}
    override fun onResponse(call: Call<LiveResponse>, response: Response<LiveResponse>) {
        DebugLog.log("selfMicOpRequest", response.toString())
    }
}
