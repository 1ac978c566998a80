package com.sy.westudy.live

import app.api2.WsHttpApi
import com.sy.westudy.live.bean.UploadImgResponse

/**
 * Neither a successful upload nor an error is acted on.
 */
class UploadSnapshotCallback : WsHttpApi.Callback<UploadImgResponse>() {

    override fun onSuccess(result: UploadImgResponse) {
    }

    override fun onError(t: Throwable) {
    }
}
