/*
 * Binds chat messages to three row layouts picked from each message's msgType: member messages,
 * server messages and revocation notices. Member rows build a line from the sender name, an
 * optional host tag and the text. Avatar taps on those rows fetch a profile and show it in a
 * LiveRoomPersonDialog. Cheer messages in member and server rows instead have each #【…】# marker
 * stripped and its inner text coloured. The own-user id cached on attach decides the revocation
 * wording, and roomId and currentUserRole, set from outside, are passed on when a profile opens.
 */
package com.sy.westudy.live.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import app.api2.WsHttpApi

import com.bumptech.glide.Glide
import com.sy.westudy.R
import com.sy.westudy.activities.LoginSelectionPage
import com.sy.westudy.live.bean.ChatMessage
import com.sy.westudy.user.bean.PersonalInfo
import com.sy.westudy.utils.SharedPreUtil
import com.sy.westudy.widgets.FixedWidthSpan
import com.sy.westudy.widgets.LiveRoomPersonDialog
import com.sy.westudy.widgets.RoundedTagSpan

/**
 * Rows are read from data by position. getThemeColor turns a theme attribute into a colour, and
 * longClickListener receives the message view, the message and its position.
 */
class ChatViewKtAdapter(
    val context: Context,
    val data: List<ChatMessage>,
    val getThemeColor: (Int) -> Int,
    val longClickListener: (View, ChatMessage, Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Cached id of the logged-in user. It is 0 until the adapter is attached and -1 if the
     * preference is absent, and only revocation rows compare against it.
     */
    private var userId = 0L
    var roomId = 0
    /**
     * Passed to the profile dialog as its source type; the value 3 makes avatar taps open
     * LoginSelectionPage instead of fetching a profile.
     */
    var currentUserRole = 0
    /**
     * Replaced by a new dialog each time a profile fetch succeeds.
     */
    var personInfoDialog: LiveRoomPersonDialog? = null

    /**
     * onCreateViewHolder maps each code to a layout, and onBindViewHolder casts the holder by the
     * same code, so the three must stay in step.
     */
    companion object {
        const val SERVER_TYPE      = 1
        const val MEMBER_TYPE      = 2
        const val TYPE_REVOCATION  = 3
    }

    // ── ViewHolder 定义 ───────────────────────────────────────
    class ChatServerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val message: TextView = itemView.findViewById(R.id.msg)
    }

    class ChatMemberViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val message: TextView  = itemView.findViewById(R.id.msg)
        val avatar:  ImageView = itemView.findViewById(R.id.chat_avatar)
    }

    class RevocationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val revocaitonText: TextView = itemView.findViewById(R.id.revocation_text)
    }

    // ── 辅助方法 ──────────────────────────────────────────────

    /** 用 FixedWidthSpan 创建精确像素宽度的空格 */
    private fun getSpaceSpan(density: Float, widthDp: Int): SpannableString {
        val spanStr = SpannableString(" ")
        // Adding 0.5 before truncating rounds to the nearest pixel: 6dp at density 2.625 gives
        // 15.75 + 0.5 = 16.25, so the space is 16px wide.
        spanStr.setSpan(
            FixedWidthSpan((widthDp * density + 0.5f).toInt()),
            0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spanStr
    }
    /**
     * The result is the name, a 4dp gap, then for hosts a rounded tag and a 6dp gap, then the
     * message. A host named Ann saying hi shows as Ann 房主 hi with fixed-width gaps.
     */
    private fun setLinkTexy(
        messageItem:TextView,
        userName: String,
        msg: String,
        isHost: Boolean )
    {

        val ssb      = SpannableStringBuilder()
        val density  = context.resources.displayMetrics.density

        // 1. 发言人名字
        val nameSpan = SpannableString(userName)
        nameSpan.setSpan(
            ForegroundColorSpan(getThemeColor(R.attr.color_d5844d)),
            0, userName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        ssb.append(nameSpan)

        // 2. 间距 4dp（FixedWidthSpan，像素精确）
        ssb.append(getSpaceSpan(density, 4))

        // 3. 房主 tag（可选）
        if (isHost) {
            val tagSpan = SpannableString("房主")
            tagSpan.setSpan(
                RoundedTagSpan(
                    Color.parseColor("#4B9655"),
                    getThemeColor(R.attr.nav_text_color_d5844d),
                    4f,
                    4,
                    context,
                    12f
                ),
                0, tagSpan.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            ssb.append(tagSpan)
            ssb.append(getSpaceSpan(density, 6))
        }

        // 5. 消息内容
        ssb.append(SpannableString(msg))

        messageItem.text = ssb

    }

    /**
     * msgType 2 gives member rows and 3 gives revocation rows; any other value, including unknown
     * ones, falls back to server rows.
     */
    override fun getItemViewType(position: Int): Int {
        return when (data[position].msgType) {
            2    -> MEMBER_TYPE
            3    -> TYPE_REVOCATION
            else -> SERVER_TYPE
        }
    }

    /**
     * Read once on attach. The avatar tap, unlike revocation rows, rereads the preference at tap
     * time.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        userId = SharedPreUtil.getInstance().getPrefs()
            .getLong("pOCXx_uid", -1L)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = data[position]

        when (getItemViewType(position)) {

            MEMBER_TYPE -> {
                val memberHolder = holder as ChatMemberViewHolder
                val name       = item.userName
                val avatarUrl  = item.userAvatar
                var messageText = item.message

                // Cheer rows show only the highlighted text, with no name, no host tag and no tap
                // or long-press handling.
                if (item.isCheer) {
                    Log.d("TAG", "onBindViewHolder: !!!!!!1isCheer")
                    val spannable = SpannableStringBuilder(item.message)
                    val pattern = Regex("""#【(.*?)】#""")

                    val matches = pattern.findAll(messageText).toList()
                    // Matches are replaced last to first because each replacement drops four
                    // marker characters, which would shift any later offset. For example, in
                    // a#【b】#c the match spans 1 to 6, the text becomes abc, and b is coloured over
                    // 1 to 2.
                    for (match in matches.reversed()) {
                        val start = match.range.first
                        val end = match.range.last + 1
                        val innerText = match.groupValues[1]

                        spannable.replace(start, end, innerText)
                        spannable.setSpan(
                            ForegroundColorSpan(Color.parseColor("#02a0dc")),
                            start, start + innerText.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }

                    memberHolder.message.text = spannable
                    Glide.with(context).load(avatarUrl).into(memberHolder.avatar)
                    // Cleared because a recycled holder may still carry listeners from an earlier
                    // non-cheer binding.
                    memberHolder.avatar.setOnClickListener(null)
                    memberHolder.message.setOnLongClickListener(null)
                }else{
                    val isHost = item.userRole == 0
                    setLinkTexy(memberHolder.message,name,messageText,isHost)
                    Glide.with(context).load(avatarUrl).into(memberHolder.avatar)

                    memberHolder.avatar.setOnClickListener {
                        // Tapping one's own avatar does nothing.
                        val currentUserId = SharedPreUtil.getInstance().getPrefs()
                            .getLong("pOCXx_uid", -1L)
                        if (currentUserId == item.userId) return@setOnClickListener
                        if (currentUserRole == 3) {
                            val intent = Intent(context, LoginSelectionPage::class.java)
                            context.startActivity(intent)
                            return@setOnClickListener
                        }
                        // The arguments shadow the fields of the same names, so the role and room
                        // read at tap time are used.
                        getUserInfo(item.userId, currentUserRole, roomId, currentUserId)
                    }

                    memberHolder.message.setOnLongClickListener {
                        longClickListener(memberHolder.message, item, position)
                        true
                    }
                }



            }

            SERVER_TYPE -> {
                val serverHolder = holder as ChatServerViewHolder
                // Non-cheer rows keep this raw text; cheer rows overwrite it below.
                serverHolder.message.text = item.message
                if (item.isCheer) {
                    val spannable = SpannableStringBuilder(item.message)
                    val pattern   = Regex("""#【(.*?)】#""")

                    val matches = pattern.findAll(item.message).toList()
                    for (match in matches.reversed()) {
                        val start     = match.range.first
                        val end       = match.range.last + 1
                        val innerText = match.groupValues[1]

                        spannable.replace(start, end, innerText)
                        spannable.setSpan(
                            ForegroundColorSpan(Color.parseColor("#02a0dc")),
                            start, start + innerText.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    serverHolder.message.text = spannable
                }
            }

            TYPE_REVOCATION -> {
                val revocationHolder = holder as RevocationViewHolder
                // Before attachment the cached id is 0, and with no stored id it is -1, so in
                // those cases rows show the sender's name.
                if (userId == item.userId) {
                    revocationHolder.revocaitonText.text = "你撤回了一条消息"
                } else {
                    revocationHolder.revocaitonText.text = "“${item.userName}” 撤回了一条消息"
                }
            }
        }
    }

    override fun getItemCount(): Int = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        return when (viewType) {
            SERVER_TYPE -> {
                val view = inflater.inflate(R.layout.chat_to_server_themed_view, parent, false)
                ChatServerViewHolder(view)
            }
            MEMBER_TYPE -> {
                val view = inflater.inflate(R.layout.chat_to_member_themed_view, parent, false)
                ChatMemberViewHolder(view)
            }
            else -> {
                val view = inflater.inflate(R.layout.item_revocation, parent, false)
                RevocationViewHolder(view)
            }
        }
    }

    private fun getUserInfo(
        userId: Long,
        currentUserRole: Int,
        roomId: Int,
        currentUserId: Long
    ) {
        // On success the dialog is shown; on failure a long toast asks the user to retry later.
        WsHttpApi.getTaUserInfo(
            userId,
            object : WsHttpApi.Callback<PersonalInfo>() {
                override fun onSuccess(result: PersonalInfo) {
                    personInfoDialogShow(result, currentUserRole, roomId, currentUserId)
                }

                override fun onError(throwable: Throwable) {
                    Toast.makeText(context, "获取用户信息失败，请稍后重试！", Toast.LENGTH_LONG).show()
                }
            }
        )
    }

    private fun personInfoDialogShow(
        personInfo: PersonalInfo,
        currentUserRole: Int,
        roomId: Int,
        currentUserId: Long
    ) {
        // runCatching discards any failure, including a ClassCastException when context is not a
        // FragmentActivity, and the tap then does nothing.
        runCatching {
            val liveRoomPersonDialog = LiveRoomPersonDialog().also { personInfoDialog = it }
            liveRoomPersonDialog.currentUserId = currentUserId
            liveRoomPersonDialog.sourceType = currentUserRole
            liveRoomPersonDialog.personInfo = personInfo
            liveRoomPersonDialog.liveRoomId = roomId
            liveRoomPersonDialog.show(
                (context as FragmentActivity).supportFragmentManager,
                "LiveRoomPersonDialog"
            )
        }
    }
}
