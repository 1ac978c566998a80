/*
 * Both methods are empty, so any HTTP reply, including error statuses, and any transport error are
 * discarded without effect.
 */
package com.sy.westudy.live

import com.sy.westudy.live.bean.LiveResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// Callback for cancelRequestMic; ignores both outcomes.
class CancelRequestMicCallback : Callback<LiveResponse> {
    override fun onResponse(call: Call<LiveResponse>, response: Response<LiveResponse>) {}
    override fun onFailure(call: Call<LiveResponse>, t: Throwable) {}
}
