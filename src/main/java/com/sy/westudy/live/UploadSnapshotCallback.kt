/*
 * Receives the upload response for a snapshot image; success and error are both ignored.
 */
package com.sy.westudy.live

import app.api2.WsHttpApi
import com.sy.westudy.live.bean.UploadImgResponse

/**
 * 上传截图的回调
 */
class UploadSnapshotCallback : WsHttpApi.Callback<UploadImgResponse>() {
    override fun onSuccess(result: UploadImgResponse) {
    }

    override fun onError(t: Throwable) {
    }
}
