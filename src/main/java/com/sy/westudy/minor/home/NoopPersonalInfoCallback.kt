/*
 * Retrofit callback that discards both the response and the failure, for calls whose reply is not
 * needed.
 */
package com.sy.westudy.minor.home

import com.sy.westudy.user.bean.PersonalInfoResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NoopPersonalInfoCallback : Callback<PersonalInfoResponse> {
    override fun onResponse(
        call: Call<PersonalInfoResponse>,
        response: Response<PersonalInfoResponse>,
    ) {
    }

    override fun onFailure(call: Call<PersonalInfoResponse>, t: Throwable) {
    }
}
