/*
 * Callback that ignores successful String results, for status reports whose reply is unused.
 */
package com.sy.westudy.minor.home

import app.api2.WsHttpApi

internal class NoopStringCallback : WsHttpApi.Callback<String>() {
    override fun onSuccess(result: String) {
    }
}
