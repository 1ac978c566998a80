/*
 * Runs a group chat screen. It binds to a socket service, shows a pager holding the chat fragment
 * plus either a clock-in ranking or a member-diary fragment, and sends text, image and recall
 * messages as JSON over the bound socket. Group info and the member list come over HTTP, and the
 * members become a letter-grouped list that feeds the @-mention dialog. Mentions live both as
 * MentionSpan marks in the input text and as (nickname, userId) pairs in a list, and a text
 * watcher keeps the list in step with the spans. Keyboard changes and pager-page changes resize
 * the pager, and the app-bar offset switches the header between a light and a dark look.
 */
package com.sy.westudy.group.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.net.ConnectivityManager
import android.os.IBinder
import android.text.Editable
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ReplacementSpan
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.api.GroupApi
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.github.promeg.pinyinhelper.Pinyin
import com.google.android.material.appbar.AppBarLayout
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.dialogs.PopNotification
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.kongzue.dialogx.util.TextInfo
import com.luck.picture.lib.entity.LocalMedia
import com.sy.westudy.R
import com.sy.westudy.activities.BaseActivity
import com.sy.westudy.diary.activity.ImageCompressor
import com.sy.westudy.group.bean.GroupInfo
import com.sy.westudy.group.bean.GroupInfoResponse
import com.sy.westudy.group.bean.GroupMemberResponse
import com.sy.westudy.group.bean.GroupUser
import com.sy.westudy.live.bean.SocketMessage
import com.sy.westudy.live.service.GlobalSocketService
import com.sy.westudy.live.socket.LiveMessageSocket
import com.sy.westudy.message.bean.MessageConstants
import com.sy.westudy.user.activity.IdentityVerificationActivityKt2
import com.sy.westudy.user.bean.PersonalInfo
import com.sy.westudy.utils.SharedPreUtil
import com.sy.westudy.widgets.ConfirmDialog
import app.binding.CollapsingPagerBinding
import app.diary.group.ClockInRankFragment
import app.diary.group.DiscussChatFragment
import app.diary.group.GroupDiaryFragment
import app.group.bean.GroupMember
import com.sy.westudy.widgets.MentionDialog
import com.sy.westudy.networklib.NetworkType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.invite.InviteShareDialog
import com.jaeger.library.StatusBarUtil
import app.diary.ui.TabItem
import app.api2.ApiClient
import app.api2.DensityUtil
import app.api2.KeyboardVisibilityDetector
import app.api2.LiveSpeakPermission
import app.api2.PermissionUtil
import app.api2.PhotoPickerUtil
import app.api2.WsHttpApi
import java.io.File
import java.util.ArrayList
import java.util.Locale
import kotlin.math.abs

/**
 * binding is only assigned inside the setContentView override, so every handler and loader that
 * touches binding depends on that override having run first.
 */
class GroupMemActivityKt : BaseActivity()  {

    val TAG = "GroupMemActivityKt"

    // View Binding
    private lateinit var binding: CollapsingPagerBinding

    // Socket Service Connection
    private var globalSocketService: GlobalSocketService? = null
    /**
     * Taken from the service once, on connect. It stays null until then, and sendJson returns
     * false while it is null or not open.
     */
    private var liveMessageSocket: LiveMessageSocket? = null
    /**
     * Connection handed to bindService in initSocketService and released by unbindService in
     * destroyViewAndThing.
     */
    private val socketConnection = object : ServiceConnection {

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Log.e("DiscussMemActivity", "服务与活动成功绑定")
            // The cast expects the binder to be a GlobalSocketService.JWebSocketClientBinder. Any
            // other binder type throws ClassCastException here.
            globalSocketService =  (service as GlobalSocketService.JWebSocketClientBinder).service
            liveMessageSocket = globalSocketService?.liveMessageSocket
        }

