/*
 * Takes a user into a co-study video room. Callers set fields through the chained setters or
 * through the startActivity overload that takes parameters, then call startActivity(). It checks
 * the context, login and room id, fills a missing user id from preferences, then opens the room
 * directly for a broadcaster or asks the server about live status. checkUserCanJoinRoom chains up
 * to two status requests and possibly a room info request. checkRoomAccessThen may then show a
 * password dialog before joinOpenVideoActivity sends all collected fields as Intent extras. Every
 * step reads and writes the same mutable fields, so one instance should run one join at a time.
 */
package com.sy.westudy.live

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.Toast
import app.api2.LoginChecker
import app.api2.WsHttpApi
import com.kongzue.dialogx.dialogs.InputDialog
import com.kongzue.dialogx.dialogs.MessageDialog
import app.api2.FeatureSwitch
import com.sy.westudy.live.bean.Data
import com.sy.westudy.live.bean.UserLiveStatusData
import com.sy.westudy.minor.home.Live.MinorOpenVideoActivityKotlin
import com.sy.westudy.utils.SharedPreUtil

class RoomJoiner {

    val TAG = "RoomJoiner"

    /**
     * -1 means unset, and startActivity then loads the stored id from preferences.
     */
    private var userId: Long = -1

    /**
     * -1 means unset, and startActivity stops with an error while it is still -1.
     */
    private var roomId = -1

    /**
     * Only forwarded as the roomState extra, and nothing in this class changes it from 0.
     */
    private var roomState = 0

    /**
     * When true, all server checks are skipped and the room opens at once. It also sets the C_Role
     * extra: 1 for the broadcaster, 2 for everyone else.
     */
    private var isBroadcaster = false

    /**
     * If the user is already in another room, true still opens the target room after the error
     * message is shown.
     */
    private var isFromRoomList = false

    /**
     * Gates the password step. When false, checkRoomAccessThen grants access at once and leaves
     * privateRoom as preset.
     */
    private var updateRoomInfo = false

    /**
     * Picks the private activity in joinOpenVideoActivity, and is replaced by server data only
     * when updateRoomInfo is true.
     */
    private var privateRoom = false

    /**
     * Needed to start the activity and to show the default toast, so startActivity aborts while it
     * is null.
     */
    private var context: Context? = null

    /**
     * Owner of the password dialogs, and set only through setUpdateRoomInfo.
     */
    private var activity: Activity? = null

    private var autoAccept = false

    /**
     * Starts at 1 and is overwritten by every successful live status response. It is then sent as
     * the rtcConnectionVersion extra.
     */
    private var liveType = 1

    /**
     * Either preset through setPwd or replaced by the password the user typed correctly.
     */
    private var inputPwd = ""

    private var onSuccess: () -> Unit = {}

    /**
     * The default reporter shows a long toast and does nothing while context is null. setOnError
     * and the startActivity overload replace it.
     */
    private var showErrorMessage: ((String) -> Unit) = {
        context?.let { ctx ->
            Toast.makeText(ctx, it, Toast.LENGTH_LONG).show()
        }
    }

    private var studyContent: String = "连麦学习"

    /**
     * 校验房间密码，通过后执行回调
     * @param privateRoom 房间是否私密
     * @param isPwd 密码类型（1是需要）
     * @param roomPwd 房间密码
     * @param onAccessGranted 校验通过后执行
     */
    internal fun checkRoomAccessThen(privateRoom: Boolean, isPwd: Int, roomPwd: String, onAccessGranted: () -> Unit) {
        // Without updateRoomInfo, the server's private and password flags are ignored and the
        // preset values stay in force.
        if (!updateRoomInfo) {
            onAccessGranted()
            return
        }
        this.privateRoom = privateRoom
        // 该用户跳过密码校验
        if (userId == 2521L) {
            onAccessGranted()
            return
        }
        // Only isPwd 1 asks for a password, so 0 or any other value goes straight through.
        if (isPwd == 1) {
            InputDialog("请输入密码", null, "确定", "取消")
                .setCancelable(false)
                .setOkButton { _, _, input ->
                    if (input == null || input != roomPwd) {
                        MessageDialog.build().setTitle("提示")
                            .setMessage("密码错误")
                            .setOkButton("确定")
                            .show(activity)
                    } else {
                        inputPwd = input
                        onAccessGranted()
                    }
                    false
                }.setCancelButton { _, _, _ ->
                    false
                }.show(activity)
        } else {
            onAccessGranted()
        }
    }


    /**
     * 请求房间信息
     */
    private fun getRoomInfoRequest(onResult: (Data)->Unit) {
        // Only a success reaches onResult. Any failure is reported as a closed room, and the flow
        // stops.
        WsHttpApi.getRoomInfo(roomId, userId, object: WsHttpApi.Callback<Data>(){
            override fun onSuccess(result: Data) {
                onResult(result)
            }

            override fun onError(t: Throwable) {
                showErrorMessage("该房间已关闭")
            }
        })
    }

