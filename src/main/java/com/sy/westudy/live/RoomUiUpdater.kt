/*
 * Wraps the activity as a two-argument function, so each Data and UserVideoOperation pair is
 * passed straight to updateRoomUI.
 */
package com.sy.westudy.live

import com.sy.westudy.live.bean.Data
import com.sy.westudy.live.model.UserVideoOperation

internal class RoomUiUpdater(private val activity: OpenVideoActivityNewUIKotlin) :
    Function2<Data, UserVideoOperation, Unit> {

    override fun invoke(data: Data, operation: UserVideoOperation) {
        activity.updateRoomUI(data, operation)
    }
}
