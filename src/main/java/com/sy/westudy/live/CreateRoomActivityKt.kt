/*
 * Runs the screen where a user configures and creates a study live room (room type tab, name,
 * study content, mic headcount, optional 4-digit password, cover image, auto-accept switch), then
 * hands off to RoomJoiner. A create tap flows through a chain of callbacks: the isCreating guard,
 * the LiveSpeakPermission check, a learn-time refresh of isOnlyPrivateRoom, newCreateRoomClick,
 * the real-name agreement check, local validation, WsHttpApi.createRoom, and finally
 * createRoomV3onSuccess. Every failure branch in that chain calls resetCreateState so the create
 * button becomes usable again. roomType always equals the selected tab index and is changed only
 * by tabSelect, which also rebuilds the type-dependent UI. Settings are read from
 * SharedPreferences in onCreate and written back only after a successful create.
 */
package com.sy.westudy.live

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.toColorInt
import androidx.core.view.WindowCompat

import app.api2.LiveSpeakPermission
import app.api2.PermissionUtil
import app.api2.PhotoPickerUtil
import app.api2.ScreenUtil
import app.api2.WsHttpApi
import app.binding.CheckableItemBinding
import app.binding.ItemIconsBinding
import app.binding.LearnTimeBinding

import com.bumptech.glide.Glide
import com.kongzue.dialogx.interfaces.OnBindView
import com.sy.westudy.R
import com.sy.westudy.live.bean.LearnTime
import com.sy.westudy.live.bean.LiveResponse
import com.sy.westudy.user.activity.FaceRecognitionAlertActivity
import com.sy.westudy.user.activity.IdentityVerificationActivityKt2
import com.sy.westudy.user.bean.BindingIdcardBean
import com.sy.westudy.user.bean.LivePermissionReasonCode
import com.sy.westudy.user.bean.PersonalInfo
import com.sy.westudy.utils.SharedPreUtil

import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.kongzue.dialogx.dialogs.PopMenu
import com.kongzue.dialogx.dialogs.TipDialog

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.asRequestBody

import com.jaeger.library.StatusBarUtil

import com.kongzue.dialogx.dialogs.PopNotification

import app.diary.ui.TabItem

import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener

import java.io.File

class CreateRoomActivityKt : AppCompatActivity(){
    val TAG = "CreateRoomActivityKt"
    /**
     * Tab order defines roomType. Index 1 is the solo room (no mic picker, sent as a private room)
     * and index 2 is the password room (password row shown, VIP required); updateTabAccessibility
     * also indexes this array.
     */
    private  val mTitles = arrayOf("多人房", "单人房", "密码房", "好友房")
    private val photoPickerUtil : PhotoPickerUtil = PhotoPickerUtil()
    /**
     * This is the room type sent to createRoom. It mirrors the tab index and is set only in
     * tabSelect, so it defaults to 0 until a tab is chosen.
     */
    private var roomType = 0
    /**
     * Mic limit sent as micNum. The picker keeps it in the range 2..4, and it is restored from
     * "lastRoomHeadcount" (default 4) in onCreate. It is kept while the solo tab is shown, but
     * bindMicNumPicker(false) hides the picker then.
     */
    private var headcount = 4
    /**
     * Starts from the intent extra, then is overwritten by getLearnTimeState before every create
     * attempt. When true, newCreateRoomClick forces the solo tab instead of creating.
     */
    private var isOnlyPrivateRoom = false
    private var isOnlyPrivateRoomMsg = ""
    /**
     * Stays -1 when the intent carries no "id". It is also part of the per-user SharedPreferences
     * key in showSoloRoomRuleDialog.
     */
    var userId: Long = -1
    var name = ""
    var phone = ""
    /**
     * Cover URL. An empty value blocks creation and opens the picker. onCreate replaces it with
     * the cached "lastRoomAvatarUrl" when that is non-empty, and uploadImgRequest replaces it with
     * the uploaded URL.
     */
    var avatarUrl = ""
    /**
     * Re-read from searchInput on each create attempt, falling back to this default when empty;
     * RoomJoiner receives this field.
     */
    var studyContent = "连麦学习"
    private var popNotification: PopNotification? = null
    /**
     * Holds the action passed to checkStoragePermission, so the permission-result callback can
     * resume it once access is granted.
     */
    private var checkStorage : () -> Unit = {}
    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity reaches STARTED.
     */
    private val requestPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        popNotification?.dismiss()