    /**
     * Called with null to learn the user's own room state, and with roomId to learn whether that
     * room is valid.
     */
    private fun getUserLiveStatus(integer: Int?, onResult: (UserLiveStatusData)->Unit) {
        WsHttpApi.getUserLiveStatus(integer, userId, object :  WsHttpApi.Callback<UserLiveStatusData>() {
            override fun onSuccess(result: UserLiveStatusData) {
                // This overwrites any value given to setLiveType.
                liveType = result.type.toInt()
                onResult(result)
            }

            // A network failure ends the whole join after it is reported.
            override fun onError(t: Throwable) {
                Log.e(TAG, "getUserLiveStatus: 网络连接失败", t)
                showErrorMessage("网络连接失败")
            }
        })
    }


    /**
     * 开始连麦
     */
    internal fun joinOpenVideoActivity() {
        Log.d(TAG, "joinOpenVideoActivity: liveType:$liveType")
        // The caller's hook runs before the activity is started.
        onSuccess()
        // Private rooms always use the private activity. Otherwise the minor mode switch chooses
        // between the minor and the normal activity.
        val target = if (privateRoom)
            PrivateOpenViduActivityNewUIKt::class.java
        else
            if (FeatureSwitch.isMinorModeEnabled())
                MinorOpenVideoActivityKotlin::class.java
            else
                OpenVideoActivityNewUIKotlin::class.java
        val intent = Intent(context, target)
        intent.putExtra("roomId", roomId)
        intent.putExtra("userId", userId)
        intent.putExtra("roomState", roomState)
        // fromList is always sent as true, whatever isFromRoomList holds.
        intent.putExtra("fromList", true)
        intent.putExtra("privateRoom", privateRoom)
        intent.putExtra("inputPwd", inputPwd)
        intent.putExtra("autoAccept", autoAccept)
        intent.putExtra("rtcConnectionVersion", liveType)
        intent.putExtra("C_Role", if (isBroadcaster) 1 else 2)
        intent.putExtra("studyContent", studyContent)
        // Brings an existing instance of the target activity to the front instead of stacking a
        // new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        context?.startActivity(intent)
    }


