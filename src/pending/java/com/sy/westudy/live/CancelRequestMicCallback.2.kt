package com.sy.westudy.live

import com.sy.westudy.live.bean.LiveResponse
import retrofit2.Call
import app.api2.Callback
import retrofit2.Response

/**
 * Both outcomes are ignored, so the call's result never reaches the caller.
 */
class CancelRequestMicCallback : Callback<LiveResponse> {
    override fun onFailure(call: Call<LiveResponse>, t: Throwable) {
    }

    override fun onResponse(call: Call<LiveResponse>, response: Response<LiveResponse>) {
    }

}
