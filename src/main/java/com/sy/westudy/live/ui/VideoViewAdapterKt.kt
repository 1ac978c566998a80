/*
 * Shows a live room's video publishers as RecyclerView tiles. Each tile takes that publisher's
 * prebuilt video view from videoSurface, looked up by user id, and may be followed by a trailing
 * tile for inviting or requesting a mic seat. Item count and view type depend only on the number
 * of publishers, while tile size is fixed when the view is created from screen metrics and the
 * landscape, transform and ad-countdown flags. Those setters must therefore run before items are
 * created. Bound holders are remembered by user id so the camera-off overlay can be toggled later,
 * and tapping another user's video fetches their profile and opens a dialog.
 */
package com.sy.westudy.live.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.DisplayMetrics
import android.util.Log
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
import com.sy.westudy.user.bean.PersonalInfo
import com.sy.westudy.user.bean.PersonalInfoResponse
import com.sy.westudy.utils.SharedPreUtil
import com.sy.westudy.widgets.LiveRoomPersonDialog

import app.api.LiveApi
import app.api2.ApiClient
import app.api2.DateUtils2

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Receives the publisher list and a map from user id to video view; both are read on every bind,
 * and this adapter moves the map's views between parents.
 */
class VideoViewAdapterKt(
    private var context: Context,
    private var videoPublishers: List<Publishers>,
    private var videoSurface: HashMap<Long, View?>
) :
    RecyclerView.Adapter<VideoViewAdapterKt.ViewHolder>() {
    //上麦
    private var userRole = 0
    private var isLandscape :Boolean =  false
    //转屏
    private var isTransform = false
    /**
     * Read from shared preferences in init, with -1 when no value is stored; it marks which tile
     * belongs to the local user.
     */
    var userId:Long = -1
    private var isAdCountdownTimeVisible:Boolean = false
    /**
     * Filled in onBindViewHolder under publisher.userId, so the switch methods only find holders
     * whose tiles have been bound with a video view.
     */
    private val viewHolderHashMap = mutableMapOf<Long, ViewHolder>()
    var personInfoDialog: LiveRoomPersonDialog? = null
    /**
     * Defaults to a no-op, so tapping the extra tile does nothing until a listener is set.
     */
    private var inviteMicListener:()->Unit = {}
    init {
        userId = SharedPreUtil.getInstance().prefs.getLong("pOCXx_uid", -1)

    }

    fun setUserRole(userRole: Int) {
        this.userRole = userRole
    }

    fun setIsLandscape(isLandscape: Boolean) {
        this.isLandscape = isLandscape
    }

    fun setIsTransform(isTransform: Boolean) {
        this.isTransform = isTransform
    }

    fun setIsAdCountdownTimeVisible(isAdCountdownTimeVisible: Boolean) {
        this.isAdCountdownTimeVisible = isAdCountdownTimeVisible
    }

    fun setInviteMicListener(inviteMicListener: () -> Unit) {
        this.inviteMicListener = inviteMicListener
    }

    /**
     * Converts a dp value to pixels using the current display density, truncating toward zero.
     */
    private fun Float.dpToPx(): Int {
        val displayMetrics: DisplayMetrics = context.resources.displayMetrics
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, displayMetrics)
            .toInt()
    }


    /**
     * Only the last position becomes the invite/request tile, and only when there is an extra slot
     * (see getItemCount).
     */
    override fun getItemViewType(position: Int): Int {
        return if (videoPublishers.size >= 4 || videoPublishers.size == 2) VIDEO_TYPE else {
            if (position == itemCount - 1) INVITE_REQUEST_TYPE else VIDEO_TYPE
        }
    }

    /**
     * With 2 or at least 4 publishers there is one tile each. Otherwise one extra tile is added: 1
     * publisher gives 2 items, 3 give 4, and 0 give a single invite tile.
     */
    override fun getItemCount(): Int {
        return if (videoPublishers.size >= 4 || videoPublishers.size == 2) videoPublishers.size else videoPublishers.size + 1
    }

    /**
     * Shows the camera-off overlay for the holder stored under this key and records pauseVideo = 1
     * on its publisher, so a later full bind shows the overlay again.
     */
    fun switchOffPublisherVideo(roomId: Long) {
        viewHolderHashMap[roomId]?.let {
            pauseVideo(it)
        }

    }

    /**
     * Hides the overlay and clears the publisher's pause flag; an unknown key is ignored.
     */
    fun switchOnPublisherVideo(roomId: Long) {

        viewHolderHashMap[roomId]?.let {
            resumeVideo(it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return parent.context.let { LayoutInflater.from(it) }.run {
            var view = if (viewType == VIDEO_TYPE) {
                inflate(R.layout.layout_mic_laun, parent, false)
            } else {
                inflate(R.layout.layout_request_mic_item, parent, false)
            }
            // Size comes from videoParams at creation time, so a later change to orientation or
            // publisher count only affects newly created views.
            view.layoutParams = videoParams()
            view
        }.let {
            ViewHolder(it)
        }.apply {
            // Holders are never recycled, so a frame that holds a moved video view is not handed
            // to another position.
            setIsRecyclable(false)
        }
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        if (getItemViewType(position) == VIDEO_TYPE) {
            holder.itemView.run {
                this as FrameLayout
            }.also {
                val publisher = videoPublishers[position]
                // When no video view exists for this publisher, the bind stops here: the tile
                // stays empty and is not registered for pause/resume.
                val localVideoOrderedSurface = videoSurface[publisher.userId] ?: return

                holder.publishers = publisher
                viewHolderHashMap[publisher.userId] = holder

                // Keeps the SurfaceView drawn above other surface views, so stacked video tiles
                // stay visible.
                if (localVideoOrderedSurface is SurfaceView) localVideoOrderedSurface.setZOrderMediaOverlay(
                    true
                )
                setLandscapeView(holder, localVideoOrderedSurface)
                holder.privateRoomLabel.visibility = if (isPrivateRoom) View.VISIBLE else View.INVISIBLE
                // A View can have only one parent, so the video view is detached from its previous
                // tile before being added at index 0, beneath the tile's overlay views.
                stripSurfaceView(localVideoOrderedSurface)
                it.addView(
                    localVideoOrderedSurface, 0,
                    FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT,
                    )
                )

                // Tapping your own video does nothing; tapping anyone else's loads their profile.
                localVideoOrderedSurface.setOnClickListener { _ ->
                    if (userId  == publisher.userId)
                        return@setOnClickListener
                    getUserInfo(publisher.userId, userRole,publisher.roomId,userId)
                }
                Glide.with(context).load(publisher.userAvatar).into(holder.avatar)
                // liveTimes is multiplied by 1000 before formatting.
                holder.time.text = DateUtils2.formatDuration(publisher.liveTimes * 1000)
                 // Reapplies a pause recorded on the publisher earlier, for example by
                 // switchOffPublisherVideo before a rebind.
                 if(publisher.pauseVideo == 1){
                     pauseVideo(holder)
                 }
                if (userId == publisher.userId)
                {
                    holder.videoSwitchOffBgView.setImageResource(R.mipmap.icon_camera_bg1)
                }
                else
                {
                    holder.videoSwitchOffBgView.setImageResource(R.mipmap.icon_camera_bg)
                }


            }

        } else {
            // With exactly one publisher the extra tile's video_root is hidden; in every other
            // case it is shown.
            if(videoPublishers.size == 1)
            {
               holder.videoRoot.visibility = View.GONE
            }
            else
            {
                holder.videoRoot.visibility = View.VISIBLE
            }
            //更改上麦按钮状态
            holder.backgrupImage.also {
                setLandscapeView(holder, it)
            }.also {
                holder.inviteRequestMic.text = if(userRole == 0) "邀请上麦" else "申请上麦"
            }
            //条目被点击
            holder.itemView.setOnClickListener {
                inviteMicListener()
            }
            // In a private room the label is replaced with the empty-seat text, whatever the role.
            if (isPrivateRoom) holder.inviteRequestMic.text = "空座"

        }

    }

    private fun pauseVideo(it: ViewHolder) {
        it.publishers?.pauseVideo = 1
        it.videoSwitchOffBgView.visibility = View.VISIBLE
        // Clips the overlay to its background outline, whose corners are rounded by 10 pixels, a
        // raw value with no dp conversion, in landscape and are square otherwise.
        it.videoSwitchOffBgView.clipToOutline = true
        it.videoSwitchOffBgView.background = GradientDrawable().apply {
            cornerRadius = if (isLandscape) 10f else 0f
        }
    }

    private fun resumeVideo(it: ViewHolder) {
        it.publishers?.pauseVideo = 0
        it.videoSwitchOffBgView.visibility = View.INVISIBLE
    }


    /**
     * A "change_time" payload refreshes only the timer text. This avoids a full bind, which would
     * detach and re-add the video view. Other payloads are ignored, and an empty payload list
     * falls back to the full bind.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) onBindViewHolder(holder, position) else {
            payloads.forEach {
                if ("change_time" == it.toString()) {
                    holder.time.text =
                        DateUtils2.formatDuration(videoPublishers[position].liveTimes * 1000)
                }
            }
        }
    }


    /**
     * In landscape, gives the item 2dp padding and the target view a transparent background with
     * 6dp corners. clipToOutline then rounds the video or image to those corners. In portrait the
     * radius is 0 and no padding is set.
     */
    private fun setLandscapeView(holder: ViewHolder, view: View) {
        if (isLandscape)
        {
            val padding = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2f,
                holder.itemView.context.resources.displayMetrics
            ).toInt()
            holder.itemView.setPadding(padding, padding, padding, padding)
        }
        val drawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE // 矩形
            //色值
            setColor(Color.TRANSPARENT)
            // 圆角半径
            cornerRadius =
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, if(isLandscape) 6f else 0f,
                    context.resources.displayMetrics
                )
        }
        try {
            view.background = drawable
            view.clipToOutline = true
        } catch (error: Throwable){
            // Any failure while setting the background or clipping is only logged, and binding
            // continues.
            Log.d("VideoViewAdapterKt", "setLandscapeView: ${error.message}")

        }

    }


    /**
     * Caches child views of the inflated layout; both item layouts are expected to contain every
     * id looked up here, or findViewById fails during construction.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var publishers: Publishers? = null
        val inviteRequestMic: TextView = itemView.findViewById(R.id.invite_request_mic)
        val avatar: ImageView = itemView.findViewById(R.id.iv_avatar)
        val time: TextView = itemView.findViewById(R.id.time)
        val emptySeat: ImageView = itemView.findViewById(R.id.empty_seat)
        val backgrupImage: ImageView = itemView.findViewById(R.id.image)
        val privateRoomLabel: SlantedTextView = itemView.findViewById(R.id.slanted_tv)
        val videoSwitchOffBgView: ImageView = itemView.findViewById(R.id.iv_camera_bg)
        val videoRoot: FrameLayout = itemView.findViewById(R.id.video_root)
    }

    /**
     * When true, the private-room label is shown on video tiles and the extra tile reads as an
     * empty seat.
     */
    private var isPrivateRoom = false
    /**
     * Landscape example with screen 2000x1000 px, density 2, ad countdown shown and 3 surfaces:
     * half = (2000 - 320) / 2 = 840 and height = (1000 - 96) / 2 = 452. A single publisher takes
     * the full width instead.
     */
    private fun videoParams(): FrameLayout.LayoutParams {
        val displayMetrics: DisplayMetrics = context.resources.displayMetrics
        val screenWidth = displayMetrics.widthPixels
        val screenHeight = displayMetrics.heightPixels
        val params = if (isLandscape)
        {
            val bottom = if (isAdCountdownTimeVisible) 48f else 4f
            val half = (screenWidth - 160f.dpToPx()) / 2
            // Height is split into two rows only when more than two video views exist.
            val videoHeight = (screenHeight - bottom.dpToPx()) / if(videoSurface.size<=2) 1 else 2
            if(videoPublishers.size == 1)
                FrameLayout.LayoutParams(screenWidth, videoHeight)
            else{
                FrameLayout.LayoutParams(half, videoHeight)
            }
        }
        else
        {
            // With more than two video views, portrait tiles are 180dp tall, or 220dp when
            // transformed. With two or fewer they are always 220dp, half the screen width each
            // unless there is a single publisher.
            val height = if (isTransform) 220f else 180f
            if(videoSurface.size <= 2)
            {
                val individualHeight = 220f
                if(videoPublishers.size == 1)
                    FrameLayout.LayoutParams(screenWidth, individualHeight.dpToPx())
                else{
                    FrameLayout.LayoutParams(screenWidth / 2, individualHeight.dpToPx())
                }
            }
            else
            {
                if(videoPublishers.size == 1)
                    FrameLayout.LayoutParams(screenWidth, height.dpToPx())
                else{
                    FrameLayout.LayoutParams(screenWidth / 2, height.dpToPx())
                }
            }
        }
        return params
    }


    /**
     * Assumes the current parent is a FrameLayout; any other parent type fails the cast.
     */
    private fun stripSurfaceView(surface: View) {
        surface.parent?.let {
            it as FrameLayout
            it.removeView(surface)
        }
    }

    /**
     * Asynchronous: nothing is shown until the request completes. A network failure, an empty body
     * or a non-zero code shows the same retry toast.
     */
    private fun getUserInfo(studentId: Long,userRole:Int,roomId:Int,userId: Long) {

        ApiClient.getInstance().createService(LiveApi::class.java)
            .getHomepageInfo(studentId)
            .enqueue(object :
                Callback<PersonalInfoResponse> {
                override fun onFailure(call: Call<PersonalInfoResponse>, t: Throwable) {
                    Toast.makeText(
                        context,
                        "获取用户信息失败，请稍后重试！",
                        Toast.LENGTH_LONG
                    ).show()

                }

                override fun onResponse(
                    call: Call<PersonalInfoResponse>,
                    response: Response<PersonalInfoResponse>
                ) {
                    val body = response.body()
                    // if body is not null
                    if (body != null && body.code == 0) {
                        // When the body has code 0 but no data, no dialog and no toast are shown.
                        // Errors thrown while building the dialog are discarded.
                        body.data?.run {
                            try {
                                personInfoDialogShow(this,userRole,roomId,userId)
                            }catch (error : Exception){

                            }
                        }
                    } else {


                        Toast.makeText(
                            context,
                            "获取用户信息失败，请稍后重试！",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            })
    }

   /**
    * context must be a FragmentActivity to reach its fragment manager. The new dialog is stored in
    * personInfoDialog before it is shown, and any error, including a failed cast, is caught
    * without a message.
    */
   private fun personInfoDialogShow(personInfo:PersonalInfo,sourceType:Int,liveRoomId:Int,currentUserId:Long) {

       try {
           val permissionsDialog = LiveRoomPersonDialog().also { personInfoDialog = it }
           permissionsDialog.setCurrentUserId(currentUserId)
           permissionsDialog.setSourceType(sourceType)
           permissionsDialog.setPersonInfo(personInfo)
           permissionsDialog.liveRoomId = liveRoomId
           permissionsDialog.show(
               (context as FragmentActivity).supportFragmentManager,
               "LiveRoomPersonDialog"
           )
       }catch (error:Throwable)
       {

       }
    }


    /**
     * View-type ids returned by getItemViewType and checked in onCreateViewHolder and
     * onBindViewHolder.
     */
    companion object {
        private const val VIDEO_TYPE = 1
        private const val INVITE_REQUEST_TYPE = 2
    }

}
