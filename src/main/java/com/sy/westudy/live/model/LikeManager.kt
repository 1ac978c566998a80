/*
 * Sends a cheer from one user to another in a room, at most once per room and target user for the
 * life of the process. The record lives in an in-memory list on this singleton, keyed by room and
 * target but not by sender. A pair is recorded only when the server answers, whether it accepts or
 * rejects. After that, later calls just show a toast. A network error records nothing, so the
 * cheer can be tried again.
 */
package com.sy.westudy.live.model

import android.content.Context
import android.util.Log
import android.widget.Toast
import com.sy.westudy.live.bean.roomCheerResponse
import app.api2.WsHttpApi

object LikeManager {

    /**
     * Entries are only ever added, never removed.
     */
    private val likedUsers = mutableListOf<LikeKey>()

    fun addLike(
        context: Context?,
        fromUserId: Long,
        toUserId: Long,
        toUserName: String,
        roomId: Int
    ) {
        // Without a context nothing happens: no request and no toast.
        context ?: return
        if (!isLiked(roomId, toUserId)) {
            Log.d("LikeManager", "已加油，fromUserId:${fromUserId} toUserId:${toUserId} roomId:${roomId}")
            WsHttpApi.addCheer(roomId, fromUserId, toUserId, object : WsHttpApi.Callback<roomCheerResponse>() {
                override fun onError(t: Throwable) {
                    Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show()
                }

                override fun onSuccess(result: roomCheerResponse) {
                    if (result.isSuccess) {
                        likedUsers.add(LikeKey(roomId, toUserId))
                        Toast.makeText(context, "已为${toUserName}加油", Toast.LENGTH_SHORT).show()
                    } else {
                        // A rejected cheer is also recorded, so it is not sent again for this room
                        // and user.
                        likedUsers.add(LikeKey(roomId, toUserId))
                        Toast.makeText(context, result.message, Toast.LENGTH_SHORT).show()
                    }
                }
            })
        } else {
            Log.d("LikeManager", "已点赞过，fromUserId:${fromUserId} toUserId = $toUserId roomId:${roomId}")
            Toast.makeText(context, "您已经给该用户点赞了", Toast.LENGTH_SHORT).show()
        }
    }

    fun isLiked(roomId: Int, toUserId: Long): Boolean {
        return likedUsers.any { it.roomId == roomId && it.toUserId == toUserId }
    }

    data class LikeKey(val roomId: Int, val toUserId: Long)
}
