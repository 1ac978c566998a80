/*
 * Runs a one-to-one chat screen between the signed-in user and the peer in toUserId. Messages
 * reach the screen in two ways: the cached history plus an HTTP request for newer rows, and live
 * frames from GlobalSocketService, which arrive as a local broadcast, are parsed into
 * SocketMessage and are added to the list. Outgoing text, image, read-state, online-state and
 * recall frames are JSON sent over the service's socket once the service is bound. The messages
 * list backs ChatAdapter and is saved under "chat_<toUserId>" after each change.
 * initViewsAndEvents must read the ids first and build the adapter before any message is loaded.
 */
package com.sy.westudy.message.activity

import message.adapter.ChatAdapter
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.media.RingtoneManager
import android.net.ConnectivityManager
import android.os.Build
import android.os.IBinder
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.PopupWindow
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.api.MessageApi
import com.sy.westudy.widgets.bubble.Anchor
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.luck.picture.lib.entity.LocalMedia
import com.sy.westudy.MainApplication
import com.sy.westudy.R
import com.sy.westudy.activities.BaseActivity
import com.sy.westudy.diary.activity.ImageCompressor
import com.sy.westudy.live.bean.SocketMessage
import com.sy.westudy.live.bean.SocketMessageExtras
import com.sy.westudy.live.service.GlobalSocketService
import com.sy.westudy.live.socket.LiveMessageSocket
import com.sy.westudy.message.bean.DeleteMessageBean
import com.sy.westudy.message.bean.MessageConstants
import com.sy.westudy.message.bean.UnReadMessageResponse
import com.sy.westudy.user.activity.IdentityVerificationActivityKt2
import com.sy.westudy.user.bean.PersonalInfo
import com.sy.westudy.utils.SharedPreUtil
import com.sy.westudy.widgets.ConfirmDialog
import com.sy.westudy.widgets.bubble.BubbleLayout
import com.sy.westudy.databinding.ActivityChatBinding
import kotlinx.coroutines.launch
import com.sy.westudy.networklib.NetworkType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject
import com.jaeger.library.StatusBarUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.kongzue.dialogx.dialogs.PopNotification
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import app.api2.ApiClient
import app.api2.KeyboardVisibilityDetector
import app.api2.LiveSpeakPermission
import app.api2.MessageDisturb
import app.api2.PermissionUtil
import app.api2.PhotoPickerUtil
import app.api2.WsHttpApi
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Every callback here (socket broadcasts, Retrofit responses, permission and picker results)
 * changes messages and then notifies chatAdapter by position, so any change to the list has to
 * come with a matching adapter notification.
 */
class ChatActivityKt : BaseActivity() {

    private lateinit var binding: ActivityChatBinding
    private lateinit var chatAdapter: ChatAdapter
    private lateinit var preferences: SharedPreferences
    /**
     * Taken from the bound service in onServiceConnected; it stays null until then, so frames sent
     * before binding are refused by sendSocketJson.
     */
    private var liveMessageSocket: LiveMessageSocket? = null // WebSocket客户端
    private var globalSocketService: GlobalSocketService? = null // 全局Socket服务
    private var messageReceiver: ChatMessageReceiver? = null // 消息接收器
    /**
     * Holds the permission explanation shown by checkStoragePermission so that onPermissionResult,
     * or a second request, can dismiss it.
     */
    private var loadingDialog: PopNotification? = null // 存储权限说明弹窗

    // 常量定义
    private val TAG = "ChatActivityKt"

    // 用户信息
    private var userId = -1L
    private var fromName = ""
    private var fromAvatar = ""
    private var userName = ""
    private var userPhone = ""
    private var toUserId = -1L
    private var toName = ""
    private var toAvatar = ""

    private var isRealNameVerified = false
    /**
     * Backing list handed to ChatAdapter, so positions in this list are adapter positions. It is
     * appended by socket and HTTP input, trimmed by delete, and serialized whole by
     * saveChatMessages.
     */
    private val messages = mutableListOf<SocketMessage>()
    /**
     * Image URLs of image messages, given to the adapter through setImageUrls. They are rebuilt
     * from messages on load and on live messages, and appended on HTTP inserts.
     */
    private val imageUrls = mutableListOf<String>()
    private val imageSelector = PhotoPickerUtil()
    /**
     * Filled by ImageCompressor.compressAndSave and read by uploadImages; showAvatarSelector
     * clears it only after a send succeeds.
     */
    private val selectedFiles: MutableList<File> = ArrayList()
    /**
     * Request code for ChatInfoActivity, checked in onActivityResult to decide whether to wipe
     * this conversation.
     */
    private val requestCode = 1001
    private val mediaUploader = ImageCompressor()
    /**
     * Action the broadcast receiver is registered for; live socket messages arrive on it as a JSON
     * string extra named "message".
     */
    private val receiverAction = "com.sy.westudy.live.chatreceiver"



