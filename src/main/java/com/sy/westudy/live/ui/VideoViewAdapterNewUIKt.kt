/*
 * Shows a live room's video tiles in a RecyclerView. Each publisher gets one tile, holding the
 * video view looked up in videoSurface by userId. When there are exactly three publishers, one
 * extra invite or apply tile follows them. Binding records each tile's holder in
 * viewHolderHashMap, and switchOffPublisherVideo, switchOnPublisherVideo and updateFps use that
 * map to find a user's tile. Layout flags and the role are read only when holders are created or
 * bound, so they must be set before that. Tapping a tile fetches the user's profile and opens a
 * dialog, and the heart icon sends a like.
 */
package com.sy.westudy.live.ui

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.haozhang.lib.SlantedTextView
import com.sy.westudy.R
import com.sy.westudy.live.bean.Publishers
import com.sy.westudy.live.model.LikeManager
import com.sy.westudy.user.bean.PersonalInfo
import com.sy.westudy.utils.SharedPreUtil
import com.sy.westudy.widgets.LiveRoomPersonDialog

import de.hdodenhof.circleimageview.CircleImageView

import app.api2.DateUtils2
import app.api2.WsHttpApi

import jp.wasabeef.glide.transformations.BlurTransformation

import com.bumptech.glide.load.resource.bitmap.CenterCrop

/**
 * The list and the map are kept as the caller's own references. Binding moves views out of
 * videoSurface into tiles, so any change the caller makes to either collection shows up on the
 * next bind.
 */
