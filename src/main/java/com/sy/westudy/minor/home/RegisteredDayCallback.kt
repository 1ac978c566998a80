/*
 * Hands the registered-day count to GlobalSocketService, raising a missing or below-1 value to 1:
 * null or 0 becomes 1, 5 stays 5.
 */
package com.sy.westudy.minor.home

import com.sy.westudy.live.service.GlobalSocketService
import com.sy.westudy.user.bean.AdIsShowData

import app.api2.WsHttpApi

internal class RegisteredDayCallback(
    private val service: GlobalSocketService,
) : WsHttpApi.Callback<AdIsShowData>() {
    override fun onSuccess(result: AdIsShowData) {
        val registeredDay = result.registeredDay?.takeIf { it >= 1L } ?: 1L
        service.setRegisteredDay(registeredDay)
    }
}
