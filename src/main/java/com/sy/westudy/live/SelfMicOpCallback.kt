/*
 * Retrofit callback for the user's own microphone operation that logs every HTTP response,
 * successful or not, and ignores network failures.
 */
package com.sy.westudy.live

import app.api2.DebugLog
import com.sy.westudy.live.bean.LiveResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 自身麦克风操作回调
 */
class SelfMicOpCallback : Callback<LiveResponse> {
    override fun onResponse(call: Call<LiveResponse>, response: Response<LiveResponse>) {
        DebugLog.log("selfMicOpRequest", response.toString())
    }

    override fun onFailure(call: Call<LiveResponse>, t: Throwable) {

    }
}