    /**
     * Asks about the user's own state first. An inRoomState of 1 means the user is already in a
     * room; any other value moves on to checking the target room.
     */
    fun checkUserCanJoinRoom() {
        getUserLiveStatus(null) { result ->
            val currentState = result.inRoomState
            val currentRoomId = result.roomId
            Log.d(TAG, "getUserLiveStatus: 进入房间:${roomId} userId:${userId} inRoomState:${currentState} currentRoomId:${currentRoomId} isFromRoomList:${isFromRoomList} inputPwd:${inputPwd} updateRoomInfo:${updateRoomInfo}")
            when (currentState) {
                // 用户已在连麦房间中
                1 -> {
                    // Example: if status reports room 42 and this joiner targets 42, the user sees
                    // the already-in-this-room message and the room reopens. If it reports 7, the
                    // message asks the user to leave first, and the room opens only when
                    // isFromRoomList is true.
                    val isInCurrentRoom = currentRoomId == roomId
                    showErrorMessage(if (isInCurrentRoom) "您已在此连麦房间中" else "您已在连麦中，请退出当前房间后重试")
                    if (isFromRoomList || isInCurrentRoom) {
                        Log.d(TAG, "getUserLiveStatus: 打开房间 $roomId")
                        getRoomInfoRequest { data ->
                            checkRoomAccessThen(data.isPrivateRoom, data.isPwd, data.pwd) {
                                joinOpenVideoActivity()
                            }
                        }
                    }
                }

                // 用户不在房间中，查询目标房间状态
                else -> {
                    // A second status request, this time about the target room.
                    getUserLiveStatus(roomId) { result2 ->
                        val currentRoomState = result2.roomValidState
                        Log.d(TAG, "getUserLiveStatus: 当前用户不在房间 roomId:${roomId} 房间状态roomValid:${currentRoomState}")
                        when (currentRoomState) {
                            // A null or 0 state means the room is not valid, so nothing opens.
                            null, 0 -> {
                                showErrorMessage("该房间已关闭!")
                                Log.e(TAG, "getUserLiveStatus: 该房间已关闭 $roomId")
                            }

                            else -> {
                                // Any other state passes the room's own private and password flags
                                // from this response to the access check.
                                checkRoomAccessThen(
                                    result2.isPrivateRoom,
                                    result2.isPwd.toInt(),
                                    result2.pwd
                                ) {
                                    joinOpenVideoActivity()
                                }
                                // This log runs as soon as the check starts, before any password
                                // dialog is answered.
                                Log.d(TAG, "onSuccess: 进入房间 $roomId")
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * 设置自动接听
     * @param autoAccept 是否自动接听
     */
    fun setAutoAccept(autoAccept: Boolean): RoomJoiner {
        this.autoAccept = autoAccept
        return this
    }

    /**
     * 设置是否为房主
     * @param isBroadcaster 是否为房主
     */
    fun setBroadcaster(isBroadcaster: Boolean): RoomJoiner {
        this.isBroadcaster = isBroadcaster
        return this
    }

    /**
     * 设置Context
     * @param context Context
     */
    fun setContext(context: Context?): RoomJoiner {
        this.context = context
        return this
    }

    /**
     * 设置是否从房间列表进入
     * @param isFromRoomList 是否从房间列表进入
     */
    fun setIsFromRoomList(isFromRoomList: Boolean): RoomJoiner {
        this.isFromRoomList = isFromRoomList
        return this
    }

    /**
     * 设置直播类型
     * @param liveType 直播类型
     */
    fun setLiveType(liveType: Int): RoomJoiner {
        // Holds only until a status response arrives, so only the broadcaster path, which skips
        // those requests, sends this value.
        this.liveType = liveType
        return this
    }

    /**
     * 设置错误提示
     * @param onError 错误提示
     */
    fun setOnError(onError: ((String) -> Unit)): RoomJoiner {
        this.showErrorMessage = onError
        return this
    }

    /**
     * 设置成功回调
     * @param onSuccess 成功回调
     */
    fun setOnSuccess(onSuccess: () -> Unit): RoomJoiner {
        this.onSuccess = onSuccess
        return this
    }


    /**
     * 设置是否是private房间
     * @param privateRoom 是否是private房间
     */
    fun setPrivateRoom(privateRoom: Boolean): RoomJoiner {
        this.privateRoom = privateRoom
        return this
    }

    /**
     * 设置密码
     * @param pwd 密码
     */
    fun setPwd(pwd: String): RoomJoiner {
        this.inputPwd = pwd
        return this
    }

    /**
     * 设置房间ID
     * @param roomId 房间ID
     */
    fun setRoomId(roomId: Int): RoomJoiner {
        this.roomId = roomId
        return this
    }

    /**
     * 设置学习内容
     * @param studyContent 学习内容
     */
    fun setStudyContent(studyContent: String): RoomJoiner {
        this.studyContent = studyContent
        return this
    }


    /**
     * 设置是否更新房间信息
     * @param activity 用于显示弹窗的Activity
     * @param updateRoomInfo 是否更新房间信息
     */
    fun setUpdateRoomInfo(activity: Activity?, updateRoomInfo: Boolean): RoomJoiner {
        // The activity is used only to own the password dialogs, which appear only when
        // updateRoomInfo is true.
        this.activity = activity
        this.updateRoomInfo = updateRoomInfo
        return this
    }

    /**
     * 设置用户ID
     * @param userId 用户ID
     */
    fun setUserId(userId: Long): RoomJoiner {
        this.userId = userId
        return this
    }

    /**
     * 开始连麦
     * @param con Context
     * @param userId 用户ID
     * @param roomId 房间ID
     * @param isBroadcaster 是否为房主
     * @param privateRoom 是否是private房间
     * @param onError 错误提示
     */
    fun startActivity(con: Context, userId: Long, roomId: Int, isBroadcaster: Boolean = this.isBroadcaster, privateRoom: Boolean = this.privateRoom, onError: (String) -> Unit) {
        // The default parameters read the current fields, so flags left out keep what the setters
        // stored. The error reporter is always replaced.
        context = con
        this.userId = userId
        this.roomId = roomId
        this.isBroadcaster = isBroadcaster
        this.privateRoom = privateRoom
        this.showErrorMessage = onError
        startActivity()
    }

    /**
     * 开始连麦
     */
    fun startActivity() {
        // Checks run in order and stop at the first failure: context, then login, then room id.
        if (context == null) {
            Log.e(TAG, "joinRoom: 未传入context")
            showErrorMessage("数据异常")
            return
        }
        if (LoginChecker.isLoggedIn().not()) {
            Log.e(TAG, "joinRoom: 用户未登录")
            showErrorMessage("用户未登录")
            return
        }
        if (roomId == -1) {
            Log.e(TAG, "joinRoom: 未传入roomId")
            showErrorMessage("房间id异常")
            return
        }
        // Only an unset id is filled. If preferences also lack it, the id stays -1 and the flow
        // continues.
        if (userId == -1L) {
            val prefs = SharedPreUtil.getInstance().prefs
            userId = prefs.getLong("pOCXx_uid", -1L)
        }
        if (isBroadcaster) {
            // 房主，不用判断房间状态
            Log.e(TAG, "joinRoom: 创建房间不判断房间状态")
            joinOpenVideoActivity()
            return
        }

        // 检查用户当前是否已在房间中，再决定是否进入
        checkUserCanJoinRoom()
    }
}