class VideoViewAdapterNewUIKt(context: Context, videoPublishers: List<Publishers>, videoSurface: HashMap<Long, View>) :
    RecyclerView.Adapter<VideoViewAdapterNewUIKt.ViewHolder>() {
    val videoPublishers: List<Publishers>
    val videoSurface: HashMap<Long, View>
    /**
     * Maps a publisher's userId to the holder last bound for that user, and binding that user
     * again replaces the entry. A user whose view was missing at bind time gets no entry.
     */
    private val viewHolderHashMap: MutableMap<Long, VideoViewAdapterNewUIKt.ViewHolder>
    val context: Context
    private var isTransform: Boolean = false
    private var isLandscape: Boolean = false
    private var isAdCountdownTimeVisible: Boolean = false
    private var userRole: Int = 0

    /**
     * Holds the most recently opened profile dialog and stays null until the first one opens.
     */
    var personInfoDialog: LiveRoomPersonDialog?

    private var inviteMicListener: () -> Unit = {}


    // 确保在主线程执行
    private val handlerFps: Handler = Handler(Looper.getMainLooper())


    /**
     * updateFps compares this limit in milliseconds against currentTime - startTime using a strict
     * greater-than.
     */
    private val MAX_DURATION = 3000L // 3秒


    //单位dp
    private fun dpToPx(dp: Float): Int {
        // The result is truncated to an int. For example, 220dp at density 1.5 gives 330px.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            context.resources.displayMetrics
        ).toInt()
    }


    /**
     * Holds the local user's id, or -1 when the preference is absent. It is used to skip fps
     * updates for the local user, to choose the off-video text and as the liker id.
     */
    var userId: Long = -1

    init {
        this.context = context
        this.videoPublishers = videoPublishers
        this.videoSurface = videoSurface
        viewHolderHashMap = LinkedHashMap<Long, VideoViewAdapterNewUIKt.ViewHolder>()
        this.personInfoDialog = null
        // The stored long is read under this key, with -1 as the default.
        userId = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", -1L)
    }

    /**
     * The flags set here are read only in videoParams and onBindViewHolder, so existing tiles keep
     * their old size or labels until they are created or bound again.
     */
    fun setIsTransform(isTransform: Boolean) {
        this.isTransform = isTransform
    }

    fun setIsLandscape(isLandscape: Boolean) {
        this.isLandscape = isLandscape
    }

    fun setIsAdCountdownTimeVisible(isAdCountdownTimeVisible: Boolean) {
        this.isAdCountdownTimeVisible = isAdCountdownTimeVisible
    }

    fun setUserRole(userRole: Int) {
        this.userRole = userRole
    }

    fun setInviteMicListener(inviteMicListener: () -> Unit) {
        this.inviteMicListener = inviteMicListener
    }

    /**
     * Loads the tapped user's profile. On success it opens the dialog, and on failure it shows a
     * long toast.
     */
    private fun getUserInfo(
        needShowUserId: Long,
        sourceType: Int,
        liveRoomId: Int,
        currentUserId: Long
    ) {
        WsHttpApi.getTaUserInfo(
            needShowUserId, object : WsHttpApi.Callback<PersonalInfo>() {
                override fun onError(t: Throwable) {
                    Toast.makeText(context, "获取用户信息失败，请稍后重试！", Toast.LENGTH_LONG).show()
                }

                override fun onSuccess(result: PersonalInfo) {
                    personInfoDialogShow(result, sourceType, liveRoomId, currentUserId)
                }
            })
    }

    private fun personInfoDialogShow(
        personalInfo: PersonalInfo,
        sourceType: Int,
        liveRoomId: Int,
        currentUserId: Long
    ) {
        // Any failure while building or showing the dialog is swallowed, including the cast below
        // when context is not a FragmentActivity.
        try {
            val dialog = LiveRoomPersonDialog().also { personInfoDialog = it }
            dialog.currentUserId = currentUserId
            dialog.sourceType = sourceType
            dialog.personInfo = personalInfo
            dialog.liveRoomId = liveRoomId

            val activity = context as FragmentActivity
            dialog.show(activity.supportFragmentManager, "LiveRoomPersonDialog")

        } catch (e: Throwable) {
            // 弹窗打开失败时忽略
        }
    }

    /**
     * With three publishers, getItemCount is 4, so position 3 becomes the invite tile and
     * positions 0–2 show video. With one, two or four or more publishers, every position shows
     * video.
     */
    override fun getItemViewType(position: Int): Int {
        return if (videoPublishers.size < 4) {
            if (videoPublishers.size == 1) {
                VIDEO_TYPE
            } else if (videoPublishers.size == 2) {
                VIDEO_TYPE
            } else if (position == getItemCount() - 1) {
                INVITE_REQUEST_TYPE
            } else {
                VIDEO_TYPE
            }
        } else {
            VIDEO_TYPE
        }
    }

    /**
     * Does nothing when the user has no registered holder. pauseVideo also records the state on
     * the publisher, so binding again restores the cover.
     */
    fun switchOffPublisherVideo(userId: Long) {
        val viewHolder = viewHolderHashMap[userId]
        if (viewHolder == null) {
            return
        }
        pauseVideo(viewHolder)
    }

    fun switchOnPublisherVideo(userId: Long) {
        val viewHolder = viewHolderHashMap[userId]
        if (viewHolder == null) {
            return
        }
        resumeVideo(viewHolder)
    }

    /**
     * Shows or clears a frame-rate error marker on a remote user's tile. Views are changed only
     * inside handler posts.
     */
    fun updateFps(
        userId: Long,
        startTime: Long,
        currentTime: Long,
        fps: Double?,
        errorCode: Int?,
        errorMsg: String?
    ) {

        val viewHolder = viewHolderHashMap[userId]
        if (viewHolder == null) {
            return
        }

        // The local user's own tile is never marked.
        if (userId == this.userId) {
            return
        }
        var isSetAvatar = false
        if (fps == null) {
            // 超过 MAX_DURATION 仍无帧率时给头像加边框并显示错误信息
            if (currentTime - startTime > MAX_DURATION) {
                // For example, startTime 1000 and currentTime 4500 give 3500, which is over 3000,
                // so the tile gets a 1dp grey avatar border. A difference of exactly 3000 leaves
                // the tile unchanged.
                handlerFps.post {
                    isSetAvatar = true
                    val density = viewHolder.avatar.resources.displayMetrics.density
                    val borderWidth = (1 * density).toInt() // 1dp 对应的像素值
                    viewHolder.avatar.borderWidth = borderWidth
                    viewHolder.avatar.borderColor = Color.parseColor("#909090")

                    val errorFlag1 = viewHolder.errorFlag1
                    val errorFlag2 = viewHolder.errorFlag2

                    if (errorCode != null) {
                        // Code 0 shows "." and returns, so errorMsg is not applied in that case.
                        if (errorCode == 0) {
                            errorFlag1.text = "."
                            return@post
                        } else {
                            errorFlag1.text = errorCode.toString()
                        }
                    }
                    if (errorMsg != null) {
                        val currentText = errorFlag2.text
                        // Only the first message is kept. Later messages are ignored until an fps
                        // value clears the text.
                        if (currentText.isEmpty()) {
                            errorFlag2.text = errorMsg

                        }
                    }
                }
            }
        } else {
            // Any received fps removes the border and both error texts.
            handlerFps.post {
                isSetAvatar = false
                viewHolder.avatar.borderWidth = 0
                viewHolder.errorFlag1.text = ""
                viewHolder.errorFlag2.text = ""
            }

        }


    }


    /**
     * The "change_time" payload refreshes only the duration label, without moving the video view
     * again. For example, liveTimes 65 is formatted as 65000.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            for (payload in payloads) {
                if ("change_time" == payload.toString()) {
                    val publisher: Publishers = videoPublishers[position]
                    val liveTimes = publisher.liveTimes
                    holder.time.setText(DateUtils2.formatDuration(liveTimes * 1000))
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // create a new view
        val inflater = LayoutInflater.from(parent.context)
        var v: View? = null;
        // Any type other than VIDEO_TYPE inflates the invite layout.
        if (viewType == VIDEO_TYPE) {
            v = inflater.inflate(R.layout.item_videoview, parent, false)
        } else {
            v = inflater.inflate(R.layout.item_videoview_invite_request, parent, false)
        }
        val layoutParams = videoParams()
        v.layoutParams = layoutParams
        val viewHolder = ViewHolder(v)
        // Holders are not recycled, so each tile keeps the video view and listeners it was given.
        viewHolder.setIsRecyclable(false)
        return viewHolder
    }

    /**
     * The size is fixed when the holder is created.
     */
    private fun videoParams(): FrameLayout.LayoutParams {
        val displayMetrics = context.resources.displayMetrics
        val screenWidth = displayMetrics.widthPixels
        val screenHeight = displayMetrics.heightPixels

        // 根据广告倒计时状态计算顶部边距
        val topMargin = if (isAdCountdownTimeVisible) 48f else 4f // 有广告时留出48dp空间，无广告时保留4dp边距

        // 单人一列，多人两列
        val columns = if (videoPublishers.size == 1) 1 else 2

        // Columns depend on the publisher count, while rows depend on the number of surfaces. For
        // example, 2000px width at density 2 with two columns gives (2000 − 320) / 2 = 840px per
        // tile.
        return if (isLandscape) {
            // 横屏：宽度扣除160dp，高度扣除顶部边距，超过2路画面时分两行
            val rows = if (videoSurface.size > 2) 2 else 1
            val totalWidth = screenWidth - dpToPx(160f)
            val totalHeight = screenHeight - dpToPx(topMargin)
            FrameLayout.LayoutParams(totalWidth / columns, totalHeight / rows)
        } else {
            // 竖屏：占满屏幕宽度，高度固定
            val videoWidth = screenWidth / columns
            // Portrait tiles are 220dp tall when transformed or with at most two surfaces, and
            // 180dp otherwise.
            val videoHeight =
                dpToPx(if (isTransform || videoSurface.size <= 2) 220f else 180f)
            FrameLayout.LayoutParams(videoWidth, videoHeight)
        }
    }


    /**
     * Sets the publisher flag so a later bind re-applies the cover, then shows the cover view.
     */
    private fun pauseVideo(viewHolder: ViewHolder) {
        val publisher: Publishers? = viewHolder.publishers
        if (publisher != null) {
            publisher.pauseVideo = 1
        }
        viewHolder.videoSwitchOffBgView.visibility = View.VISIBLE
        viewHolder.videoSwitchOffBgView.setClipToOutline(true)
    }

    private fun resumeVideo(viewHolder: ViewHolder) {
        val publisher: Publishers? = viewHolder.publishers
        if (publisher != null) {
            publisher.pauseVideo = 0
        }
        viewHolder.videoSwitchOffBgView.visibility = View.INVISIBLE
    }

    /**
     * Only a count of exactly three adds a slot, which is the trailing invite tile.
     */
    override fun getItemCount(): Int {
        if (videoPublishers.size == 3) {
            return videoPublishers.size + 1
        }
        return videoPublishers.size
    }

    /**
     * The full bind attaches the user's video view, avatar, duration, off-video cover, tap handler
     * and like state.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        if (viewType == VIDEO_TYPE) {
            val publisher: Publishers = videoPublishers[position]
            val videoLayout = holder.itemView as FrameLayout
            val videoSurface = videoSurface.get(publisher.userId)
            // Without a view, the tile stays empty and the user is not registered in
            // viewHolderHashMap.
            if (videoSurface == null) {
                return
            } else {
                holder.publishers = publisher
                this.viewHolderHashMap.put(publisher.userId, holder)
                if (videoSurface is SurfaceView) {
                    // This places the surface in the media overlay layer, above ordinary
                    // SurfaceViews.
                    videoSurface.setZOrderMediaOverlay(true)
                }
                // A View can have only one parent, so addView would throw if the view were still
                // attached to an earlier tile.
                stripSurfaceView(videoSurface)
                // Index 0 puts the video underneath the tile's avatar, labels and cover.
                videoLayout.addView(videoSurface, 0, FrameLayout.LayoutParams(-1, -1))
                Glide.with(context).load(publisher.userAvatar).into(holder.avatar)
                val liveTimes = publisher.liveTimes
                holder.time.text = DateUtils2.formatDuration(liveTimes * 1000)
                // A paused state survives rebinding. A flag of 0 does nothing here.
                if (publisher.pauseVideo == 1) {
                    pauseVideo(holder)
                }
                holder.privateRoomLabel.visibility = View.INVISIBLE


                // off video
                if (this.userId == publisher.userId) {
                    holder.switchOffText.text = "暂时离开"
                } else {
                    holder.switchOffText.text = "暂时离开..."
                }
                Glide.with(context)
                    .load(publisher.userAvatar)
                    .into(holder.switchOffBgAvatar)

                Glide.with(context)
                    .load(publisher.userAvatar)
                    .transform(CenterCrop(), BlurTransformation(25, 5))
                    .into(holder.switchOffBgImage)


                // 添加点击事件处理
                holder.itemView.setOnClickListener {
                    // The role is passed as sourceType, and the local userId is passed as
                    // currentUserId.
                    getUserInfo(
                        publisher.userId,
                        userRole,
                        publisher.roomId,
                        userId,
                    )
                }

                // 初始化爱心图标颜色
                val isLiked = LikeManager.isLiked(publisher.roomId, publisher.userId)
                // The initial heart colour comes from LikeManager's record for this room and user.
                holder.cheerIcon.setColorFilter(
                    if (isLiked) CHEER_COLOR_LIKED else CHEER_COLOR_NORMAL,
                    PorterDuff.Mode.SRC_IN
                )

                // 爱心点击事件
                holder.cheerIcon.setOnClickListener {
                    val nickname = publisher.userName
                    // The icon turns red right away, without waiting for addLike to finish.
                    LikeManager.addLike(
                        context,
                        userId,
                        publisher.userId,
                        nickname,
                        publisher.roomId
                    )
                    // 点赞后立即更新UI为红色
                    holder.cheerIcon.setColorFilter(CHEER_COLOR_LIKED, PorterDuff.Mode.SRC_IN)
                }

            }
        } else {
            // The label depends on the role: role 0 gets the first text and any other role gets
            // the second. A tap forwards to the listener set through setInviteMicListener.
            holder.inviteRequestMic.text =
                if (userRole == 0) "邀请上麦" else "申请上麦"
            holder.itemView.setOnClickListener {
                inviteMicListener()
            }
        }
    }

    /**
     * Expects the current parent to be a FrameLayout. Any other parent type throws
     * ClassCastException.
     */
    private fun stripSurfaceView(surfaceView: View) {
        val parent = surfaceView.parent
        if (parent != null) {
            (parent as FrameLayout).removeView(surfaceView)
        }
    }

    /**
     * The same holder type serves both layouts. publishers is set only when a video tile is bound,
     * and pauseVideo and resumeVideo read it.
     */
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val cheerIcon: ImageView

        var publishers: Publishers? = null
        val inviteRequestMic: TextView
        val avatar: CircleImageView
        val time: TextView
        val privateRoomLabel: SlantedTextView

        val videoSwitchOffBgView: FrameLayout
        val switchOffBgImage: ImageView
        val switchOffBgAvatar: ImageView
        val switchOffText: TextView
        val errorFlag1: TextView
        val errorFlag2: TextView

        init {
            inviteRequestMic = v.findViewById(R.id.view_videoview_invite_request_mic)
            avatar = v.findViewById(R.id.civ_publisher_avatar_public_screen)
            time = v.findViewById(R.id.tv_publisher_play_time_public_screen)
            privateRoomLabel =
                v.findViewById(R.id.tv_private_room_label_public_screen)

            switchOffBgImage = v.findViewById(R.id.view_videoview_invite_request_off_bg_1)
            switchOffBgAvatar = v.findViewById(R.id.view_videoview_invite_request_off_bg)
            videoSwitchOffBgView = v.findViewById(R.id.view_videoview_invite_request_off)
            switchOffText = v.findViewById(R.id.view_videoview_invite_request_tv)

            errorFlag1 = v.findViewById(R.id.tv_publisher_error_flag_1)
            errorFlag2 = v.findViewById(R.id.tv_publisher_error_flag_2)
            cheerIcon = v.findViewById(R.id.iv_settings)
        }
    }

    companion object {
        /**
         * These view type values are returned by getItemViewType and checked in
         * onCreateViewHolder.
         */
        private const val INVITE_REQUEST_TYPE = 2
        private const val VIDEO_TYPE = 1
        private val CHEER_COLOR_NORMAL: Int = Color.parseColor("#D0D0D0")
        private val CHEER_COLOR_LIKED: Int = Color.parseColor("#FF4D4F")
    }
}