        // Only logs. globalSocketService and liveMessageSocket keep their previous references
        // after a disconnect.
        override fun onServiceDisconnected(name: ComponentName) {
            Log.e("DiscussMemActivity", "服务与活动绑定断开")
        }
    }


    /**
     * Null until loadGroupInfo succeeds and applyGroupInfo stores the result. The share dialog
     * receives whatever value is held at click time, including null.
     */
    private var groupInfo: GroupInfo? = null
    /**
     * Created lazily by showMentionDialog and kept after dismissal. loadGroupMembers pushes fresh
     * member data into it only if it already exists.
     */
    var mentionDialog: MentionDialog? = null
        private set
    /**
     * Starts as null, so the first app-bar offset callback always matches one branch and applies a
     * theme.
     */
    private var appBarState: AppBarState? = null
    /**
     * Copied from the group info and passed on to the group info screen.
     */
    private var isBuilder: Boolean = false


    /**
     * First read from the intent, then overwritten by loadGroupType when the server answers with
     * code 0. It is sent in the extras of every text and image message.
     */
    private var groupType:Int = 0

    /**
     * Set by a tab click so that onPageSelected does not write the position back to the tab
     * layout. It is cleared after every page change.
     */
    private var isTabSelectedByUser = false

    private var isClockInGroup: Boolean = false

    /**
     * Stays false until the real-name check reports back. sendText refuses to send while it is
     * false.
     */
    private var isRealNameVerified: Boolean = false

    private var keyboardHeight = 0
    private var isKeyboardVisible = false
    /**
     * Mirrors the pager position set by onInputModeChanged. Pager height is only recomputed for
     * the keyboard while this is 0, the chat page.
     */
    private var inputMode = 0 // 0: 输入状态，1：切换的ViewPager面板状态
    /**
     * Used as the page size when fetching members. It stays 0 until applyGroupInfo sets it.
     */
    private var memberCount:Int = 0
    /**
     * Assigned in initFragments. setListener in initViewsAndEvents and adjustPagerHeight both need
     * that assignment to have happened.
     */
    private lateinit var discussGroupChatFragment: DiscussChatFragment

    // region 声明数据字段
    private val tabTitles = mutableListOf<String>("群聊")

    private val imagePicker = PhotoPickerUtil()


    /**
     * Pager pages in order: index 0 is always the chat fragment, and index 1 depends on
     * isClockInGroup.
     */
    private val fragments = mutableListOf<Fragment>()

    /**
     * -1 when the preference key is absent. The value is sent as fromUserId and used in every
     * group API call.
     */
    private var currentUserId: Long = -1

    private var nickname = ""
    private var avatarUrl = ""
    private var userName = ""
    private var phone = ""

    private var groupId = ""

    private var groupName = ""

    /**
     * Filled by the compressor in uploadImages and read by uploadSelectedImages. It is cleared
     * only after a fully successful image send.
     */
    private val selectedImages = mutableListOf<File>()
    /**
     * Pairs of (nickname, userId as a string). Duplicates are kept out by comparing the userId,
     * and the text watcher drops a pair once its span is gone from the input.
     */
    private val mentions = mutableListOf<Pair<String, String>>()
    private val imageUploader = ImageCompressor()


    private var storagePermissionDialog: PopNotification? = null
    /**
     * Holds the action of the most recent checkStoragePermission call. onPermissionResult runs it
     * once the grant arrives, and every new check replaces it.
     */
    private var storagePermissionCallback: () -> Unit = {}
    /**
     * Registered while the activity is being constructed, as the Activity Result API requires
     * registration before the activity is started.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission(),
            ::onPermissionResult
        )


    /**
     * Empty until loadGroupMembers succeeds, so an @ typed before then opens the dialog with no
     * members.
     */
    private var groupedMembers = listOf<GroupedMemberItem>()


    /**
     * Order matters. initDataAndListeners reads groupId and isClockInGroup from the intent before
     * initFragments uses them, and the chat fragment's listener can only be set after
     * initFragments assigns it.
     */
    override fun initViewsAndEvents() {
        initSocketService()
        initDataAndListeners()
        initFragments()
        discussGroupChatFragment.setListener { nickname, userId ->
            onMentionSelected(nickname, userId)
        }
        registerKeyboardListener()
    }

    fun initSocketService() {
        val socketIntent = Intent(this, GlobalSocketService::class.java)
        bindService(socketIntent, socketConnection, Context.BIND_AUTO_CREATE)
    }


    /**
     * Builds the two pages, wires tab and pager together in both directions, and hooks the app-bar
     * offset listener.
     */
    private fun initFragments() {
        //创建群聊Fragment
        discussGroupChatFragment = DiscussChatFragment.newInstance(groupId )
        fragments.add(discussGroupChatFragment)

        // Clock-in groups get the ranking page and all other groups get the member diary page.
        // Each branch adds one fragment and its matching title.
        if (isClockInGroup) {
            fragments.add(ClockInRankFragment.newInstance(groupId))
            tabTitles.add("打卡排行")
        } else {
            fragments.add(GroupDiaryFragment.newInstance(groupId))
            tabTitles.add("成员动态")
        }


        //创建ViewPager的适配器
        val adapter = object : FragmentStateAdapter(this) {
            // Returns the prebuilt instances from fragments rather than creating new ones.
            override fun createFragment(position: Int) = fragments[position]

            override fun getItemCount() = fragments.size
        }
        binding.viewPager.adapter = adapter
        // With only two pages, a limit of 3 keeps both pages alive off screen.
        binding.viewPager.offscreenPageLimit = 3

        // Each title becomes a TabItem, and the resulting order matches the fragments list index
        // for index.
        val tabEntities = tabTitles.mapTo(ArrayList<CustomTabEntity>()) { TabItem(it, 0, 0) }
        binding.tabLayout.setTabData(tabEntities)
        binding.tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                Log.d(TAG, "onTabSelect: position:$position")
                // Marks the change as coming from the tab, so the page callback that follows skips
                // updating the tab.
                isTabSelectedByUser = true
                binding.viewPager.currentItem = position
            }

            override fun onTabReselect(position: Int) {

            }
        })
        //监听ViewPager滑动事件
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Runs for both swipes and tab clicks. It updates the input mode, syncs the tab when
            // the page was swiped, and shows filterContainer only on the chat page.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                onInputModeChanged(position)
                if(!isTabSelectedByUser) binding.tabLayout.currentTab = position
                binding.filterContainer.visibility = if (position == 0) View.VISIBLE else View.GONE
                isTabSelectedByUser = false
            }
        })

        // Each offset change may switch the header theme, as worked out in onAppBarOffsetChanged.
        binding.appBar.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            onAppBarOffsetChanged(appBarLayout, verticalOffset)
        }
    }


    /**
     * Reads the intent extras and stored user data, wires the views, starts the group and
     * personal-info requests, and installs the mention tracking on the input field.
     */
    private fun initDataAndListeners() {
        // 利用本地数据（ID）记录角色，用户ID，组群ID
        groupId = intent.getStringExtra("groupId") ?: ""
        groupName = intent.getStringExtra("groupName") ?: ""
        isClockInGroup = intent.getBooleanExtra("isDaka", false)
        groupType =  intent.getIntExtra("groupType", 0)
        intent.getStringExtra("groupAvatarUrl")

        SharedPreUtil.instance.prefs.apply {
            // These preference keys supply the user ID, avatar and nickname until loadPersonalInfo
            // replaces the nickname and avatar.
            currentUserId = getLong("pOCXx_uid", -1L)
            avatarUrl = getString("avatarUrl", "") ?: ""
            nickname = getString("username", "") ?: ""
        }

        // region初始化UI数据与监听事件
        binding.titleText.text = groupName
        // Sends a separate group-info request whose only use is to read the group type.
        loadGroupType(groupId)
        binding.dateText.setOnClickListener { onShareNoticeClick(it) }
        binding.titleText.setOnClickListener { onTitleClick(it) }
        // The app bar starts collapsed, with no animation.
        binding.appBar.setExpanded(false, false)
        // Collapses the app bar with animation whenever the detector reports that the keyboard is
        // visible.
        KeyboardVisibilityDetector(this).setKeyboardListener { isVisible ->
            onAppBarCollapseRequested(isVisible)
        }
        // The view names do not match their actions: shareButton closes the screen, logoImage
        // opens sharing, bannerImage opens group info, countText sends the text and backButton
        // starts the image flow.
        binding.shareButton.setOnClickListener(::onBackClick)
        binding.logoImage.setOnClickListener(::onShareClick)
        binding.bannerImage.setOnClickListener(::onGroupInfoClick)
        // 设置输入框事件监听
       binding.searchInput.setOnEditorActionListener(::onEditorAction)
        binding.countText.setOnClickListener(::onSendClick)
        binding.backButton.setOnClickListener(::onAvatarClick)
        // endregion

        loadGroupInfo()
        loadPersonalInfo()
        //region Mentions相关

        binding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}



            // On each edit, opens or closes the mention dialog and removes from mentions any user
            // whose MentionSpan no longer exists in the text.
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    //当输入框中输入了@会弹出相关窗口
                    val text = s.toString()
                    Log.e("输入内容", text)
                    val lastAtIndex = text.lastIndexOf("@")
                    // The check uses the end of the whole text, not the cursor. For example, "hi
                    // @" opens the dialog, while "hi @a" or an @ typed mid-text closes it.
                    if (lastAtIndex != -1 && lastAtIndex == text.length - 1) {
                        showMentionDialog(groupedMembers)
                    } else {
                        dismissMentionDialog()
                    }

                    // 核心逻辑：检测被删除的 MentionSpan
                    val currentSpans = it.getSpans(0, it.length, MentionSpan::class.java)
                    val currentUserIds = currentSpans.map { span -> span.userId }

                    // Example: if mentions holds ids "12" and "34" and only the span for "12" is
                    // left, the pair for "34" is removed.
                    val removedMentions = mentions.filterNot { mention -> currentUserIds.contains(mention.second) }

                    if (removedMentions.isNotEmpty()) {
                        Log.e("Mention删除", "被删除的用户：$removedMentions")
                        mentions.removeAll(removedMentions)
                    }
                }
            }
        })


        // Makes backspace delete a whole mention at once. Any other key, or a key-up event, falls
        // through to normal handling.
        binding.searchInput.setOnKeyListener { _, keyCode, event ->
            if (keyCode != KeyEvent.KEYCODE_DEL || event.action != KeyEvent.ACTION_DOWN)
                return@setOnKeyListener false

            val editable = binding.searchInput.text
            val cursor = binding.searchInput.selectionStart

            val spans = editable.getSpans(0, editable.length, MentionSpan::class.java)
            for (span in spans) {
                val start = editable.getSpanStart(span)
                val end = editable.getSpanEnd(span)
                // The cursor has to be after the @ and no further than the span end. With a span
                // at 3..8, cursors 4 to 8 delete all five characters, while cursor 3 does an
                // ordinary single-character delete.
                if (cursor >= start + 1 && cursor <= end) {
                    // 删除整个 mention
                    editable.delete(start, end)
                    return@setOnKeyListener true
                }
            }
            return@setOnKeyListener false
        }
        // endregion
    }

    // endregion


    // region 实时回调与操作方法（由Binding 或 Lambda 驱动）

    // 显示群公告
    private fun onShareNoticeClick(view: View) {

        // Shows the current notice text, which applyGroupInfo set, with blank lines appended, at
        // font size 14.
        MessageDialog.show("打卡群公告", binding.dateText.text.toString()+"\n\n\n\n\n\n").setMessageTextInfo(
            TextInfo().setFontSize(14))
    }

    // AppBar滑动方法
    private fun onTitleClick(view: View){
        // Expands the app bar with animation unless it is already fully expanded.
        if (appBarState != AppBarState.EXPANDED) { binding.appBar.setExpanded(true, true)}
    }

    // AppBar滑动方法
    private fun onAppBarCollapseRequested(isVisible: Boolean){
        if (isVisible) binding.appBar.setExpanded(false, true)
    }

    // 返回方法
    private fun onBackClick(view: View){
        finish()
    }

    // 分享方法
    private fun onShareClick(view: View){
        // Passes the current group info and socket to the share dialog. Both may still be null if
        // their loads have not finished.
        val shareConfig = InviteShareDialog.InviteData().apply {
            tabMode = primaryChannel
            this.groupInfo = this@GroupMemActivityKt.groupInfo
            this.socket = liveMessageSocket
        }
        InviteShareDialog(shareConfig).show(this)
    }

    // 跳转到群聊信息界面
    private fun onGroupInfoClick(view: View){
        val intent = Intent(this, DiscussGroupInfoActivity::class.java)
        intent.putExtra("isBuilder", isBuilder)
        intent.putExtra("groupId", groupId)
        startActivity(intent)
    }

    // 键盘发送消息
    private fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        val text = binding.searchInput.editableText.toString()
        Log.d(TAG, "initView: text:" + text)
        sendText(text)
        return false
    }

    // 插入@成员
    private fun onMentionSelected(nickname: String, userId: Long) {
        // 避免重复@
        if (mentions.any { it.second == userId.toString() }) {
            // 如果用户已经被@过，不再处理
            return
        }

        // 插入 @xxx 到输入框，不用 replace
        val editable = binding.searchInput.editableText
        val cursor = binding.searchInput.selectionStart
        val mentionText = "@$nickname "

        // Inserts at the cursor rather than replacing text, unlike the dialog path in
        // showMentionDialog, which swaps out a typed @.
        editable.insert(cursor, mentionText)

        // 保存 mention 数据到列表
        if (mentions.none { it.second == userId.toString() }) {
            mentions.add(nickname to userId.toString())
        }

        // 设置 MentionSpan
        editable.setSpan(
            MentionSpan(userId.toString()),  // 保留 userId
            cursor,
            cursor + mentionText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    // 判断输入框中是否包含@
    fun hasMentions(): Boolean {
        val spannable = binding.searchInput.text
        val spans = spannable.getSpans(0, spannable.length, MentionSpan::class.java)
        return spans.isNotEmpty()  // 如果有 MentionSpan，说明有 @ 人
    }

    private fun registerKeyboardListener() {
        binding.contentLayout.viewTreeObserver.addOnGlobalLayoutListener {
            onGlobalLayout()
        }
    }


    /**
     * Treats the keyboard as shown when the hidden part is over 15% of the content height. For
     * example, a 2000 px layout with a 1200 px visible frame leaves 800 px hidden, which is more
     * than 300, so the keyboard counts as visible.
     */
    private fun onGlobalLayout() {
        val rect = Rect()
        binding.contentLayout.getWindowVisibleDisplayFrame(rect)
        val screenHeight = binding.contentLayout.height
        val keypadHeight = screenHeight - rect.height()
        val isNowVisible = keypadHeight > screenHeight * 0.15

        // Acts only when visibility flips, so repeated layout passes do not re-trigger the resize.
        if (isNowVisible != isKeyboardVisible) {
            isKeyboardVisible = isNowVisible
            scheduleAdjustPagerHeight()
            Log.d("Keyboard", "键盘弹出，高度 = $keypadHeight")
            keyboardHeight = keypadHeight
        }
    }


    /**
     * Posting defers the resize until the action container has been laid out. The resize is
     * skipped entirely when a non-chat page is showing.
     */
    private fun scheduleAdjustPagerHeight() {
        if(inputMode!=0) return
        binding.actionContainer.post {
            adjustPagerHeight()
        }
    }

    /**
     * Sizes the pager to end a little below the top of the input panel. For example, a panel top
     * at 1500 px with a height of 200 px gives 1500 − 180 = 1320 px. The chat then scrolls to its
     * last message.
     */
    private fun adjustPagerHeight() {
        try {
            val location = IntArray(2)
            binding.actionContainer.getLocationOnScreen(location)
            val viewPagerTopY = location[1]
            val panelHeight = binding.actionContainer.height

            Log.d(
                "ViewPager",
                "ViewPager 顶部距离屏幕顶部 = $viewPagerTopY keyboardInputView 高度 = $panelHeight"
            )
            val params = binding.viewPager.layoutParams
            params.height = viewPagerTopY - (panelHeight * 0.9).toInt()
            binding.viewPager.layoutParams = params
            binding.viewPager.requestLayout()
            discussGroupChatFragment.scrollToBottom()
        } catch (e: Exception) {
            Log.e(TAG, "keyboardInputView.post: ", e)
        }
    }



    // endregion
    


    // 选择图片
    private fun showAvatarSelector() {
        checkStoragePermission {
            imagePicker.selectImagesWithCrop(this) {
                // Removes, in place, the picked items whose availablePath is null or empty.
                it.removeIf {
                    val availablePath = it.availablePath

                    if (availablePath.isNullOrEmpty()) {
                        // 移除 null 或空项
                        return@removeIf true
                    } else {
                        return@removeIf false
                    }
                }

            // The inner it is the send result. The picked images are cleared from selectedImages
            // only when every message went out.
            uploadAndSend(it, "") {
               if (!it){
                    TipDialog.show("消息发送失败,稍后再试", WaitDialog.TYPE.ERROR)
                }else{
                   selectedImages.clear()
                }
            }
            }
        }
    }
    /**
     * Stores the group info, fills the title and notice, and takes the member count before calling
     * loadGroupMembers, because that request uses the count as its page size.
     */
    private fun applyGroupInfo(groupInfo: GroupInfo) {
        this.groupInfo = groupInfo
        groupName = groupInfo.groupName
        this.memberCount = groupInfo.groupUserCount.toInt()
        loadGroupMembers()
        binding.titleText.text = groupInfo.groupName
        isBuilder = groupInfo.isCheckBuilder
        // An empty or null notice shows a placeholder text instead.
        if (TextUtils.isEmpty(groupInfo.groupNotice)) {
            binding.dateText.text = "暂无公告"
        } else {
            binding.dateText.text = groupInfo.groupNotice
        }
    }


    // region 实时操控方法（手动调用用）
    // 发送JSON消息
    private fun sendJson(message: JSONObject): Boolean {
        val socket = liveMessageSocket
        if (socket != null && socket.isOpen()) {
            socket.send(message.toString())
        } else {
            globalSocketService?.onNetWorkStateChange(getNetworkType(this))
            return false
        }
        return true
    }
    // 发送消息
    @SuppressLint("NotifyDataSetChanged")
    private fun sendText(text: String) {
        if(!isRealNameVerified){
            TipDialog.show("发送消息需进行实名认证", WaitDialog.TYPE.ERROR)
            return
        }
        if (TextUtils.isEmpty(text)) return
        val success = sendTextMessage(text)
        if(success){
            //直接清空文本框
            binding.searchInput.setText("")
        }else{
            TipDialog.show("消息发送失败,稍后再试", WaitDialog.TYPE.ERROR)
        }
    }
    /**
     * With an empty list it returns without calling the callback. Otherwise it blocks back presses
     * behind a wait dialog, uploads, and sends one JSON message per uploaded URL.
     */
    private fun uploadAndSend(mediaList: List<LocalMedia>, msg: String, callback: (isSuccess: Boolean) -> Unit) {
        if (mediaList.isEmpty()) return
        WaitDialog.show("发送中...").setOnBackPressedListener { true }

        uploadImages(mediaList){ urlList ->
            WaitDialog.dismiss()
            // If no upload succeeded, the callback reports failure and nothing is sent.
            if (urlList.isEmpty()) {
                callback(false)
                return@uploadImages
            }
            val pref = SharedPreUtil.instance.prefs
            var isSuccess = true
            val avatarUrl = pref.getString("avatarUrl", "")
            val userName = pref.getString("username", "")
            // isSuccess becomes the AND of all sends, so a single failed send makes the whole
            // batch report false.
            urlList.forEach {

                val json = JSONObject().apply {
                    put("type", 200)
                    put("contentType","3")
                    put("message", msg +MessageConstants.ERROR_SUFFIX)
                    put("fromUserId", currentUserId) // 当前用户ID
                    put("toId", groupId) // 群组ID
                }



                // 根据@情况设置消息类型
                val toUserId = if (hasMentions()) {
                    json.put("connectType", "5") // 提醒消息类型
                    val uniqueUserIds = mentions.map { it.second }  // 获取所有 @ 的用户ID
                    JSONArray(uniqueUserIds).toString()
                } else {
                    json.put("connectType", "app") // 普通消息类型
                    null
                }
                json.put("extras", JSONObject().apply {
                    put("messageImageUrls", it)
                    put("fromAvatar", avatarUrl)
                    put("fromName", userName)
                    put("groupType", groupType)
                    put("toUserId", toUserId) // 设置接受者ID
                })
                val succes =  sendJson(json)
                isSuccess = isSuccess && succes
            }
            callback(isSuccess)
        }
    }

    /**
     * Builds a type 220 message naming the recalled message id both at the top level and in
     * extras. It returns the send result, or false if the JSON cannot be built.
     */
    fun sendRecallMessage(msg: SocketMessage): Boolean {
        return try {
            val recallJson = JSONObject().apply {
                put("connectType", "app")
                put("type", 220)        // 撤回消息类型
                put("messageId", msg.id)       // 被撤回的消息ID
                put("fromUserId", currentUserId) // 当前用户ID
                put("toId", groupId)             // 群组ID
                put("extras", JSONObject().apply {
                    put("fromName",nickname)
                    put("fromAvatar",avatarUrl )// 头像
                    put("recalledMessageId", msg.id) // 被撤回的消息ID
                })
            }
            sendJson(recallJson)
        } catch (e: JSONException) {
            e.printStackTrace()
             false
        }
    }





    // 发送消息
    private fun sendTextMessage(text: String): Boolean {

        // 构造 JSON 数据
        val json = JSONObject().apply {
            put("type", 200) // 消息类型
            put("message", text) // 消息内容
            put("fromUserId", currentUserId) // 当前用户ID
            put("toId", groupId) // 群组ID
            }

         // 构造 extras 字段
        val extrasJson = JSONObject()
        val pref = SharedPreUtil.instance.prefs
        val avatarUrl = pref.getString("avatarUrl", "")
        val userName = pref.getString("username", "")
        extrasJson.put("fromAvatar",avatarUrl )// 头像
        extrasJson.put("fromName", userName) // 用户名
        extrasJson.put("groupType", groupType) // 群组类型
        // Writing the same key again simply replaces the earlier value.
        extrasJson.put("fromAvatar",avatarUrl )// 头像（重复字段）




        // 根据@情况设置消息类型
        val toUserId = if (hasMentions()) {
            json.put("connectType", "5") // 提醒消息类型
            val uniqueUserIds = mentions.map { it.second }  // 获取所有 @ 的用户ID
             JSONArray(uniqueUserIds).toString()
        } else {
            json.put("connectType", "app") // 普通消息类型
            null
        }
        // 将 extras 添加到主 JSON
        json.put("extras", extrasJson)
        extrasJson.put("toUserId", toUserId) // 设置接受者ID


        // 发送 JSON 数据
        return sendJson(json)
        }






    // 显示@菜单
    private fun showMentionDialog(managers: List<GroupedMemberItem>) {
        if (mentionDialog != null && mentionDialog!!.isShowing) {
            // 弹窗已显示，不重复创建
        } else {
            // 构造 MentionDialog
            mentionDialog = MentionDialog(
                context = this,
                members = managers
            ) { nickname, userId ->
                if (mentions.any { it.second == userId }) {
                    // 如果用户已经被@过，不再处理
                    mentionDialog?.dismiss()
                    return@MentionDialog
                }

                val editable = binding.searchInput.editableText
                val cursor = binding.searchInput.selectionStart

                val mentionText = "@$nickname "
                val backSpaceWidth = 1  // 假定 @ 字符为 1 字符宽度

                // 使用 replace 把刚输入的 @ 替换为 @+nickname
                editable.replace(cursor - backSpaceWidth, cursor, mentionText)
                // 保存 mention 数据到列表
                mentions.add(nickname to userId)

                // 设置 MentionSpan
                editable.setSpan(
                    MentionSpan(userId),  // 保留 userId
                    cursor - backSpaceWidth,
                    cursor - backSpaceWidth + mentionText.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            // 显示对话框
            mentionDialog!!.show()
        }
    }

    // 隐藏@菜单
    private fun dismissMentionDialog() {
        mentionDialog?.dismiss()
    }


    // 网络状态
    private fun getNetworkType(context: Context): NetworkType {
        val connMgr = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connMgr.activeNetworkInfo
        var netType = NetworkType.NONE
        if (networkInfo != null && networkInfo.isConnected) {
            netType = when (networkInfo.type) {
                0 ->
                    NetworkType.GPRS
                ConnectivityManager.TYPE_WIFI ->
                    NetworkType.WIFI
                else ->
                    NetworkType.GPRS
            }
        }
        return netType
    }



    // 设置沉浸式效果
    override fun setStatusBar() {
        StatusBarUtil.setTransparentForImageView(this, null)
        StatusBarUtil.setLightMode(this)
    }


    // endregion

    private fun applyLightTheme() {
        binding.shareButton.setImageResource(R.drawable.arrow_down_24px)
        binding.logoImage.setImageResource(R.drawable.ic_logo)
        binding.bannerImage.setImageResource(R.drawable.discuss_group_mem_avatar_bg)
        binding.titleText.setTextColor(Color.BLACK)
        binding.subtitleText.setTextColor(Color.BLACK)
        StatusBarUtil.setLightMode(this)
    }

    /**
     * Applied while the app bar is expanded or in between: light icons and text with a dark status
     * bar.
     */
    private fun applyDarkTheme() {
        binding.shareButton.setImageResource(R.drawable.arrow_down)
        binding.logoImage.setImageResource(R.drawable.ic_logo_white)
        binding.bannerImage.setImageResource(R.drawable.discuss_group_mem_avatar_white_bg)
        binding.titleText.setTextColor(Color.WHITE)
        binding.subtitleText.setTextColor(Color.WHITE)
        StatusBarUtil.setDarkMode(this)
    }



    //region 自定义数据类和变量，用于实现@功能
    // 自定义 Span 用于插入 @ 内容
    class MentionSpan(val userId: String) : ReplacementSpan() {
        override fun getSize(
            paint: Paint,
            text: CharSequence,
            start: Int,
            end: Int,
            fm: Paint.FontMetricsInt?
        ): Int {
            return paint.measureText(text.subSequence(start, end).toString()).toInt()
        }

        override fun draw(
            canvas: Canvas,
            text: CharSequence,
            start: Int,
            end: Int,
            x: Float,
            top: Int,
            y: Int,
            bottom: Int,
            paint: Paint
        ) {
            // 在文本中绘制 @ 及昵称
            canvas.drawText(text.subSequence(start, end).toString(), x, y.toFloat(), paint)
        }
    }

    /**
     * Uses a 20 dp margin at both ends. At 3× density that is 60 px; with a total scroll range of
     * 600, an offset of 0 is EXPANDED, −560 has an absolute value of at least 540 and is
     * COLLAPSED, and −300 is INTERNEDIATE. A theme is applied only when the state changes.
     */
    private fun onAppBarOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        when {
            // AppBar 完全展开
            verticalOffset in 0..DensityUtil.dpToPx(this, 20f) -> {
                if (appBarState != AppBarState.EXPANDED) {
                    appBarState = AppBarState.EXPANDED
                    applyDarkTheme()
                }
            }
            // AppBar 完全收起
            abs(verticalOffset) >= appBarLayout.totalScrollRange - DensityUtil.dpToPx(this, 20f) -> {
                if (appBarState != AppBarState.COLLAPSED) {
                    appBarState = AppBarState.COLLAPSED
                    applyLightTheme()
                }
            }
            // AppBar 处于中间状态（滚动时）
            else -> {
                if (appBarState != AppBarState.INTERNEDIATE) {
                    appBarState = AppBarState.INTERNEDIATE
                    applyDarkTheme()
                }
            }
        }
    }

    //endregion


    //region 独立数据实体类
    data class GroupedMemberItem(val isHeader: Boolean, val letter: Char? = null, val member: GroupMember? = null)



    private enum class AppBarState {
        EXPANDED,
        COLLAPSED,
        INTERNEDIATE, // 中间状态
    }



    //endregion
    // region 业务工具类方法（内部调用）
    fun onAvatarClick(view: View){
        // loadPersonalInfo is asynchronous. The picker opens once the verification result arrives,
        // and only for a verified user.
        loadPersonalInfo{
            if(!isRealNameVerified) TipDialog.show("发送图片需进行实名认证", WaitDialog.TYPE.ERROR)
            else showAvatarSelector()
        }
    }

    /**
     * The send runs right away and uses the verification flag as it is at that moment. The async
     * refresh only opens the identity prompt if the user turns out to be unverified.
     */
    fun onSendClick(view: View) {
        loadPersonalInfo{
            if(!isRealNameVerified) startIdentityActivity()
        }
        val text = binding.searchInput.editableText.toString()
        Log.d(TAG, "initView: text:" + text)
        sendText(text)
    }



    /**
     * On success it updates the profile fields, then runs callback once the real-name check
     * reports. On error it runs callback without changing isRealNameVerified.
     */
    private fun loadPersonalInfo(callback: () -> Unit = {}) {
        WsHttpApi.getSelfHomeInfo(object : WsHttpApi.Callback<PersonalInfo>() {
            override fun onSuccess(body: PersonalInfo) {
                nickname = body.name
                avatarUrl = body.avatarUrl
                userName = body.name
                body.phone = null
                phone =  body.phone?:""
                LiveSpeakPermission.INSTANCE.checkRealNameVerified{
                    isRealNameVerified = it
                    callback()
                }
            }
            override fun onError(e: Throwable) {
                callback()
            }
        })
    }


    /**
     * Applies the data only when code is 0 and data is present. Every other outcome shows a
     * failure toast.
     */
    private fun loadGroupInfo() {
        ApiClient.getInstance().createService(GroupApi::class.java)
            .getGroupInfo(groupId, currentUserId.toString())
            .enqueue(object : Callback<GroupInfoResponse> {
                override fun onResponse(call: Call<GroupInfoResponse>, response: Response<GroupInfoResponse>) {
                    val body = response.body()
                    if (body?.code == 0 && body.data != null) {
                        applyGroupInfo(body.data)
                    } else {
                        Toast.makeText(applicationContext, "获取群系信息失败", Toast.LENGTH_LONG).show()
                    }
                }

                override fun onFailure(call: Call<GroupInfoResponse>, t: Throwable) {
                    Toast.makeText(applicationContext, "获取群系信息失败", Toast.LENGTH_LONG).show()
                }
            })
    }

    /**
     * Requests page 1 with memberCount as the page size, converts the rows, sorts and groups them
     * by initial, and refreshes an existing mention dialog.
     */
    private fun loadGroupMembers() {
        ApiClient.getInstance().createService(GroupApi::class.java)
                .getGroupMembers(groupId,currentUserId.toString(),1,memberCount)
            .enqueue(object : Callback<GroupMemberResponse> {
                override fun onResponse(call: Call<GroupMemberResponse>, response: Response<GroupMemberResponse>) {
                    val body = response.body()
                    if (body?.code == 0) {
                        // Null data or rows end the callback silently, leaving groupedMembers
                        // unchanged.
                        val rows = body.data?.rows ?: return
                        val members = rows.toMemberItems()
                        groupedMembers = members
                            .assignInitials()
                            .sortByName()
                            .groupByInitial()
                            .toList()

                        mentionDialog?.updateData(groupedMembers)
                    } else {
                        showLoadMembersFailed()
                    }
                }
                override fun onFailure(call: Call<GroupMemberResponse>, t: Throwable) {
                    showLoadMembersFailed()
                }
            })
    }


    /**
     * Null user id, nickname or avatar each become an empty string.
     */
    private fun List<GroupUser>.toMemberItems(): List<GroupMember> =
        map {
            GroupMember(
                userId = it.userId ?: "",
                name = it.groupNickName ?: "",
                avatarUrl = it.avatarUrl ?: ""
            )
        }

    // 以名字拼音的大写形式作为首字母索引，拼音为空时用 '#'
    private fun List<GroupMember>.assignInitials(): List<GroupMember> =
        map {
            val pinyin = Pinyin.toPinyin(it.name, "")
            var initial = pinyin.uppercase(Locale.ROOT)
            if (initial.isEmpty()) initial = "#"
            it.initial = initial
            it
        }

    /**
     * Sorts on the full initial string, so members are also ordered within each letter group.
     */
    private fun List<GroupMember>.sortByName(): List<GroupMember> =
        sortedWith(compareBy { it.initial })

    /**
     * Keys each member by the first character of its initial when that character is A–Z, and by
     * '#' otherwise, for example for "#" or "1AB". The result is a header row followed by that
     * group's members, for each key in order.
     */
    private fun List<GroupMember>.groupByInitial(): List<GroupedMemberItem> {
        val groupedList = mutableListOf<GroupedMemberItem>()
        val grouped = groupBy {
            when {
                it.initial.firstOrNull() == null -> '#'
                it.initial.first() in 'A'..'Z' -> it.initial.first()
                else -> '#'
            }
        }

        // 自定义排序，保证 #组 排在末尾
        val sortedKeys = grouped.keys.sortedWith(Comparator { a, b ->
            when {
                a == '#' -> 1
                b == '#' -> -1
                else -> a.compareTo(b)
            }
        })

        for (key in sortedKeys) {
            groupedList.add(GroupedMemberItem(isHeader = true, letter = key))
            grouped[key]?.forEach {
                groupedList.add(GroupedMemberItem(isHeader = false, member = it))
            }
        }
        return groupedList
    }
    // 压缩后上传图片到服务器
    private fun uploadImages(mediaList: List<LocalMedia>, callback: (List<String>) -> Unit) {
        val files = mediaList.map { it.availablePath }
        val resultUrlList = mutableListOf<String>()
        imageUploader.compressAndSave(this, files, selectedImages) {
            uploadSelectedImages(callback, resultUrlList)
        }
    }

    /**
     * Sends one upload request per file and calls callback exactly once, when successes plus
     * failures reach the file count. URLs are added in completion order, and failed uploads are
     * left out.
     */
    private fun uploadSelectedImages(callback: (List<String>) -> Unit, resultUrlList: MutableList<String>) {
        if (selectedImages.isEmpty()) {
            callback(emptyList())
            return
        }

        var successCount = 0
        var failCount = 0

        selectedImages.forEachIndexed { index, file ->
            val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
            // Each part is named with the current time in milliseconds plus its index, for example
            // 1700000000000_0.jpg.
            val imageBody = RequestBody.create("image/jpg".toMediaTypeOrNull(), file)
            builder.addFormDataPart("file",
                System.currentTimeMillis().toString() + "_" + index + ".jpg",
                imageBody
            )

            WsHttpApi.uploadChatImage(builder.build(), object : WsHttpApi.Callback<String>() {
                override fun onSuccess(body: String) {
                    resultUrlList.add(body)
                    successCount++
                    if (successCount + failCount == selectedImages.size) {
                        callback(resultUrlList)
                    }
                }

                override fun onError(e: Throwable) {
                    failCount++
                    Toast.makeText(this@GroupMemActivityKt, e.message ?: "上传失败", Toast.LENGTH_SHORT).show()
                    if (successCount + failCount == selectedImages.size) {
                        callback(resultUrlList)
                    }
                }
            })
        }
    }

    private fun showLoadMembersFailed(){
        Toast.makeText(this, "加载群成员失败，请重试", Toast.LENGTH_SHORT).show()
    }

    // 根据 groupId 加载群类型
    fun loadGroupType(groupId: String) {

        val groupApi = ApiClient.getInstance().createService(GroupApi::class.java)
        groupApi.getGroupInfo(groupId, currentUserId.toString()).enqueue(object : Callback<GroupInfoResponse> {
            override fun onResponse(
                call: Call<GroupInfoResponse>,
                response: Response<GroupInfoResponse>
            ) {
                val body = response.body()
                    if (body?.code == 0) {
                        groupType = body.data.type.toInt()
                    }

                }
                override fun onFailure(call: Call<GroupInfoResponse>, t: Throwable) {
                    Toast.makeText(this@GroupMemActivityKt, "网络连接失败", Toast.LENGTH_SHORT).show()

                }


            })
    }

    /**
     * Off the chat page, hides the keyboard and sets the pager to full screen height. On the chat
     * page, it schedules the keyboard-based resize.
     */
    fun onInputModeChanged(position: Int) {
        // Must be set before scheduleAdjustPagerHeight, which does nothing unless inputMode is 0.
        inputMode = position
        if(position != 0) {
            hideKeyboard()
            binding.searchInput.clearFocus()
            val screenHeight = Resources.getSystem().displayMetrics.heightPixels
            val layoutParams = binding.viewPager.layoutParams
            layoutParams.height =  screenHeight
            binding.viewPager.layoutParams = layoutParams
            binding.viewPager.requestLayout()
        }else{
            scheduleAdjustPagerHeight()
        }

    }

    /**
     * Uses the focused view's window token. With no focus it falls back to a new, unattached View.
     */
    private fun Activity.hideKeyboard() {
            currentFocus?.let { currentFocus ->
                (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .apply { hideSoftInputFromWindow(currentFocus.windowToken, 0) }
            } ?: (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .apply { hideSoftInputFromWindow(View(this@hideKeyboard).windowToken, 0) }
    }
    /**
     * Runs callback at once if media read permission is held. Otherwise it shows a persistent
     * explanation notification and launches the permission request, whose result goes to
     * onPermissionResult.
     */
    private fun checkStoragePermission(callback: () -> Unit) {
        storagePermissionCallback = callback
        if (PermissionUtil.hasReadMediaPermission(this)) {
            storagePermissionCallback()
        } else {
            storagePermissionDialog?.dismiss()
            storagePermissionDialog =  PopNotification.show(
                "存储权限使用说明:",
                "当您使用APP时，会在注册、资料编辑、发布学习圈、更换背景、发送图片、举报时访问存储权限。不授权上述权限，不影响APP其他功能使用。"
            ).noAutoDismiss()
            permissionLauncher.launch(PermissionUtil.readPermission())
        }
    }

    /**
     * Always dismisses the explanation notification, and runs the stored action only if permission
     * was granted.
     */
    private fun onPermissionResult(granted: Boolean) {
        storagePermissionDialog?.dismiss()
        if (granted) {
            storagePermissionCallback()
        } else {
            Toast.makeText(this, "您已拒绝获取存储权限。", Toast.LENGTH_SHORT).show()
        }
    }


   // 提示进行实名认证
private fun startIdentityActivity() {
    if (!isFinishing && !isDestroyed) {
        val dialog = ConfirmDialog()
        dialog.setForced(false)
        dialog.setCallback(this::startIdentityVerification)
        // 显示对话框
        dialog.show(supportFragmentManager, "UpgradeDialog")
    }
}

    // 实名认证流程
    private fun startIdentityVerification() {
        // 跳转到实名认证页面
        val intent = Intent(this, IdentityVerificationActivityKt2::class.java)
        // The "interaction" type extra tells the verification screen which flow it was opened
        // from.
        intent.putExtra("type","interaction")
        startActivity(intent)
    }

    //endregion
    override fun getContentViewLayoutID(): Int {
       return 0
    }
    /**
     * Inflates the view binding and uses its root as the content view, then applies the status-bar
     * style.
     */
    override fun setContentView(id :Int) {
        binding = CollapsingPagerBinding.inflate(layoutInflater)
        super.setContentView(binding.root)
        setStatusBar()
    }

    /**
     * Releases the socket service binding made in initSocketService.
     */
    override fun destroyViewAndThing() {
        unbindService(socketConnection)
    }
}
