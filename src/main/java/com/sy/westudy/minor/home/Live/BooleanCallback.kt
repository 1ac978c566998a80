/*
 * A WsHttpApi callback that ignores both the Boolean result and any error.
 */
package com.sy.westudy.minor.home.Live

import app.api2.WsHttpApi

internal class BooleanCallback : WsHttpApi.Callback<Boolean>() {
    override fun onSuccess(`object`: Boolean) {
    }

    override fun onError(throwable: Throwable) {
    }
}