    /**
     * Binding finishes asynchronously after initSocketService, so the socket is only picked up
     * here, and the type 101 frame is re-sent now because the one from onResume was probably
     * refused while the socket was still null.
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
            Log.e(TAG, "服务与活动成功绑定")
            globalSocketService =
                (iBinder as GlobalSocketService.JWebSocketClientBinder).service
            liveMessageSocket = globalSocketService?.liveMessageSocket
            sendOnlineState()
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            Log.e(TAG, "服务与活动绑定断开")
        }
    }

    //接受到消息的广播
    class ChatMessageReceiver(private val onChatMessageUpdated: (SocketMessage) -> Unit) :
        BroadcastReceiver() {
        /**
         * Converts the "message" extra into a SocketMessage with Gson; if parsing throws, the
         * error is only logged and the callback is skipped, so a malformed broadcast never reaches
         * the list.
         */
        override fun onReceive(context: Context, intent: Intent) {
            val message = intent.getStringExtra("message")
            var socketMessage: SocketMessage? = null
            try {
                socketMessage = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
                    .fromJson(message, SocketMessage::class.java)
            } catch (e: Throwable) {
                Log.e("ChatActivityKt", "onReceive: socketMessage 转换异常", e)
            }
            Log.d("ChatActivityKt", "onReceive: message:${message}")
            if (socketMessage != null) onChatMessageUpdated(socketMessage)
        }
    }

    // 持久化对话消息
    private fun saveChatMessages() {
        // Same key that loadCachedMessages reads and onActivityResult removes; the whole list is
        // written each time, so a save after a deletion also drops the message from storage.
        val key = "chat_$toUserId"
        val json = Gson().toJson(messages)
        SharedPreUtil.getInstance()
            .prefs
            .edit()
            .putString(key, json)
            .apply()
    }

    // 滚动到底部
    private fun scrollToBottom() {
        // Posting defers the scroll until after the RecyclerView has processed the pending insert
        // or change notifications, so the last item exists when scrollToPosition runs.
        binding.recyclerView.post { scrollListToBottom() }
    }

    private fun scrollListToBottom() {
        val adapter = binding.recyclerView.adapter
        val count = adapter?.itemCount ?: 0
        // An empty adapter gives count 0, and the scroll is skipped instead of asking for position
        // -1.
        if (count > 0) binding.recyclerView.scrollToPosition(count - 1)
    }

    /**
     * Sends a type 101 frame with an empty message from userId to toUserId. It is called on
     * service bind and on every onResume.
     */
    private fun sendOnlineState() {
        val json = JSONObject().apply {
            put("connectType", "app")
            put("type", 101)
            put("message", "")
            put("fromUserId", userId)
            put("toId", toUserId)
        }
        sendSocketJson(json)
    }

    /**
     * Returns true only when the shared socket reports open. Otherwise it asks the service to
     * react to the current network type and returns false, and the payload is not kept here, so
     * callers must report the failure themselves.
     */
    private fun sendSocketJson(json: JSONObject): Boolean {
        if (liveMessageSocket?.isOpen == true) {
            liveMessageSocket?.send(json.toString())
            return true
        } else {
            globalSocketService?.onNetWorkStateChange(currentNetworkType(this))
        }
        return false
    }

    // 发送文字
    @SuppressLint("NotifyDataSetChanged")
    private fun sendTextMessage(message: String) {
        // Sending is refused unless real-name verification passed, except when the peer id is
        // 2521. isRealNameVerified is only set by loadUserInfoThen.
        if (!isRealNameVerified && toUserId != 2521L) {
            TipDialog.show("发送消息需进行实名认证", WaitDialog.TYPE.ERROR)
            return
        }

        if (TextUtils.isEmpty(message)) return

        // The input is cleared only when the socket accepted the frame, so a failed send leaves
        // the text for another try.
        if (sendChatText(message)) binding.input.setText("")
        else TipDialog.show("消息发送失败,稍后再试", WaitDialog.TYPE.ERROR)
    }


    // 发送图片
    private fun sendMediaMessages(
        mediaUrls: List<LocalMedia>,
        message: String,
        callBack: (Boolean) -> Unit
    ) {
        // An empty selection returns without calling callBack, so the caller gets no result in
        // that case.
        if (mediaUrls.isEmpty()) return
        WaitDialog.show("发送中...").setOnBackPressedListener { true }
        // uploadImages calls back once after every file has either uploaded or failed, and passes
        // only the URLs that succeeded. The wait dialog is dismissed at that point either way.
        uploadImages(mediaUrls) { imageUrls ->
            WaitDialog.dismiss()
            if (imageUrls.isEmpty()) {
                callBack(false)
                return@uploadImages
            }
            var isSuccess: Boolean = true
            // Each uploaded URL goes out as its own type 100 frame with contentType "3". For
            // example, three URLs give three frames, and if any one of them is refused the overall
            // result becomes false even though the others were sent.
            imageUrls.forEach {
                val json = JSONObject().apply {
                    put("connectType", "app")
                    put("type", 100)
                    put("contentType", "3")
                    put("message", message + MessageConstants.ERROR_SUFFIX)
                    put("fromUserId", userId)
                    put("toId", toUserId)
                    put("extras", JSONObject().apply {
                        put("messageImageUrls", it)
                        put("fromName", fromName)
                        put("fromAvatar", fromAvatar)
                    })
                }
                if (!sendSocketJson(json)) isSuccess = false
            }
            callBack(isSuccess)
        }
    }

    /**
     * Sends a type 102 frame for this conversation; it runs from onPause and from
     * destroyViewAndThing.
     */
    private fun sendReadStatus() {
        val json = JSONObject().apply {
            put("connectType", "app")
            put("type", 102)
            put("message", "")
            put("fromUserId", userId)
            put("toId", toUserId)
        }
        sendSocketJson(json)
    }

    // 撤回消息
    private fun sendRecallMessage(msgBean: SocketMessage): Boolean {
        // The recalled message is named twice, as messageId and as extras.recalledMessageId. The
        // receiving side in onChatMessageUpdated looks up extras.recalledMessageId.
        val json = JSONObject().apply {
            put("connectType", "app")
            put("type", 110)
            put("messageId", msgBean.id)
            put("fromUserId", userId)
            put("toId", toUserId)
            put("extras", JSONObject().apply {
                put("fromName", fromName)
                put("fromAvatar", fromAvatar)
                put("recalledMessageId", msgBean.id)
            })
        }
        return sendSocketJson(json)
    }

    // 发送聊天消息
    private fun sendChatText(message: String): Boolean {
        val json = JSONObject().apply {
            put("connectType", "app")
            put("type", 100)
            put("message", message)
            put("fromUserId", userId)
            put("toId", toUserId)
            put("extras", JSONObject().apply {
                put("fromName", fromName)
                put("fromAvatar", fromAvatar)
            })
        }

        return sendSocketJson(json)
    }

    /**
     * Must be registered while the activity is being built, which is why this is a property
     * initializer and not a call made later; the result goes to onPermissionResult.
     */
    private val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            onPermissionResult(isGranted)
        }

    /**
     * Action to run once read-media permission is held; checkStoragePermission replaces it on each
     * request.
     */
    private var storageCallback: () -> Unit = {}

    /**
     * Inflates the copy/delete/recall menu and places it above the long-pressed bubble, or below
     * it when there is no room above. isBubbleInRight marks the user's own message, which is the
     * only case where recall may be offered.
     */
    private fun showMessageMenu(
        anchorView: View,
        isBubbleInRight: Boolean,
        messageBean: SocketMessage,
        position: Int
    ) {
        val context = anchorView.context
        val popupView = LayoutInflater.from(context).inflate(R.layout.popup_message_menu, null)

        val popupWindow = PopupWindow(
            popupView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )

        // A transparent background lets the outside-touch setting dismiss the window.
        popupWindow.setBackgroundDrawable(ColorDrawable(0))
        popupWindow.isOutsideTouchable = true

        val location = IntArray(2)
        // Screen coordinates are used because showAtLocation positions the window in screen space.
        anchorView.getLocationOnScreen(location)
        val bubbleX = location[0]
        val bubbleY = location[1]
        val bubbleWidth = anchorView.width
        val bubbleHeight = anchorView.height

        // popup_message_menu is shared with the live room: this screen shows its own bubble in place of popup_root
        popupView.findViewById<View>(R.id.popup_root).visibility = View.GONE
        popupView.findViewById<View>(R.id.bubbleLayout).visibility = View.VISIBLE
        // The popup is measured unconstrained before showing so that its real width and height can
        // drive the placement maths below.
        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val popupWidth = popupView.measuredWidth
        val popupHeight = popupView.measuredHeight

        val bubbleLayout = popupView.findViewById<BubbleLayout>(R.id.bubbleLayout)

        // Converts 5dp to pixels; at density 3 both margins are 15px.
        val margin = (5 * context.resources.displayMetrics.density).toInt()
        val margin2 = (5 * context.resources.displayMetrics.density).toInt()
        // Example: bubbleY 100 and popupHeight 150 at density 3 give 100 - 150 - 15 = -65, which
        // is below 0, so the menu moves below the bubble to 100 + bubbleHeight + 15 and the arrow
        // points up.
        var popupY = bubbleY - popupHeight - margin

        if (popupY < 0) {
            popupY = bubbleY + bubbleHeight + margin
            bubbleLayout.setArrowDirection(Anchor.TOP)
        } else {
            bubbleLayout.setArrowDirection(Anchor.BOTTOM)
        }


        val screenWidth = Resources.getSystem().displayMetrics.widthPixels
        // Right-side bubbles align the menu's right edge with the bubble, left-side ones its left
        // edge. Example: bubbleX 700, width 300, popupWidth 400 and margin 15 give x = 585; on a
        // 1080px screen 585 + 400 = 985 stays within 1065, so no clamping happens.
        var popupX = if (isBubbleInRight) {
            bubbleX + bubbleWidth - popupWidth - margin2
        } else {
            bubbleX + margin2
        }
        if (popupX < margin2) popupX = margin2
        else if (popupX + popupWidth > screenWidth - margin2) popupX = screenWidth - popupWidth - margin2


        popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, popupX, popupY)

        popupView.findViewById<View>(R.id.menuCopy).setOnClickListener {
            copyToClipboard(
                this,
                messageBean.message,
                "复制成功"
            )
            popupWindow.dismiss()
        }

        popupView.findViewById<View>(R.id.menuDelete).setOnClickListener {
            deleteMessageClick(messageBean, position, popupWindow)
        }

        val menuRecall = popupView.findViewById<View>(R.id.menuRecall)
        // 是我发送的
        if (isBubbleInRight) {
            // 判读时间是否超过两分钟，不超过显示撤回按钮，超过隐藏
            val createTime = messageBean.createTime
            // Recall is shown only for the user's own messages that are at most two minutes old; a
            // createTime that fails to parse counts as not over, so recall stays visible.
            val isOver = isOverTwoMinutes(createTime)
            if (!isOver) {
                menuRecall.visibility = View.VISIBLE
            } else {
                menuRecall.visibility = View.GONE
            }
        } else {
            menuRecall.visibility = View.GONE
        }
        menuRecall.setOnClickListener {
            // The local copy is marked recalled and redrawn before the frame is sent; the result
            // of sendRecallMessage is not checked.
            messageBean.type = "110"
            chatAdapter.notifyItemChanged(position)
            sendRecallMessage(messageBean)
            lifecycleScope.launch { saveChatMessages() }
            popupWindow.dismiss()
        }
    }

    private fun deleteMessageClick(
        messageBean: SocketMessage,
        position: Int,
        pop: PopupWindow
    ) {
        deleteMessage(messageBean, position)
        pop.dismiss()
    }

    /**
     * Fetches the peer's profile and replaces the name and avatar that came from the intent once
     * the request succeeds.
     */
    private fun loadPeerInfo() {
        val targetUserId = toUserId
        WsHttpApi.getTaUserInfo(targetUserId, object : WsHttpApi.Callback<PersonalInfo>() {
            override fun onSuccess(result: PersonalInfo) {
                Log.d(
                    TAG,
                    "onSuccess: targetUserId:${targetUserId} result:${Gson().toJson(result)}"
                )
                toName = result.name
                toAvatar = result.avatarUrl
                binding.name.setText(toName)
                Glide.with(applicationContext).load(toAvatar).into(binding.avatar)
            }
        })
    }

    /**
     * The callback runs after the verification check on success, and straight away on error, in
     * which case isRealNameVerified keeps its earlier value. Callers therefore re-read the flag
     * inside the callback, not after this call returns.
     */
    private fun loadUserInfoThen(callBack: () -> Unit = {}) {
        WsHttpApi.getTaUserInfo((userId), object : WsHttpApi.Callback<PersonalInfo>() {
            override fun onError(e: Throwable) {
                callBack()
            }

            override fun onSuccess(result: PersonalInfo) {
                Log.d(TAG, "onSuccess: userId:${userId} result:${Gson().toJson(result)}")
                fromName = result.name
                fromAvatar = result.avatarUrl
                userName = result.name
                userPhone = result.phone ?: ""
                LiveSpeakPermission.INSTANCE.checkRealNameVerified {
                    isRealNameVerified = it
                    callBack()
                }
            }
        })
    }

    private fun vibrateDevice() {
        val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator?
        if (vibrator != null && vibrator.hasVibrator()) {
            // Waveform timings in ms: start at once, vibrate 250, pause 500, vibrate 250. A repeat
            // index of -1 plays it once. Devices below API 26 do not vibrate here.
            val pattern = longArrayOf(0, 250, 500, 250)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(
                    VibrationEffect.createWaveform(
                        pattern,
                        -1
                    )
                )
            }
        }
    }

    /**
     * The callback runs at once if permission is already held. Otherwise it waits for
     * onPermissionResult while a notification explains the request; that notification stays until
     * the result dismisses it.
     */
    fun checkStoragePermission(callback: () -> Unit) {
        storageCallback = callback
        if (PermissionUtil.hasReadMediaPermission(this)) {
            storageCallback.invoke()
        } else {
            loadingDialog?.dismiss()
            loadingDialog = PopNotification
                .show(
                    "存储权限使用说明:",
                    "当您使用APP时，会在注册、资料编辑、发布学习圈、更换背景、发送图片、举报时访问存储权限。不授权上述权限，不影响APP其他功能使用。"
                )
                .noAutoDismiss()
            permissionLauncher.launch(PermissionUtil.readPermission())
        }
    }

    fun copyToClipboard(context: Context, text: String?, callback: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("label", text)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(context, "" + callback, Toast.LENGTH_SHORT).show()
    }

    /**
     * Removes the message from the screen first, then asks the server to delete it, and puts the
     * message back if the request fails or the server returns a non-zero code.
     */
    private fun deleteMessage(msg: SocketMessage, position: Int) {
        var removedPosition = position
        // 1. 预校验坐标
        if (removedPosition < 0 || removedPosition >= messages.size) {
            // A stale or out-of-range position falls back to a search by equality; if the message
            // is no longer in the list, nothing is removed locally and rollback does nothing.
            removedPosition = messages.indexOf(msg)
        }

        if (removedPosition >= 0) {
            // 2. 立即在本地 UI 删除
            messages.removeAt(removedPosition)
            val mAdapter = chatAdapter
            mAdapter.notifyItemRemoved(removedPosition)
            // 局部刷新后续 item，更新时间分割线/背景色
            mAdapter.notifyItemRangeChanged(
                removedPosition,
                messages.size - removedPosition
            )
        }

        // 3. 准备回滚逻辑
        val rollback = {
            if (removedPosition >= 0) {
                // The list may have shrunk while the request was running, so the index is capped
                // at the current size. Example: removed at 4, the list now holds 3, so the message
                // is re-inserted at 3, the end.
                val idx = if (removedPosition > messages.size) messages.size
                else removedPosition
                messages.add(idx, msg)
                val mAdapter = chatAdapter
                mAdapter.notifyItemInserted(idx)
                mAdapter.notifyItemRangeChanged(idx, messages.size - idx)
            }
        }

        // 4. API 调用
        val jsonObject = JSONObject()
        try {
            // The server id is the ackId when present and the socket id otherwise.
            jsonObject.put("id", if (msg.ackId != null) msg.ackId.toString() else msg.id)
            jsonObject.put(
                "fromUserId",
                msg.fromUserId
            )
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Log.e(" message.id", msg.id)
        Log.e(" message.fromUserId", msg.fromUserId)
        val body = RequestBody.create(
            "application/json; charset=utf-8".toMediaType(),
            jsonObject.toString()
        )

        ApiClient.getInstance().createService(MessageApi::class.java).deleteChat(body)
            .enqueue(object : Callback<DeleteMessageBean> {
                override fun onResponse(
                    call: Call<DeleteMessageBean>,
                    response: Response<DeleteMessageBean>
                ) {
                    if (!response.isSuccessful) {
                        rollback()
                        Toast.makeText(this@ChatActivityKt, "删除失败，请稍后重试", Toast.LENGTH_SHORT)
                            .show()
                        return
                    }
                    val body = response.body()
                    if (body == null || body.code != 0) {
                        rollback()
                        Toast.makeText(
                            this@ChatActivityKt,
                            "删除失败${if (body == null) "" else "：" + body.message}",
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        // The local removal is saved only after the server confirms the delete, so
                        // a rolled-back message never leaves storage.
                        lifecycleScope.launch { saveChatMessages() }
                        Toast.makeText(this@ChatActivityKt, "删除成功", Toast.LENGTH_SHORT)
                            .show()
                    }
                }

                override fun onFailure(
                    call: Call<DeleteMessageBean>,
                    t: Throwable
                ) {
                    rollback()
                    Toast.makeText(this@ChatActivityKt, "删除失败，网络异常", Toast.LENGTH_SHORT)
                        .show()
                }
            })
    }

    /**
     * The read-state frame is sent before unbinding, while the socket reference is still held. The
     * receiver is then unregistered so that no broadcast reaches a destroyed screen.
     */
    override fun destroyViewAndThing() {
        sendReadStatus()
        unbindService(serviceConnection)//解绑socket服务
        doUnRegisterReceiver()
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun doRegisterReceiver() {
        messageReceiver = ChatMessageReceiver(::onChatMessageUpdated)
        val filter = IntentFilter(receiverAction)
        // From API 33 a runtime receiver must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED keeps the chat broadcast inside the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(messageReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(messageReceiver, filter)
        }
    }

    fun doUnRegisterReceiver() {
        unregisterReceiver(messageReceiver)
    }

    private fun collectImageUrls(all: List<SocketMessage>): List<String> {
        // Only type 100 messages with contentType "3" or "4" count. messageImageUrls may be a
        // single String or a list, and non-String entries are dropped. Example: one message with
        // "a" and one with ["b", 5] give ["a", "b"].
        return all.filter {
            "100" == it.type && ("3" == it.contentType || "4" == it.contentType)
        }.mapNotNull { msg ->
            msg.extras?.messageImageUrls
        }.flatMap { raw ->
            when (raw) {
                is String -> listOf(raw)
                is List<*> -> raw.filterIsInstance<String>()
                else -> emptyList()
            }
        }
    }

    // 获取用户属性
    private fun readIntentExtras() {
        val prefs = SharedPreUtil.getInstance().prefs
        // The user's own id, name and avatar come from stored preferences; the peer's id, name and
        // avatar come from the launching intent.
        userId = prefs.getLong("pOCXx_uid", -1L)
        fromAvatar = prefs.getString("avatarUrl", "") ?: ""
        fromName = prefs.getString("username", "") ?: ""
        toUserId = intent.getLongExtra("toUserId", -1L)
        toName = intent.getStringExtra("name") ?: ""
        toAvatar = intent.getStringExtra("avatar") ?: ""
        //校验传入的参数是否完整
        if (toUserId == -1L) finish()
    }

    // 获取网络状态
    private fun currentNetworkType(context: Context): NetworkType {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val ni = cm.activeNetworkInfo
        if (ni != null && ni.isConnected) {
            // Any connected network that is not Wi-Fi is reported as GPRS; with no active or
            // connected network the result is NONE.
            return if (ni.type == ConnectivityManager.TYPE_WIFI) NetworkType.WIFI else NetworkType.GPRS
        }
        return NetworkType.NONE
    }

    // 加载本地ui消息并且发送请求获取未读信息内容
    @SuppressLint("NotifyDataSetChanged")
    private fun loadUnreadMessages() {
        // 获取历史聊天记录
        val local = loadCachedMessages()
        // Cached history is shown before the network request, so the screen is filled even when
        // offline.
        if (local.isNotEmpty()) {
            messages.addAll(local)
            chatAdapter.notifyDataSetChanged()
            scrollToBottom()
        }

        // The last message's ackId is the lower bound for the unread request; an empty list asks
        // from "0", that is, everything.
        val maxId = if (messages.size > 0) messages[messages.size - 1].ackId.toString() else "0"
        Log.d(TAG, "getUnreadMessageRequest: maxId:${maxId}")
        imageUrls.clear()
        imageUrls.addAll(collectImageUrls(messages))
        ApiClient.getInstance().createService(MessageApi::class.java)
            .getUnreadMessages(
                userId.toString(),
                "100",
                maxId,
                toUserId.toString()
            )
            .enqueue(object : Callback<UnReadMessageResponse> {
                override fun onResponse(
                    call: Call<UnReadMessageResponse>,
                    response: Response<UnReadMessageResponse>
                ) {
                    // Only a response with code 0 and a non-empty data list is inserted; any other
                    // response and any failure leave the list untouched.
                    response.body()?.takeIf { it.code == 0 }?.data?.takeIf { it.size > 0 }?.let {
                        insertSocketMessages(it)
                    }
                }

                override fun onFailure(call: Call<UnReadMessageResponse>, t: Throwable) {
                }
            })
    }

    /**
     * The service is started as well as bound, so it keeps running after this screen unbinds.
     * Since API 26, startForegroundService is required to start it from here.
     */
    fun initSocketService() {
        var intent = Intent(this, GlobalSocketService::class.java)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent)
        } else {
            startService(intent)
        }
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    override fun initViewsAndEvents() {
        // The order matters: the ids must be read before any request, and initListeners must
        // create chatAdapter and preferences before loadUnreadMessages or a broadcast uses them,
        // because both are lateinit.
        readIntentExtras()
        loadUserInfoThen()
        loadPeerInfo()
        initSocketService()
        doRegisterReceiver()
        initListeners()

        loadUnreadMessages()
    }

    fun isOverTwoMinutes(dateString: String): Boolean {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        return try {
            val date: Date = format.parse(dateString)
            val time = date.time
            // 2 × 60 × 1000 = 120000 ms. A message created exactly two minutes ago is not yet
            // over; a parse failure returns false.
            System.currentTimeMillis() - time > 2 * 60 * 1000
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    // 注册监听
    @SuppressLint("NotifyDataSetChanged")
    private fun initListeners() {
        preferences = SharedPreUtil.getInstance().prefs

        binding.back.setOnClickListener { onBackClick() }
        binding.chatInfo.setOnClickListener { onChatInfoClick() }

        binding.name.setText(toName)
        Glide.with(applicationContext).load(toAvatar).into(binding.avatar)

        // The adapter shares the messages list itself, so every later change to that list must be
        // followed by an adapter notification.
        binding.recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        chatAdapter = ChatAdapter(messages, this)
        chatAdapter.setImageUrls(imageUrls)

        binding.recyclerView.adapter = chatAdapter
        chatAdapter.setActionListener { view, bean, position, b ->
            onMessageLongClick(
                view,
                bean,
                position,
                b
            )
        }

        // When the keyboard opens, the list scrolls to the newest message so that it is not hidden
        // behind the keyboard.
        KeyboardVisibilityDetector(this).setKeyboardListener { visible ->
            onScrollRequest(visible)
        }

        binding.input.setOnEditorActionListener { _, actionId, _ ->
            onEditorAction(actionId)
            // Returning false leaves the editor action unconsumed, so the keyboard's default
            // handling still runs after the send.
            false
        }

        binding.inputBar.setOnClickListener { noopClick() }
        binding.send.setOnClickListener { onSendClick() }
        binding.sendImage.setOnClickListener { onAvatarClick() }
    }

    private fun onBackClick() {
        finish()
    }

    private fun onChatInfoClick() {
        val intent = Intent(this@ChatActivityKt, ChatInfoActivity::class.java)
        intent.putExtra("toUserId", toUserId)
        intent.putExtra("name", toName)
        intent.putExtra("avatar", toAvatar)
        // A RESULT_OK reply under this request code makes onActivityResult wipe this chat's
        // history.
        startActivityForResult(intent, requestCode)
    }

    private fun onMessageLongClick(
        view: View,
        bean: SocketMessage,
        position: Int,
        b: Boolean,
    ) {
        showMessageMenu(view, b, bean, position)
    }

    private fun onScrollRequest(visible: Boolean) {
        if (visible) {
            scrollToBottom()
        }
    }

    private fun onEditorAction(actionId: Int) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            sendTextMessage(binding.input.editableText.toString())
        }
    }

    private fun onSendClick() {
        if (!isRealNameVerified && toUserId != 2521L) {
            // For an unverified user, the refresh runs asynchronously while sendTextMessage below
            // runs at once with the old flag. The confirm dialog appears later only if the
            // refreshed check still fails.
            loadUserInfoThen { if (!isRealNameVerified) startIdentityActivity() }
        }
        val text = binding.input.editableText.toString()
        Log.d(TAG, "initView: text:${text}")
        sendTextMessage(text)
    }

    private fun onAvatarClick() {
        if (!isRealNameVerified && toUserId != 2521L) {
            // The refresh is asynchronous, and the picker opens only once verification is confirmed.
            loadUserInfoThen {
                if (!isRealNameVerified) TipDialog.show("发送图片需进行实名认证", WaitDialog.TYPE.ERROR)
                else showAvatarSelector()
            }
            return
        }
        showAvatarSelector()
    }

    // 拦截点击，不做处理
    private fun noopClick() {
    }

    // 上传图片
    private fun uploadImages(urls: List<LocalMedia>, callBack: (List<String>) -> Unit) {
        // Each picked item's availablePath is handed to the compressor; files come back in
        // selectedFiles and are uploaded in parallel.
        val paths = urls.map { it.availablePath }
        val uploadedUrls = mutableListOf<String>()
        mediaUploader.compressAndSave(
            this@ChatActivityKt, paths, selectedFiles
        ) {
            if (selectedFiles.isEmpty()) {
                callBack(mutableListOf())
                return@compressAndSave
            }
            // successCount and failCount are only changed inside the upload callbacks; the
            // callback fires when their sum reaches the number of files. Example: with 3 files and
            // 1 failure, it fires after the third reply with 2 URLs. The URLs are in completion
            // order, not selection order.
            var successCount = 0
            var failCount = 0
            selectedFiles.forEachIndexed { index, file ->
                WsHttpApi.uploadChatImage(
                    MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .apply {
                            addFormDataPart(
                                "file",
                                "${System.currentTimeMillis()}_$index.jpg",
                                RequestBody.create("image/jpg".toMediaType(), file)
                            )
                        }
                        .build(), object : WsHttpApi.Callback<String>() {
                        override fun onError(t: Throwable) {
                            failCount++
                            Toast.makeText(
                                this@ChatActivityKt,
                                t.message ?: "上传失败",
                                Toast.LENGTH_SHORT
                            ).show()
                            if (successCount + failCount == selectedFiles.size) callBack(
                                uploadedUrls
                            )
                        }

                        override fun onSuccess(result: String) {
                            uploadedUrls.add(result)
                            successCount++
                            if (successCount + failCount == selectedFiles.size) callBack(
                                uploadedUrls
                            )
                        }
                    }
                )
            }
        }

    }


    fun startIdentityActivity() {
        // Showing a dialog fragment on a finishing or destroyed activity is avoided by returning
        // early.
        if (isFinishing || isDestroyed) return
        val dialog = ConfirmDialog()
        dialog.setForced(false)
        dialog.setCallback { openIdentityVerification() }
        dialog.show(supportFragmentManager, "UpgradeDialog")
    }

    private fun openIdentityVerification() {
        val intent = Intent(this, IdentityVerificationActivityKt2::class.java).apply {
            // The target screen receives "interaction" as its "type" extra.
            putExtra("type", "interaction")
        }
        startActivity(intent)
    }

    private fun onPermissionResult(isGranted: Boolean) {
        // The explanation from checkStoragePermission is closed whatever the answer; a denial only
        // shows a toast and drops the stored callback's action.
        loadingDialog?.dismiss()
        if (isGranted) {
            storageCallback.invoke()
        } else {
            Toast.makeText(this, "您已拒绝获取存储权限。", Toast.LENGTH_SHORT).show()
        }
    }

    // 处理收到的socket消息
    @SuppressLint("NotifyDataSetChanged")
    @RequiresApi(Build.VERSION_CODES.O)
    private fun onChatMessageUpdated(bean: SocketMessage) {
        // Socket ids are strings, so both local ids are compared as strings.
        val currentUserId = userId.toString()
        val targetUserId = toUserId.toString()

        when (bean.type) {
            "100", "103", "104", "105", "116", "130" -> {
                when {
                    targetUserId == bean.toId && currentUserId == bean.fromUserId -> {
                        bean.messageDirection = 1
                        messages.add(bean)
                        chatAdapter.notifyItemInserted(messages.size - 1)
                    }

                    targetUserId == bean.fromUserId && currentUserId == bean.toId -> {
                        bean.messageDirection = 2
                        val extras = bean.extras ?: SocketMessageExtras().also {
                            bean.extras = it
                        }
                        // Incoming messages without a sender avatar borrow the peer's avatar so
                        // that the bubble always has one to show.
                        if (extras.fromAvatar.isNullOrEmpty()) extras.fromAvatar = toAvatar
                        messages.add(bean)
                        chatAdapter.notifyItemInserted(messages.size - 1)

                        val isPrivateNotifyEnabled = MessageDisturb.isPrivateNotifyEnabled()
                        // Both alerts need private notifications enabled, and each then follows
                        // its own preference, defaulting to on; for example, the bell off with
                        // vibration on gives vibration only.
                        val isBell =
                            isPrivateNotifyEnabled && preferences.getBoolean("chatBell", true)
                        val isVibration = isPrivateNotifyEnabled && preferences.getBoolean(
                            "chatVibration",
                            true
                        )
                        if (isBell && isVibration) {
                            playRingtone()
                            vibrateDevice()
                        } else if (isBell) {
                            playRingtone()
                        } else if (isVibration) {
                            vibrateDevice()
                        }
                    }
                }
                imageUrls.clear()
                imageUrls.addAll(collectImageUrls(messages))
            }

            "110" -> {
                // A recall frame without recalledMessageId returns before saving; otherwise the
                // matching local message, if any, is re-typed "110" and redrawn.
                val recalledMessageId = bean.extras?.recalledMessageId ?: return
                messages.indexOfFirst { it.id == recalledMessageId }.takeIf { it != -1 }?.let {
                    messages[it].type = "110"
                    chatAdapter.notifyItemChanged(it)
                }
            }

            "9001", "9002", "9003" -> {
                if (!bean.message.isNullOrEmpty())
                    Toast.makeText(
                        MainApplication.getInstance(),
                        bean.message, Toast.LENGTH_LONG
                    ).show()
            }
        }

        // The save runs for every frame type, including the toast-only ones, because the whole
        // list is written each time.
        saveChatMessages()
        binding.recyclerView.post { scrollToBottom() }
    }

    /**
     * Plays the system's default notification sound once.
     */
    private fun playRingtone() {
        RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).play()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun insertSocketMessages(data: List<SocketMessage>) {

        // Duplicates are dropped by ackId against both the existing list and earlier rows of the
        // same batch, while rows without an ackId are always kept. Example: existing {5, 6} and
        // incoming ackIds [6, 7, 7, null] keep [7, null].
        val existingAckIds = messages.mapNotNull { it.ackId }.toMutableSet()

        val filteredData = data.filter { message ->
            message.ackId?.let { id ->
                if (existingAckIds.contains(id)) false
                else {
                    existingAckIds.add(id)
                    true
                }
            } ?: true
        }

        filteredData.forEach { socketMessage ->
            val isOutbound = userId.toString() == socketMessage.fromUserId
            // Direction comes from the sender: 1 when the sender is the user, 2 otherwise,
            // matching onChatMessageUpdated.
            socketMessage.messageDirection =
                if (isOutbound) 1 else 2

            val extras = socketMessage.extras ?: SocketMessageExtras()
            val avatar = extras.fromAvatar ?: ""
            // An empty sender avatar in the extras is filled with the user's own avatar for
            // outbound rows and the peer's avatar otherwise.
            if (TextUtils.isEmpty(avatar)) extras.fromAvatar = if (isOutbound) fromAvatar else
                toAvatar
        }

        // 更新消息列表与图片列表
        imageUrls.addAll(collectImageUrls(filteredData))
        // The new rows go to the end of the list; no sorting happens here.
        messages.addAll(filteredData)
        chatAdapter.notifyDataSetChanged()
        scrollToBottom()

        // 持久化最新消息列表
        saveChatMessages()
    }

    // 加载本地消息内容，按 ackId 去重
    private fun loadCachedMessages(): List<SocketMessage> {
        // Missing or empty stored data gives an empty list, as does JSON that fails to parse, so a
        // bad cache never stops the screen from opening.
        val key = "chat_${toUserId}"
        val raw = SharedPreUtil.getInstance().prefs.getString(key, "")
        if (raw.isNullOrEmpty()) return mutableListOf()
        return try {
            val cached = Gson().fromJson<List<SocketMessage>>(
                raw,
                object : TypeToken<List<SocketMessage>>() {}.type
            )
            // Set.add returns false for an ackId already seen, so only the first cached copy of
            // each ackId survives, while rows without an ackId all pass.
            val seenAckIds = mutableSetOf<Long>()
            cached.filter { sm ->
                if (sm.ackId == null) true else seenAckIds.add(sm.ackId)
            }
        } catch (e: Exception) {
            mutableListOf()
        }
    }

    // 消息列表返回
    @SuppressLint("NotifyDataSetChanged")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            // Stored history, the in-memory list and the image URLs are all cleared together, so
            // that a later save cannot write the old messages back.
            preferences.edit().remove("chat_${toUserId}").apply()
            messages.clear()
            imageUrls.clear()
            chatAdapter.notifyDataSetChanged()
        }
    }

    override fun onPause() {
        super.onPause()
        // Every pause sends the type 102 frame; onResume answers with type 101.
        sendReadStatus()
    }

    override fun onResume() {
        super.onResume()
        sendOnlineState()
    }



    override fun setContentView(layoutResID: Int) {
        // layoutResID is ignored; the view comes from the binding, which must be set before
        // anything reads binding.
        binding = ActivityChatBinding.inflate(layoutInflater)
        super.setContentView(binding.root)
        setStatusBar()
    }

    override fun getContentViewLayoutID(): Int {
        // No layout resource id is given, because setContentView builds the view from the binding
        // instead.
        return 0
    }

    override fun setStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, null)
        StatusBarUtil.setLightMode(this)
    }

    /**
     * Flow: permission check, then the picker, then upload and send. Entries with no usable path
     * are dropped first; selectedFiles is cleared only after a fully successful send.
     */
    fun showAvatarSelector() {
        // 调用相册选择器
        checkStoragePermission {
            imageSelector.selectImagesWithCrop(this@ChatActivityKt) {
                // 图片选择
                it.removeAll { data -> data.availablePath.isNullOrEmpty() }
                sendMediaMessages(it, "") {success ->
                    if (!success) {
                        TipDialog.show("消息发送失败,稍后再试", WaitDialog.TYPE.ERROR)
                    }else{
                        selectedFiles.clear()
                    }
                }
            }
        }
    }
}
