/*
 * Shows a live room's users in a RecyclerView as a fixed block of publisher seats, then one
 * divider row, then the audience list. The seat count comes from setMaxRoomNum if it was called,
 * otherwise from the constructor's room number. It widens to the publisher count when there are
 * more publishers, and getItemCount, getItemViewType and onBindViewHolder all use that same
 * boundary. Seats past the last publisher show an empty-slot view. Tapping an avatar fetches that
 * user's profile through WsHttpApi and, on success, opens a LiveRoomPersonDialog carrying the
 * viewer's role from setUserRole.
 */
package com.sy.westudy.live.ui

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.api2.WsHttpApi
import com.bumptech.glide.Glide
import com.sy.westudy.R
import com.sy.westudy.live.bean.Audiences
import com.sy.westudy.live.bean.Publishers
import com.sy.westudy.user.bean.PersonalInfo
import com.sy.westudy.widgets.LiveRoomPersonDialog

class AudienceAdapterNewUIKt(
    val mUidsPublishers: List<Publishers>,
    val mAudiences: List<Audiences>,
    val mRoomNum: Int,
    val userId: Long,
    val context: Context
) : RecyclerView.Adapter<AudienceAdapterNewUIKt.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val avatar: ImageView = itemView.findViewById(R.id.avatar)
        val emptySlotView: FrameLayout = itemView.findViewById(R.id.view_mic_empty_slot)
        val userRole: ImageView = itemView.findViewById(R.id.user_role_status)
        val micRophone: ImageView = itemView.findViewById(R.id.mic_rophone_status)
        val line: View = itemView.findViewById(R.id.line)
    }

    companion object {
        const val TYPE_PUBLISHER = 0
        const val TYPE_DIVIDER = 1
        const val TYPE_AUDIENCE = 2
    }

    /**
     * Null until setMaxRoomNum is called, so maxRoomNum falls back to mRoomNum; setting it does
     * not notify the adapter, so the caller has to refresh the list for a new count to show.
     */
    private var roomNum: Int? = null
    private val maxRoomNum get() = roomNum ?: mRoomNum
    /**
     * The click lambdas read this property when clicked, not when bound, so a later setUserRole
     * also affects rows already on screen.
     */
    private var userRole = 3

    fun setUserRole(userRole: Int) {
        this.userRole = userRole
    }

    /**
     * Loads the tapped user's profile; a failure only shows a long toast, and a success hands the
     * caller's role and user id to the dialog.
     */
    private fun getUserInfo(audienceUserId: Long, userRole: Int, roomId: Int, userId: Long) {
        WsHttpApi.getTaUserInfo(audienceUserId, object : WsHttpApi.Callback<PersonalInfo>() {
            override fun onError(t: Throwable) {
                Toast.makeText(context, "获取用户信息失败，请稍后重试！", Toast.LENGTH_LONG).show()
            }

            override fun onSuccess(result: PersonalInfo) {
                personInfoDialogShow(result, userRole, roomId, userId)
            }
        })
    }

    /**
     * runCatching swallows any exception, such as the cast failing when context is not a
     * FragmentActivity, so in that case the dialog simply does not appear.
     */
    private fun personInfoDialogShow(it: PersonalInfo, userRole: Int, roomId: Int, userId: Long) {
        kotlin.runCatching {
            LiveRoomPersonDialog().apply {
                currentUserId = userId
                sourceType = userRole
                personInfo = it
                liveRoomId = roomId
            }.show((context as FragmentActivity).supportFragmentManager, "LiveRoomPersonDialog")
        }
    }

    /**
     *  总列表 = 固定发布者 + 分割线 + 观众
     *  注意，发布者个数一定小于等于 最大固定个数，当 mUidsPublishers.size < 最大固定个数时，需要为空线填充空余
     *  当 mUidsPublishers.size = 最大固定个数时，分割线(line)直接与第一个观众相连接
     */
    override fun getItemCount(): Int {
        // 3 + 1 + 5 = 9
        // 3 + 1 + 0 = 4
        // 0 + 1 + 5 = 6
        return maxOf(maxRoomNum, mUidsPublishers.size) + 1 + mAudiences.size
    }

    override fun getItemViewType(position: Int): Int {
        // Shadows the property with the widened seat count; with roomNum 3 and 2 publishers,
        // positions 0 to 2 are seats, 3 is the divider and 4 onward are audiences.
        val maxRoomNum = maxOf(maxRoomNum, mUidsPublishers.size)
        return if (position < maxRoomNum) TYPE_PUBLISHER
        else if (position == maxRoomNum) TYPE_DIVIDER
        else TYPE_AUDIENCE
    }

    fun setMaxRoomNum(maxRoomNum: Int) {
        this.roomNum = maxRoomNum
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        // Holders are recycled across row types, so every optional view is hidden first; without
        // this, a mic icon or divider from an earlier row could linger on this one.
        holder.avatar.visibility = View.GONE
        holder.emptySlotView.visibility = View.GONE
        holder.userRole.visibility = View.GONE
        holder.micRophone.visibility = View.GONE
        holder.line.visibility = View.GONE
        val publishersSize = mUidsPublishers.size
        // First audience position, matching the divider index plus one; with 3 seats, position 4
        // maps to mAudiences[0].
        val audiencePosition = maxOf(maxRoomNum, publishersSize) + 1
        when (viewType) {
            TYPE_PUBLISHER -> {
                // With roomNum 3 and 2 publishers, position 2 falls here and shows the empty slot.
                if (position >= publishersSize) {
                    // 发布者不足时，显示空位填充
                    holder.emptySlotView.visibility = View.VISIBLE
                } else {
                    val data = mUidsPublishers[position]
                    holder.avatar.visibility = View.VISIBLE
                    // 只有显示出头像时，才显示 麦克风 状态
                    holder.micRophone.visibility = View.VISIBLE
                    // The role badge appears only for publishers whose userRole is 0.
                    if (data.userRole == 0){
                        holder.userRole.visibility = View.VISIBLE
                    }
                    Glide.with(context).load((data.userAvatar)).into(holder.avatar)
                    Log.d(
                        "audiencesList",
                        "publishers:${data} userid:${data.userId} publishers.userMicState: ${data.userMicState}"
                    )
                    // Mic state 1 shows the open icon; any other value shows the closed one.
                    holder.micRophone.setImageResource(
                        if (data.userMicState == 1) R.drawable.ic_studio_mic_open
                        else R.drawable.ic_studio_mic_close
                    )
                    holder.avatar.setOnClickListener {
                        getUserInfo(
                            data.userId,
                            userRole,
                            data.roomId,
                            userId
                        )
                    }
                }
            }
            TYPE_DIVIDER -> {
                holder.line.visibility = View.VISIBLE
            }
            TYPE_AUDIENCE -> {
                val data = mAudiences[position - audiencePosition]
                holder.avatar.visibility = View.VISIBLE
                Glide.with(context).load((data.userAvatar)).into(holder.avatar)
                holder.avatar.setOnClickListener {
                    getUserInfo(
                        data.userId,
                        userRole,
                        data.roomId,
                        userId
                    )
                }
            }
        }
    }

    /**
     * All three row types share one layout and differ only in which child views onBindViewHolder
     * makes visible.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_audience, parent, false)
        )
}