        if (isGranted) {
            checkStorage()
        } else {
            TipDialog.show(this, "您已拒绝获取存储权限", WaitDialog.TYPE.WARNING)
        }
    }
    /**
     * Starts true, so setupPasswordToggle first renders the password digits in plain text with the
     * cyan eye icon.
     */
    private var isPwdVisible = true
    private var autoAccept = false
    private var isVip = false
    /**
     * Separates "VIP status unknown" from "not VIP" for the status text. isVip stays false until
     * getHomeSelfInfo succeeds, so a password room cannot be created before then.
     */
    private var vipInfoLoaded = false
    /**
     * Blocks repeat taps on the create button. It is set in the click handler and cleared only by
     * resetCreateState; the success path finishes the activity instead.
     */
    private var isCreating = false
    private var _binding: LearnTimeBinding? = null
    /**
     * Throws if used before onCreate inflates the layout, so every bind access must happen after
     * that point.
     */
    private val bind get() = _binding!!

    /**
     * Both modes stay numeric, and only the password variation masks the digits. Changing
     * inputType moves the cursor, so the selection is saved first and restored; coerceAtLeast(0)
     * covers the -1 selectionStart returned when there is no selection.
     */
    private fun applyPasswordVisibility() {
        val type = if (isPwdVisible)
            InputType.TYPE_CLASS_NUMBER
        else
            InputType.TYPE_CLASS_NUMBER or
                    InputType.TYPE_NUMBER_VARIATION_PASSWORD
        val sel = bind.secondInput.selectionStart
        bind.secondInput.inputType = type
        bind.secondInput.setSelection(sel.coerceAtLeast(0))
        bind.badgeIcon.setImageResource(
            if (isPwdVisible) R.drawable.icon_yanjing_cyan
            else R.drawable.icon_yanjing_gray
        )
        bind.badgeFrame.contentDescription = if (isPwdVisible) "隐藏密码" else "显示密码"
    }

    /**
     * Enabled attaches the same picker to both footerLayout and leftFrame. Disabled hides
     * leftFrame and detaches both listeners, which is what tabSelect does for the solo tab, where
     * the headcount is fixed to "1 person" text.
     */
    private fun bindMicNumPicker(enabled: Boolean) {
        if (enabled) {
            bind.leftFrame.visibility = View.VISIBLE
            bind.footerLayout.isClickable = true
            bind.leftFrame.isClickable = true
            bind.footerLayout.setOnClickListener { showMicNumPicker() }
            bind.leftFrame.setOnClickListener { showMicNumPicker() }
            bind.leftFrame.contentDescription = "选择连麦人数上限，当前 ${headcount} 人"
        } else {
            bind.leftFrame.visibility = View.GONE
            bind.footerLayout.isClickable = false
            bind.leftFrame.isClickable = false
            bind.footerLayout.setOnClickListener(null)
            bind.leftFrame.setOnClickListener(null)
            bind.leftFrame.contentDescription = "连麦人数上限：仅自己 · 1 人"
        }
    }

    /**
     * Stores the callback before branching, because the permission launcher resumes through
     * checkStorage. Any earlier explanation notification is dismissed first so that only one stays
     * on screen.
     */
    private fun checkStoragePermission(callback: () -> Unit){
        checkStorage = callback
        // 检查权限是否已被授予
        if (PermissionUtil.hasReadMediaPermission(this)) {
            checkStorage()
        } else {
            popNotification?.dismiss()
            popNotification = PopNotification
                .show("存储权限使用说明:", "当您使用APP时，会在注册、资料编辑、发布学习圈、更换背景、举报时访问存储权限。不授权上述权限，不影响APP其他功能使用。").noAutoDismiss()

            // 请求权限
            requestPermissionLauncher.launch(PermissionUtil.readPermission())
        }
    }

    /**
     * With the default no-op callback (the onCreate call), a denied user just sees the reason
     * dialog on entry. With the create-button callback, creation continues only when allowed. On
     * denial the WaitDialog is closed and an item_icons dialog is styled by reasonCode; every
     * button wired here calls resetCreateState, so the create button is re-enabled whichever one
     * is tapped.
     */
    private fun getPersonInfoRequest(callback: () -> Unit = {}) {
        LiveSpeakPermission.INSTANCE.checkSpeakPermission { allowed, reasonCode, reasonMsg ->
            Log.d(TAG, "getPersonInfoRequest: allowed:$allowed reasonCode:$reasonCode reasonMsg:$reasonMsg")
            if (allowed) {
                callback()
                return@checkSpeakPermission
            } else {
                WaitDialog.dismiss()
                CustomDialog.build().apply {
                    setMaskColor("#6D000000".toColorInt())
                    setWidth((ScreenUtil.getScreenWidth(this@CreateRoomActivityKt) * 0.7).toInt())
                    setCustomView(object :
                        OnBindView<CustomDialog>(R.layout.item_icons){
                        override fun onBind(dialog: CustomDialog, v: View) {
                            val w = ItemIconsBinding.bind(v)
                            // The close icon is wired for every reasonCode, including codes that
                            // match no branch below.
                            w.icon.setOnClickListener { dialog.dismiss(); resetCreateState() }
                            w.nickName.text = reasonMsg
                            when (reasonCode) {
                                // NOT_REAL_NAME keeps the layout's own button text and routes to
                                // identity verification.
                                LivePermissionReasonCode.NOT_REAL_NAME ->
                                    w.task.setOnClickListener {
                                        dialog.dismiss(); resetCreateState()
                                        startActivity(Intent(this@CreateRoomActivityKt, IdentityVerificationActivityKt2::class.java))
                                    }
                                LivePermissionReasonCode.FACE_NOT_VERIFIED ->{
                                    w.task.text = "立即核验"
                                    w.task.setOnClickListener {
                                        dialog.dismiss(); resetCreateState()
                                        val intent = Intent(this@CreateRoomActivityKt, FaceRecognitionAlertActivity::class.java)
                                        // FaceRecognitionAlertActivity receives type "live", the
                                        // same extra openIdentityVerification passes.
                                        intent.putExtra("type", "live")
                                        startActivity(intent)
                                    }
                                }
                                // The remaining branches switch to a white card and hide
                                // menuMiddle. FACE_REVIEWING reveals menuLeft, while the branches
                                // below reveal menuRight, and their task button only closes the
                                // dialog.
                                LivePermissionReasonCode.FACE_REVIEWING -> {
                                    w.menuLayout.setBackgroundResource(R.drawable.bg_live_dialog_white)
                                    w.menuMiddle.visibility = View.GONE
                                    w.menuLeft.visibility = View.VISIBLE
                                    w.nickName.setTextColor(Color.parseColor("#534f54"))
                                    w.task.text = "知道了"
                                    w.task.setOnClickListener { dialog.dismiss(); resetCreateState() }
                                }
                                LivePermissionReasonCode.UNDER_16 -> {
                                    w.menuLayout.setBackgroundResource(R.drawable.bg_live_dialog_white)
                                    w.menuMiddle.visibility = View.GONE
                                    w.menuRight.visibility = View.VISIBLE
                                    w.markText.visibility = View.VISIBLE
                                    w.markText.text = "未满16周岁暂不支持上麦"
                                    w.nickName.setTextColor(Color.parseColor("#534f54"))
                                    w.task.text = "继续学习"
                                    w.task.setOnClickListener { dialog.dismiss(); resetCreateState() }
                                }
                                LivePermissionReasonCode.CONSENT_REQUIRED -> {
                                    w.menuLayout.setBackgroundResource(R.drawable.bg_live_dialog_white)
                                    w.menuMiddle.visibility = View.GONE
                                    w.menuRight.visibility = View.VISIBLE
                                    w.nickName.setTextColor(Color.parseColor("#534f54"))
                                    w.task.text = "知道了"
                                    w.task.setOnClickListener { dialog.dismiss(); resetCreateState() }
                                }
                                LivePermissionReasonCode.RISK_USER -> {
                                    w.menuLayout.setBackgroundResource(R.drawable.bg_live_dialog_white)
                                    w.menuMiddle.visibility = View.GONE
                                    w.menuRight.visibility = View.VISIBLE
                                    w.task.text = "知道了"
                                    w.task.setOnClickListener { dialog.dismiss(); resetCreateState() }
                                }
                                else -> {}
                            }
                        }
                    })
                    show()
                }
            }
        }
    }

    /**
     * 单人房限定时切到单人房；否则校验实名协议、房间名称、密码与封面后发起创建房间请求。
     */
    private fun newCreateRoomClick() {
        // Example: with isOnlyPrivateRoom true and the multi-person tab selected (roomType 0), the
        // screen switches to tab 1 both in state (tabSelect) and visually (setCurrentTab),
        // re-enables the button, and shows the solo rule dialog. No request is sent, so the user
        // must tap create again.
        if (isOnlyPrivateRoom && roomType != 1) {
            tabSelect(1)
            bind.tabLayout.setCurrentTab(1)
            resetCreateState()
            showSoloRoomRuleDialog()
            return
        }
        userAgreementDialog {
            // Inputs are read inside the agreement callback, so they reflect the fields at the
            // moment that check finishes.
            studyContent = bind.searchInput.text.toString()
            val roomName = bind.inputEdit.text.toString()
            val micNum = headcount
            val password = bind.secondInput.text.toString()
            // Every validation failure calls resetCreateState before returning, so the button and
            // WaitDialog shown by the click handler are restored.
            if (TextUtils.isEmpty(roomName)) {
                Toast.makeText(applicationContext, "请输入房间名称！", Toast.LENGTH_LONG).show()
                resetCreateState()
                return@userAgreementDialog
            }
            if (studyContent.isEmpty()) {
                studyContent = "连麦学习"
            }
            // Password-room checks run in order: empty, shorter than 4 characters, then VIP. For
            // example, "12" stops at the length check even for a VIP user.
            if (roomType == 2) {
                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(applicationContext, "请输入密码", Toast.LENGTH_LONG).show()
                    resetCreateState()
                    return@userAgreementDialog
                }
                if (password.length < 4) {
                    Toast.makeText(applicationContext, "请输入4位密码", Toast.LENGTH_LONG).show()
                    resetCreateState()
                    return@userAgreementDialog
                }
                if (!isVip) {
                    Toast.makeText(applicationContext, "密码房为VIP功能", Toast.LENGTH_LONG).show()
                    resetCreateState()
                    return@userAgreementDialog
                }
            }
            // Unlike the other failures, a missing cover resets state and then opens the picker
            // straight away.
            if (avatarUrl.isEmpty()) {
                Toast.makeText(applicationContext, "请选择封面", Toast.LENGTH_LONG).show()
                resetCreateState()
                selectAvatar()
                return@userAgreementDialog
            }
            // The response, including server-side rejection codes, is handled by
            // createRoomV3onSuccess. Only transport errors reach onError, which shows the
            // exception message.
            WsHttpApi.createRoom(userId, roomType, roomName, roomName, avatarUrl, studyContent, micNum, password,
                object : WsHttpApi.Callback<LiveResponse>() {
                    override fun onError(t: Throwable) {
                        Toast.makeText(applicationContext, t.message, Toast.LENGTH_LONG).show()
                        resetCreateState()
                    }

                    override fun onSuccess(result: LiveResponse) {
                        createRoomV3onSuccess(result)
                    }
                })
        }
    }

    private fun openIdentityVerification() {
        val intent = Intent(this, IdentityVerificationActivityKt2::class.java)
        intent.putExtra("type", "live")
        startActivity(intent)
    }

    // 需要弹出实名协议时先展示协议，否则直接继续创建流程
    private fun userAgreementDialog(callback: () -> Unit) {
        WsHttpApi.getIdcardInfo(object : WsHttpApi.Callback<BindingIdcardBean>() {
            override fun onError(t: Throwable) {
                if (!isFinishing && !isDestroyed) {
                    callback()
                }
            }

            override fun onSuccess(result: BindingIdcardBean) {
                if (!isFinishing && !isDestroyed) {
                    if (result.isShow == 1) {
                        showAgreementDialog(result, callback)
                        return
                    }
                    callback()
                }
            }
        })
    }

    // 重置创建状态，恢复按钮交互
    private fun resetCreateState() {
        // The flag and the button are restored before dismissing, so they are already reset even
        // if the dismissal throws and is only logged.
        isCreating = false
        bind.titleText.setEnabled(true)
        bind.titleText.setText("创建")
        try {
            WaitDialog.dismiss()
        } catch (e: Exception) {
            Log.w(TAG, "resetCreateState dismiss WaitDialog: ${e.message}")
        }
    }

    fun showAgreementDialog(result: BindingIdcardBean, callback: () -> Unit) {
        // Cancelling the agreement resets the create button. Accepting is left to
        // RealnameAgreementDialog, which receives the pending callback.
        RealnameAgreementDialog.show(this, result, RealnameAgreementDialog.Scene.CREATE_ROOM, callback, onCancel = {
            resetCreateState()
        },hideLoading = true)
    }

    private fun selectAvatar() {
        // Runs in order: storage permission, then square-crop picker, then multipart upload. The
        // file name uses the current millis, so each upload gets a new name.
        checkStoragePermission {
            photoPickerUtil.selectSquareCrop(this){
                val file = File(it)
                // The suffix is the file name's extension, e.g. "cover.png" gives "png". The
                // upload then uses MIME type "image/png" and part name "<millis>.png" under form
                // field "files".
                val suffix = file.extension
                val requestBody =file.asRequestBody("image/$suffix".toMediaTypeOrNull())
                 val body = okhttp3.MultipartBody.Builder()
                     .setType(okhttp3.MultipartBody.FORM)
                     .addFormDataPart(
                         "files",
                         "${System.currentTimeMillis()}.${suffix}",
                         requestBody,
                     )
                     .build()
                uploadImgRequest(body)
            }
        }
    }

    /**
     * Uses the application context so the load is not tied to this activity's lifecycle.
     */
    private fun setAvatar(url:String){
        Glide.with(applicationContext).load(url).into(bind.icon)
    }

    private fun setupPasswordToggle() {
        // Each tap flips visibility and reapplies it. The direct call after the listener syncs the
        // initial UI with isPwdVisible.
        bind.badgeFrame.setOnClickListener {
            isPwdVisible = !isPwdVisible
            applyPasswordVisibility()
        }
        applyPasswordVisibility()
    }

    /**
     * 弹出连麦人数上限选择列表。
     * 选中即写入 headcount 并刷新副标签与 leftFrame 的 contentDescription。
     */
    private fun showMicNumPicker() {
        // The chosen headcount only updates memory and the label here. It is saved to preferences
        // only after a successful create.
        PopMenu
            .show(bind.subtitleText, arrayOf("2人", "3人", "4人")) // 2-4 -> 2人,3人,4人
            .setOverlayBaseView(false)
            .setWidth(210)
            .setAlignGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
            .setOnMenuItemClickListener { _, text, index ->
                bind.subtitleText.text = text // 显示选中项文字
                // For example, tapping "3人" gives index 1, so headcount becomes 3.
                headcount = index + 2 // 选中索引（0,1,2）转换为人数（2,3,4）
                // 刷新 leftFrame contentDescription
                bind.leftFrame.contentDescription = "选择连麦人数上限，当前 ${headcount} 人"
                false
            }
    }

    private fun showSoloRoomRuleDialog(){
        // 若上次勾选了"不再提示"复选框(缓存),则不展示弹窗
        val preferences = SharedPreUtil.getInstance().getPrefs()
        // The key is per user, e.g. userId 42 gives "soloRoomRuleNoMorePrompt_42", so one user's
        // choice does not silence the prompt for another.
        val cacheKey = "soloRoomRuleNoMorePrompt_$userId"
        if (preferences.getBoolean(cacheKey, false)) return

        // post 到主线程，页面未销毁时再弹出
        showSafeDialog {
            CustomDialog.build().apply {
                setMaskColor("#6D000000".toColorInt())
                setWidth((ScreenUtil.getScreenWidth(this@CreateRoomActivityKt) * 0.88).toInt())
                setCustomView(object : OnBindView<CustomDialog>(R.layout.item_checkable_item) {
                    override fun onBind(dialog: CustomDialog, v: View) {
                        val w = CheckableItemBinding.bind(v)
                        w.icon.setOnClickListener { dialog.dismiss() }
                        // The checkbox is honoured only when majorName is tapped; closing with the
                        // icon dismisses without saving the preference.
                        w.majorName.setOnClickListener {
                            if (w.majorCheckbox.isChecked) {
                                preferences.edit().putBoolean(cacheKey, true).apply()
                            }
                            dialog.dismiss()
                        }
                    }
                })
                show()
            }
        }
    }

    private fun showSafeDialog(action: () -> Unit) {
        // Posting defers the action until after the current main-thread work, such as the rest of
        // onCreate. The checks then skip it if the activity or its fragment manager has gone away
        // in the meantime.
        android.os.Handler(android.os.Looper.getMainLooper()).post {
            if (!isFinishing && !isDestroyed && !supportFragmentManager.isDestroyed) {
                action()
            }
        }
    }

    /**
     * Accepts null, because callers pass server messages and exception messages that may be
     * absent.
     */
    private fun toast(s: String?) {
        Toast.makeText(applicationContext, s, Toast.LENGTH_LONG).show()
    }

    /**
     * 拉取个人信息，缓存 leave，并更新 VIP 状态与手机号。
     */
    fun getHomeSelfInfo() {
        // Success stores "leave" in preferences, sets isVip from vipStatus == 1, and marks the
        // info as loaded before refreshing the status bar. Failure marks it as not loaded and only
        // rewrites the status text when the password tab is currently selected.
        WsHttpApi.getSelfHomeInfo(object: WsHttpApi.Callback<PersonalInfo>(){
            override fun onError(e: Throwable) {
                vipInfoLoaded = false
                if (roomType == 2) bind.statusText.text = "密码房为 VIP 专属功能"
            }

            override fun onSuccess(data: PersonalInfo) {
                val remainingLeave = data.leave
                SharedPreUtil.getInstance().getPrefs().edit().putInt("leave", remainingLeave).apply()
                isVip = data.vipStatus==1
                phone = data.phone ?: ""
                vipInfoLoaded = true
                updateVipStatusBar()
            }
        })

    }

    /**
     * 根据当前房间类型刷新 footerFrame（密码房专属）的可见性与状态文案。
     * - 密码房 (roomType == 2)：显示 footerFrame，文案依据 VIP 信息状态切换
     * - 其他房间类型：隐藏 footerFrame
     */
    private fun updateVipStatusBar() {
        // Example: roomType 2, info loaded, vipStatus 0 shows the "not activated" text. Any other
        // room type hides footerFrame entirely.
        if (roomType != 2) {
            bind.footerFrame.visibility = View.GONE
            return
        }
        bind.footerFrame.visibility = View.VISIBLE
        bind.statusText.text = when {
            !vipInfoLoaded -> "密码房为 VIP 专属功能"
            isVip          -> "密码房为 VIP 专属 · 已开通 ✓"
            else           -> "密码房为 VIP 专属 · 未开通"
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        // setStatusBar runs before setContentView. The binding is inflated before any bind access,
        // and the intent extras are read before cached preferences are applied over them.
        super.onCreate(savedInstanceState)
        setStatusBar()
        _binding = LearnTimeBinding.inflate(layoutInflater)
        setContentView(bind.root)


        userId = intent.getLongExtra("id", -1)
        name = intent.getStringExtra("name") ?: ""
        avatarUrl = intent.getStringExtra("avatarUrl") ?: ""
        isOnlyPrivateRoom = intent.getBooleanExtra("isOnlyPrivateRoom",false)
        isOnlyPrivateRoomMsg = intent.getStringExtra("isOnlyPrivateRoomMsg") ?: ""
        // 读取缓存的房间设置
        val preferences = SharedPreUtil.getInstance().getPrefs()

        // 封面：优先使用上次保存的封面
        val cachedAvatar = preferences.getString("lastRoomAvatarUrl", "")
        // A cached cover from the last successful create takes priority over the avatarUrl passed
        // in the intent.
        if (!cachedAvatar.isNullOrEmpty()) {
            avatarUrl = cachedAvatar!!
        }

        // 自动上麦开关
        autoAccept = preferences.getBoolean("switchAutoMic", false)
        bind.toggleSwitch.setChecked(autoAccept)
        // 更新封面显示
        setAvatar(avatarUrl)
        // ─── 绑定数据 ───────────────────────────────────────
        headcount = preferences.getInt("lastRoomHeadcount",4)
        bind.subtitleText.setText("${headcount}人")
        val cachedRoomName = preferences.getString("lastRoomName","")
        if (!cachedRoomName.isNullOrEmpty()) {
            bind.inputEdit.setText(cachedRoomName)
        } else {
            // Without a cached name, the default uses the first two characters of name, e.g. "张三丰"
            // gives "张三的自习室"; an empty name yields just the suffix.
            bind.inputEdit.setText("${name.take(2)}的自习室")
        }
        // 恢复上次学习项目
        val cachedStudyContent = preferences.getString("lastRoomStudyContent","")
        if (!cachedStudyContent.isNullOrEmpty()) {
            bind.searchInput.setText(cachedStudyContent)
        }

        // ─── TabLayout ──────────────────────────────────────
        bind.tabLayout.setTabData(
            mTitles.mapTo(ArrayList<CustomTabEntity>()) { title ->
                if (title == "密码房") TabItem(title, R.mipmap.ic_lock_tab, R.mipmap.ic_lock_tab)
                else TabItem(title, 0, 0)
            }
        )
        // Only new selections rebuild the UI; reselecting the current tab does nothing.
        bind.tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                Log.d(TAG, "onTabSelect: position:$position")
                tabSelect(position)
            }

            override fun onTabReselect(position: Int) {

            }

        })

        // tabSelect is not run for tab 0 at startup, so these two calls set up the picker and
        // password toggle directly, while the header and summary texts are not set here.
        bindMicNumPicker(true)
        setupPasswordToggle()

        // ─── 一起学 switchFrame：点击聚焦并弹出键盘 ─────────
        bind.switchFrame.setOnClickListener {
            bind.searchInput.requestFocus()
            // The keyboard request is posted so it runs after the focus change has been applied.
            bind.searchInput.post {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE)
                        as InputMethodManager
                imm.showSoftInput(bind.searchInput, InputMethodManager.SHOW_IMPLICIT)
            }
        }

        // ─── 自动上麦开关状态记忆 ────────────────────────────
        bind.toggleSwitch.setChecked(preferences.getBoolean("switchAutoMic", false))
        bind.toggleSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (!isChecked){
                autoAccept = false
                bind.toggleSwitch.setChecked(false)
                preferences.edit().putBoolean("switchAutoMic", false).apply()
            }else{
                autoAccept = true
                bind.toggleSwitch.setChecked(true)
                preferences.edit().putBoolean("switchAutoMic", true).apply()
            }
        }

        // Runs the speak-permission check with no continuation, so a denied user sees the reason
        // dialog on entry, and starts loading VIP info in parallel.
        getPersonInfoRequest()
        getHomeSelfInfo()

        // ─── 创建按钮 ───────────────────────────────────────
        bind.titleText.setOnClickListener {
            // Re-entry is ignored while a create attempt is running, and the button is also
            // disabled until resetCreateState or finish.
            if (isCreating) return@setOnClickListener
            isCreating = true
            // 创建进行中：禁用创建按钮，防止重复提交
            bind.titleText.isEnabled = false
            bind.titleText.text = "创建中…"
            WaitDialog.show(this, "请稍候…")
            // 连麦权限校验通过后再拉取学习时长信息
            getPersonInfoRequest {
                // Refreshes the solo-only restriction from the server right before validation, so
                // newCreateRoomClick acts on current values rather than the intent extras.
                WsHttpApi.getLearnTimeState(userId, object : WsHttpApi.Callback<LearnTime>(){
                    override fun onError(e: Throwable) {
                        resetCreateState()
                        Toast.makeText(this@CreateRoomActivityKt, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show()
                    }

                    override fun onSuccess(data: LearnTime) {
                        // When the activity is finishing, the result is dropped without resetting
                        // state, since the screen is going away.
                        if(!isFinishing && !isDestroyed){
                            isOnlyPrivateRoom = data.isOnlyPrivateRoom ?: false
                            isOnlyPrivateRoomMsg = data.isOnlyPrivateRoomMsg ?: ""
                            newCreateRoomClick()
                        }
                    }
                })

            }
        }

        // ─── 封面选择 ───────────────────────────────────────
        bind.icon.setOnClickListener { selectAvatar() }
        bind.headerLayout.setOnClickListener { selectAvatar() }
        // ─── 房间名称 rightFrame：点击聚焦并弹出键盘 ───────────
        bind.rightFrame.setOnClickListener {
            bind.inputEdit.requestFocus()
            bind.inputEdit.post {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE)
                        as InputMethodManager
                imm.showSoftInput(bind.inputEdit, InputMethodManager.SHOW_IMPLICIT)
            }
        }

        // ─── 关闭 ───────────────────────────────────────────
        bind.contentFrame.setOnClickListener { finish() }


        // The solo restriction from the intent is applied at startup; the rule dialog is posted
        // and appears after onCreate completes.
        if (isOnlyPrivateRoom){
            tabSelect(1)
            bind.tabLayout.setCurrentTab(1)
            showSoloRoomRuleDialog()
        }
        // The content is drawn edge to edge behind a transparent navigation bar.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.setNavigationBarColor(Color.TRANSPARENT)
    }

    fun createRoomV3onSuccess(result: LiveResponse) {
        // Late responses after the activity is finishing or destroyed are ignored.
        if (isFinishing || isDestroyed) return
        val code = result.code
        when(code){
            0 ->{
                val data = result.data
                // Code 0 without data is treated as an error and resets the button.
                if(data == null){
                    toast("未知错误")
                    resetCreateState()
                    return
                }

                // 房间创建成功后，将房间设置缓存到首选项
                SharedPreUtil.getInstance().getPrefs().edit().also {
                    it.putString("lastRoomAvatarUrl", avatarUrl)
                    it.putString("lastRoomName", bind.inputEdit.text.toString())
                    // This local holds the raw input and exists only inside this block. The
                    // RoomJoiner call below uses the field, which newCreateRoomClick already
                    // filled with the fallback when empty.
                    val studyContent = bind.searchInput.text.toString()
                    if (studyContent.isNotEmpty()) {
                        it.putString("lastRoomStudyContent", studyContent)
                    }
                    it.putInt("lastRoomHeadcount", headcount)
                    it.putBoolean("switchAutoMic", autoAccept)
                    it.apply()
                }

                RoomJoiner()
                    .setContext(this)
                    .setRoomId(data.channelId.toInt())
                    .setUserId(userId)
                    .setPrivateRoom(roomType==1) // 是否为私有房间
                    .setBroadcaster(true) // 是否为广播者
                    .setLiveType(data.type.toInt()) // 直播类型
                    .setStudyContent(studyContent)
                    .setAutoAccept(autoAccept)
                    .setOnError { toast(it) }
                    .startActivity()
                // Finishing after launching the room removes this screen from the back stack.
                finish()
            }
            // Each of the codes 19000, 19001 and 19003 shows its own fixed message and resets. Any
            // other non-zero code shows the server's message.
            19000 ->{
                toast("每天免费机会已用尽，购买VIP会员即可创建房间")
                resetCreateState()
                return
            }
            19001 ->{
                toast("非vip会员不能创建房间")
                resetCreateState()
                return
            }
            19003 ->{
                toast("本月的连麦时长已经用尽，暂时无法创建房间。请合理安排学习时间。详细使用情况请在我的界面中查看。")
                resetCreateState()
                return
            }
            else -> {
                toast(result.message)
                resetCreateState()
            }
        }


    }

    @SuppressLint("SetTextI18n")
    fun tabSelect(position: Int) {
        // Called both by the tab listener and directly (onCreate, newCreateRoomClick). Direct
        // calls must be paired with setCurrentTab so the tab strip matches roomType.
        roomType = position
        // 仅密码房 (roomType == 2) 保留密码框内容，其他房型清空
        if (position != 2) {
            bind.secondInput.setText("")
        }

        when(position){
            0 -> {
                updateTypeHeader(R.drawable.ic_public, "公开自习室", "其他人可自由进入 · 无密码 · 无 VIP 门槛")
                updateTextView(bind.summaryText,
                    "①自己当房主，其他人可自由进入房间，画面彼此可见\n②连麦人数上限可设 2 / 3 / 4 人，与房间内麦位联动\n③可录制本地延时 Vlog，录满 20 分钟自动保存，切后台将暂停"
                )
                // toolbarLayout and divider, which frame the password row, are shown only on tab
                // 2. detailLayout is hidden only on the solo tab.
                bind.toolbarLayout.visibility = View.GONE
                bind.divider.visibility = View.GONE
                bind.detailLayout.visibility = View.VISIBLE
                bindMicNumPicker(true)
                 // Tabs other than solo restore the stored headcount label, because the solo tab
                 // overwrote it with fixed text.
                 bind.subtitleText.setText("${headcount}人")
            }
            1 -> {
                updateTypeHeader(R.drawable.ic_solo, "一个人安静学", "单人房 · 无密码 · 无 VIP 门槛")
                updateTextView(bind.summaryText,
                    "①自己一个人开启视频学习，房主画面不公开展示\n②房间不设密码、无 VIP 门槛，本页无需设置连麦人数\n③可录制本地延时 Vlog，录满 20 分钟自动保存，切后台将暂停"
                )
                bind.toolbarLayout.visibility = View.GONE
                bind.divider.visibility = View.GONE
                bind.detailLayout.visibility = View.GONE
                bindMicNumPicker(false)
                bind.subtitleText.setText("仅自己 · 1 人")
            }
            2 -> {
                updateTypeHeader(R.drawable.ic_lock_home, "密码自习室 · VIP 专属", "凭 4 位数字口令进入 · 仅 VIP 可创建")
                updateTextView(bind.summaryText,
                    "①其他人需输入 4 位数字密码才能进入房间\n②密码房为 VIP 功能，仅 VIP 可创建\n③可录制本地延时 Vlog，录满 20 分钟自动保存，切后台将暂停"
                )
                bind.toolbarLayout.visibility = View.VISIBLE
                bind.divider.visibility = View.VISIBLE
                bind.detailLayout.visibility = View.VISIBLE
                bindMicNumPicker(true)
                bind.subtitleText.setText("${headcount}人")
            }
            3 ->{
                updateTypeHeader(R.drawable.ic_friend_room, "好友自习室", "仅好友可进入 · 无密码 · 无 VIP 门槛")
                updateTextView(bind.summaryText,
                    "①仅你的好友可以进入，好友在 APP 首页可一键进入\n②好友房不设密码、无 VIP 门槛\n③可录制本地延时 Vlog，录满 20 分钟自动保存，切后台将暂停"
                )
                bind.toolbarLayout.visibility = View.GONE
                bind.divider.visibility = View.GONE
                bind.detailLayout.visibility = View.VISIBLE
                bindMicNumPicker(true)
                bind.subtitleText.setText("${headcount}人")
            }
        }

        // Runs for every tab, so switching away from the password tab hides the VIP footer.
        updateVipStatusBar()
        // 更新辅助功能标签
        updateTabAccessibility(position)
    }

    private fun updateTypeHeader(iconRes:Int,value:String,label:String){
        bind.arrowIcon.setImageResource(iconRes)
        bind.valueText.text = value
        bind.labelText.text = label
    }

    /**
     * 切换房间类型后，对 tpiText 做透明度过渡动画：
     * 先用 150ms 淡出当前文字，再切换文字并用 150ms 淡入新内容。
     */
    private fun updateTextView(view: TextView, value: String) {
        // The text is swapped only when the fade-out ends, so the full transition takes 300 ms and
        // the old text stays visible until the midpoint.
        val fadeOut = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f).apply { duration = 150 }
        fadeOut.addListener(object : android.animation.AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: android.animation.Animator) {
                view.text = value
                val fadeIn = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).apply { duration = 150 }
                fadeIn.start()
            }
        })
        fadeOut.start()
    }

    /**
     * 更新 TabLayout 的辅助功能标签文本
     * 在 Tab 切换后由 tabSelect 调用，为 TalkBack 用户提供当前选中项的上下文
     * @param selectedIndex 当前选中的 Tab 索引
     */
    private fun updateTabAccessibility(selectedIndex: Int) {
        val tabCount = mTitles.size
        val tabTitle = mTitles[selectedIndex]
        // Example: selectedIndex 2 gives a description naming the password tab as the 3rd of 4
        // tabs.
        bind.tabLayout.contentDescription = "$tabTitle，已选中，第 ${selectedIndex + 1} 个标签，共 $tabCount 个"
    }

    private fun uploadImgRequest(body: okhttp3.MultipartBody){
        WaitDialog.show(this, "请稍候...")
        // On success, the preview and avatarUrl switch to the returned URL. That URL is persisted
        // only after a later successful create.
        WsHttpApi.uploadStudyRoomCover(body, object : WsHttpApi.Callback<String>() {
            override fun onSuccess(data: String) {
                WaitDialog.dismiss()
                TipDialog.show(this@CreateRoomActivityKt, "上传成功", WaitDialog.TYPE.SUCCESS)
                avatarUrl = data
                setAvatar(avatarUrl) // 更新封面预览
            }
            override fun onError(e: Throwable) { TipDialog.show(this@CreateRoomActivityKt,e.message,WaitDialog.TYPE.ERROR) }
        })

    }


    fun setStatusBar() {
        // Called in onCreate before the layout is set.
        StatusBarUtil.setTransparentForImageView(this, null)
        StatusBarUtil.setLightMode(this)
    }
}
