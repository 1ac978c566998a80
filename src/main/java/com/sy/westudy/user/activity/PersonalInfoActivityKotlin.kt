/*
 * Shows one user's profile page: it reads the target and signed-in user ids, fills the header from
 * WsHttpApi.getTaUserInfo, and lets the viewer follow, send or end a friend request, block,
 * report, chat or open the user's room. bindPersonalInfo is the hub: it stores the PersonalInfo,
 * sets the header views and wires the follow and friend buttons, whose listeners read and change
 * that same object so later taps follow the server result without a reload. The cheer count comes
 * from its own request and is merged with the info tags in refreshInfoTags. On the owner's page
 * the self homepage is fetched for the edit screen, and background changes go through a confirm
 * dialog, a storage permission check, image picking and upload. An AppBarLayout offset listener
 * switches icons, status bar mode and the title between expanded, collapsed and in-between states.
 */
package com.sy.westudy.user.activity

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.api.WestudyApi
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.sy.westudy.MainApplication
import com.sy.westudy.R
import com.sy.westudy.activities.BaseActivity
import com.sy.westudy.activities.EditPersonInfoActivity
import com.sy.westudy.live.ReportActivity
import com.sy.westudy.live.RoomJoiner
import com.sy.westudy.live.bean.LiveResponse
import com.sy.westudy.live.bean.UserCheersData
import com.sy.westudy.message.activity.ChatActivityKt
import com.sy.westudy.user.bean.PersonalInfo
import com.sy.westudy.user.bean.PersonalInfoResponse
import com.sy.westudy.utils.SharedPreUtil
import com.sy.westudy.widgets.CommonConfirmDialog
import com.sy.westudy.widgets.ConfirmDialogFragment2
import com.sy.westudy.widgets.ReportDialog
import app.api2.FeatureSwitch
import com.sy.westudy.databinding.ActivityPersonalInfoBinding
import app.fragment.DiaryListFragment
import app.fragment.GroupListFragment
import com.google.gson.internal.LinkedTreeMap
import com.sy.westudy.widgets.OnViewClickListener
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import com.kongzue.dialogx.dialogs.BottomMenu
import com.kongzue.dialogx.dialogs.PopNotification
import app.preview.ImagePreviewHelper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.jaeger.library.StatusBarUtil
import app.diary.ui.TabItem
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import app.api2.ActivityChecker
import app.api2.ApiClient
import app.api2.DensityUtil
import app.api2.PermissionUtil
import app.api2.PhotoPickerUtil
import app.api2.WsHttpApi
import java.io.File
import kotlin.math.abs
import kotlin.math.floor

/**
 * 用户个人主页：展示资料、关注/道友操作以及日记、群聊列表
 */
class PersonalInfoActivityKotlin : BaseActivity() {

    // ========== ViewBinding ==========
    private lateinit var binding: ActivityPersonalInfoBinding

    // ========== 用户信息 ==========
    private var targetUserId: Long = 0
    /**
     * Both ids are set in initData; whether they are equal decides the owner-only views, the edit
     * button and whether background taps do anything.
     */
    private var currentUserId: Long = 0
    private var quotations: String? = null
    /**
     * studyHours comes from the loaded profile and feeds only the stats text; savedStudyHours
     * comes from shared preferences and is the value previewAvatar checks.
     */
    private var studyHours: Float = 0f
    private var savedStudyHours: Float = 0f
    private var vipStatus: Int = 0
    private var nickname: String = ""
    private var avatarUrl: String = ""

    // ========== 页面状态 ==========
    private var appBarState: AppBarState? = null
    /**
     * Set at the start of bindPersonalInfo and null until the first successful load, so avatar
     * taps before then do nothing.
     */
    private var personalInfo: PersonalInfo? = null
    /**
     * Filled only on the owner's page by loadMyZoneInfo; the edit button passes its fields as
     * extras, or none if the request has not returned yet.
     */
    private var profileInfo: PersonalInfo? = null
    /**
     * Written by loadCheerCount and appended as the last tag by refreshInfoTags.
     */
    private var cheerCount: Int = 0
    /**
     * Holds the storage explanation popup so it can be dismissed when the permission result
     * arrives or before another one is shown.
     */
    private var storageDialog: PopNotification? = null

    // ========== 工具类 ==========
    private val imagePicker = PhotoPickerUtil()
    /**
     * Rebuilt from each bound PersonalInfo and kept apart from the cheer count, so either can
     * update without losing the other.
     */
    private var infoTags: MutableList<String> = ArrayList()

    // ========== Fragment相关 ==========
    val TITLES: MutableList<String> = mutableListOf("日记", "群聊")
    /**
     * Read live by TabPagerAdapter, so its size at any moment is the pager's page count; TITLES is
     * indexed at the same positions.
     */
    val fragments: MutableList<Fragment> = ArrayList()

    // ========== 适配器 ==========
    private val tabEntities = java.util.ArrayList<CustomTabEntity>()

    // ========== 权限请求 ==========
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        onPermissionResult(isGranted)
    }

    // ========== 枚举定义 ==========
    enum class AppBarState {
        /**
         * The current value is kept in appBarState so the offset listener restyles the toolbar
         * only when the state changes, not on every scrolled pixel.
         */
        EXPANDED,       // 展开状态
        COLLAPSED,      // 收起状态
        INTERNEDIATE    // 中间状态
    }

    /**
     * The layout id is not used: setContentView below inflates the view binding whatever id it is
     * given.
     */
    override fun getContentViewLayoutID(): Int {
        return 0
    }

    override fun setContentView(layoutResID: Int) {
        // layoutResID is ignored; every view access in this class goes through this lateinit
        // binding, so no method that touches a view may run before this inflation.
        binding = ActivityPersonalInfoBinding.inflate(layoutInflater)
        super.setContentView(binding.root)
        setStatusBar()
    }

    override fun initViewsAndEvents() {
        // initData must run first: it sets targetUserId and currentUserId, which the fragments,
        // both loaders and the owner check below all read.
        initData()
        setupTabs()
        setupViewPager()
        loadUserInfo()
        loadCheerCount()
        // Owner-only branch: the self homepage is fetched for the edit screen and the edit button
        // is shown.
        if (currentUserId == targetUserId) {
            loadMyZoneInfo()
            binding.editButton.visibility = View.VISIBLE
            binding.editButton.setOnClickListener {
                // In minor mode the edit tap is ignored.
                if (FeatureSwitch.isMinorModeEnabled()) return@setOnClickListener
                val intent = Intent(this, EditPersonInfoActivity::class.java)
                // profileInfo comes from the asynchronous loadMyZoneInfo; if it has not returned,
                // the edit screen opens with no extras.
                profileInfo?.let {
                    intent.putExtra("avatar", it.avatarUrl)
                    intent.putExtra("name", it.name)
                    intent.putExtra("sex", it.sex)
                    intent.putExtra("birth", it.birthday)
                    intent.putExtra("profile_progress", it.profileComplete)
                    intent.putExtra("description", it.quotations)
                    intent.putExtra("identity", it.identity)
                }
                startActivity(intent)
            }
        }
    }

    fun checkStoragePermission() {
        // With read permission already held the picker opens at once; otherwise an explanation
        // popup stays up while the system prompt runs, and onPermissionResult continues the flow.
        if (PermissionUtil.hasReadMediaPermission(this)) {
            showAvatarSelector()
        } else {
            // Dismissing the previous popup first keeps repeated taps from stacking notifications.
            storageDialog?.dismiss()
            storageDialog = PopNotification.show(
                "存储权限使用说明:",
                "当您使用APP时，会在注册、资料编辑、发布学习圈、更换背景、举报时访问存储权限。不授权上述权限，不影响APP其他功能使用。"
            )
            permissionLauncher.launch(PermissionUtil.readPermission())
        }
    }

    private fun onPermissionResult(isGranted: Boolean) {
        // The explanation is removed whatever the answer; only a grant goes on to the picker.
        storageDialog?.dismiss()
        if (isGranted) {
            showAvatarSelector()
        } else {
            Toast.makeText(this, "您已拒绝获取存储权限。", Toast.LENGTH_SHORT).show()
        }
    }

    override fun destroyViewAndThing() {
    }

    override fun setStatusBar() {
        StatusBarUtil.setTransparentForImageView(this, null)
        StatusBarUtil.setDarkMode(this)
    }

    // ========== TabPagerAdapter ==========
    class TabPagerAdapter(
        fm: FragmentManager,
        private val activity: PersonalInfoActivityKotlin
    ) : FragmentPagerAdapter(fm) {

        /**
         * Count and items read the activity's lists on every call, so clearing fragments in minor
         * mode leaves zero pages.
         */
        override fun getCount(): Int = activity.fragments.size

        override fun getItem(position: Int): Fragment = activity.fragments[position]

        override fun getPageTitle(position: Int): CharSequence = activity.TITLES[position]
    }

    // ========== 私有方法 ==========

    /**
     * 显示用户不可用（封禁/注销）状态
     */
    private fun showUnavailableState(message: String?) {
        // Used for banned (status -2) and deregistered (status 4) users; it runs after
        // bindPersonalInfo has set up the buttons, so it overrides their text, style and
        // listeners.
        binding.nameText.text = message
        binding.friendButton.text = "+ 道友"
        binding.friendButton.setTextColor(Color.WHITE)
        // Both buttons get the same hollow style and white text regardless of the earlier
        // relationship state.
        binding.friendButton.setBackgroundResource(R.drawable.shap_btn_holow_tag)
        binding.followButton.text = "+ 关注"
        binding.followButton.setTextColor(Color.WHITE)
        binding.followButton.setBackgroundResource(R.drawable.shap_btn_holow_tag)

        // 创建提示对话框
        val dialog = CommonConfirmDialog(this, R.style.BtnContentDialogStyle)
        // One dialog instance is shared by the four listeners below.
        dialog.setMessage(message)

        // 绑定所有点击事件
        binding.avatar.setOnClickListener { dialog.show() }
        // With the listeners replaced, taps on the avatar, more, friend and follow buttons only
        // show the message dialog.
        binding.moreButton.setOnClickListener { dialog.show() }
        binding.friendButton.setOnClickListener { dialog.show() }
        binding.followButton.setOnClickListener { dialog.show() }

        // 更新UI显示
        binding.tabBar.visibility = View.GONE
        // Tabs and lists are hidden and the empty layout shows the same message as the name text,
        // without its icon.
        binding.viewPager.visibility = View.GONE
        binding.emptyLayout.root.visibility = View.VISIBLE
        binding.emptyLayout.emptyIcon.visibility = View.GONE
        binding.emptyLayout.emptyText.text = message
    }

    /**
     * 绑定个人信息到UI
     */
    @SuppressLint("SetTextI18n")
    private fun bindPersonalInfo(info: PersonalInfo) {
        // Stored first so the avatar tap handler set in initData can use it.
        personalInfo = info
        // avatarUrl is also what previewAvatar opens.
        avatarUrl = info.avatarUrl

        // 加载头像
        loadAvatar()

        val status = info.status
        // The raw name is kept in nickname for the collapsed toolbar title; only the header copy
        // has line breaks replaced with spaces.
        nickname = info.name

        // 设置昵称
        binding.nameText.text = nickname.replace("\n", " ")

        // 设置长昵称时的样式调整
        if (nickname.length > 10) {
            // Names longer than 10 characters get an 18sp font; shorter names keep the layout's
            // size.
            binding.nameText.textSize = 18f
        }

        // 设置性别图标
        if (info.sex != 0) {
            // Any non-zero sex value shows the female icon; zero keeps the icon from the layout.
            binding.genderIcon.setImageResource(R.drawable.icon_female)
        }

        // 设置个人ID
        binding.inviteCodeText.text = info.inviteCode
        // Both the code text and the copy button copy whatever the text view currently shows.
        binding.inviteCodeText.setOnClickListener { copyToClipboard(this, binding.inviteCodeText.text.toString(), "ID已复制~") }
        binding.copyIdButton.setOnClickListener { copyToClipboard(this, binding.inviteCodeText.text.toString(), "ID已复制~") }

        // 构建信息标签
        setupInfoTags(info)

        // 设置统计数据
        setupStats(info)

        // 设置vip状态
        vipStatus = info.vipStatus
        // Only vipStatus 1 counts as VIP; it also lets previewAvatar skip the study-hour check.
        binding.vipIcon.visibility = if (vipStatus == 1) View.VISIBLE else View.GONE

        // 判断拉黑状态
        val isBlack = info.blackStatus

        // blackStatus 1 shows the message that the viewer has blocked this user and 2 the reverse;
        // other values leave the lists visible.
        if (isBlack == 1 || isBlack == 2) {
            showBlacklistState(isBlack == 1)
        }

        // 设置关注按钮状态
        setupFollowButton(info)

        // 设置道友按钮状态
        setupFriendButton(info)

        quotations = info.quotations
        // A null quotation hides the line; an empty string still shows it, empty.
        if (quotations == null) {
            binding.quotationsText.visibility = View.GONE
        } else {
            binding.quotationsText.visibility = View.VISIBLE
            binding.quotationsText.text = info.quotations
        }

        // The header height is known only after layout, so the resize and background load wait for
        // the next global layout pass.
        binding.headerContent.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // 动态调整头部背景高度
                adjustHeaderLayout()
                // Removing the listener inside its own callback makes it run once per bind; each
                // later bind, such as the reload after blockUser, adds a fresh one.
                binding.headerContent.viewTreeObserver.removeOnGlobalLayoutListener(this)

                // 加载背景图片
                val backgroundUrl = info.backgroundUrl
                // The background load is skipped for an empty URL or when the activity is no
                // longer alive.
                if (!TextUtils.isEmpty(backgroundUrl) && ActivityChecker.isAlive(this@PersonalInfoActivityKotlin)) {
                    Glide.with(this@PersonalInfoActivityKotlin)
                        .load(backgroundUrl)
                        .into(binding.backgroundImage)
                }
            }
        })

        // 判断是否已注销
        if (status != -2) { // 如果用户没有被封禁
            // Status -2 is handled by the else branch; 1 hides the room badge, 2 and 3 show it
            // with a pulsing wave, 4 means deregistered, and any other value changes nothing here.
            when (status) {
                1 -> {
                    // 不在房间，隐藏房间状态
                    binding.roomStatusLayout.visibility = View.GONE
                }
                2, 3 -> {
                    binding.roomStatusLayout.visibility = View.VISIBLE
                    // Only status 2 replaces the badge text; status 3 keeps the text from the
                    // layout.
                    if (status == 2) {
                        binding.roomStatusText.text = "计时中"
                    }
                    // The wave grows from a 77dp circle to an 86dp circle, given as radii, over
                    // 1000 ms; at density 3 that is 115.5px to 129px.
                    binding.waveView.setInitRadius(DensityUtil.dpToPx(this, 77f) / 2F)
                    binding.waveView.setWaveRadius(DensityUtil.dpToPx(this, 86f) / 2F)
                    binding.waveView.setDuration(1000)
                    binding.waveView.start()
                }
                4 -> {
                    // 已注销
                    showUnavailableState("用户已注销")
                    return
                }
            }
        } else {
            // Banned users get the same unavailable treatment as deregistered ones, with their own
            // message.
            showUnavailableState("用户已封禁")
            return
        }
    }

    /**
     * Ends the friendship through WsHttpApi.getFriendsLiveList; on success the button returns to
     * the add state and info.isFriend becomes 0, so the next tap sends a request.
     */
    private fun removeFriend(currentUserId: Long, targetUserId: Long, info: PersonalInfo) {
        WsHttpApi.getFriendsLiveList(
            currentUserId, targetUserId,
            object : WsHttpApi.Callback<LinkedTreeMap<*, *>>() {
                override fun onSuccess(data: LinkedTreeMap<*, *>) {
                    // 更新按钮状态为「加道友」
                    binding.friendButton.text = "+ 道友"
                    binding.friendButton.setTextColor(Color.WHITE)
                    binding.friendButton.setBackgroundResource(R.drawable.shap_btn_full_primary)
                    Toast.makeText(applicationContext, "解除成功", Toast.LENGTH_LONG).show()
                    info.isFriend = 0
                }

                override fun onError(t: Throwable) {
                    Toast.makeText(applicationContext, "解除失败", Toast.LENGTH_LONG).show()
                }
            })
    }

    /**
     * Sends the friend request through WsHttpApi.kickUser; on success the button shows the sent
     * state and info.isFriend becomes 2, which the friend listener treats as nothing to do.
     */
    private fun sendFriendRequest(currentUserId: Long, targetUserId: Long, info: PersonalInfo) {
        // 如果不是道友，显示添加道友
        WsHttpApi.kickUser(
            currentUserId, targetUserId,
            object : WsHttpApi.Callback<LinkedTreeMap<*, *>>() {
                override fun onSuccess(data: LinkedTreeMap<*, *>) {
                    // 更新按钮状态为「已发送」
                    binding.friendButton.text = "已发送"
                    binding.friendButton.setTextColor(Color.parseColor("#A2A2A2"))
                    binding.friendButton.setBackgroundResource(R.drawable.shap_btn_holow_tag)
                    Toast.makeText(applicationContext, "添加道友邀请发送成功", Toast.LENGTH_LONG).show()
                    info.isFriend = 2
                }

                override fun onError(t: Throwable) {
                    Toast.makeText(applicationContext, "添加道友失败", Toast.LENGTH_LONG).show()
                }
            })
    }

    /**
     * On success the button shows followed and info.isFans becomes 1, so the next tap asks to
     * unfollow; on failure the button and info stay as they were.
     */
    private fun doFollow(currentUserId: Long, targetUserId: Long, info: PersonalInfo) {
        WsHttpApi.followUser(
            currentUserId, targetUserId,
            object : WsHttpApi.Callback<LiveResponse>() {
                override fun onSuccess(data: LiveResponse) {
                    Toast.makeText(applicationContext, "关注成功", Toast.LENGTH_LONG).show()
                    binding.followButton.text = "已关注"
                    binding.followButton.setTextColor(Color.WHITE)
                    binding.followButton.setBackgroundResource(R.drawable.shap_btn_full_hollow_primary)
                    info.isFans = 1
                }

                override fun onError(t: Throwable) {
                    Toast.makeText(applicationContext, "关注失败", Toast.LENGTH_LONG).show()
                }
            })
    }

    // ========== 数据加载 ==========
    private fun loadMyZoneInfo() {
        // Fetches the signed-in user's own homepage with Retrofit; only a non-null body with code
        // 0 is stored, and every other outcome shows the same failure toast.
        Log.e("myzone", "myzone数据加载！")
        val api = ApiClient.getInstance().createService(WestudyApi::class.java)
        api.getSelfHomepage().enqueue(object : Callback<PersonalInfoResponse> {
            override fun onResponse(call: Call<PersonalInfoResponse>, response: Response<PersonalInfoResponse>) {
                val body = response.body()
                if (body != null && body.code == 0) {
                    profileInfo = body.data
                } else {
                    Toast.makeText(MainApplication.getInstance(), "获取个人信息失败", Toast.LENGTH_LONG).show()
                }
            }
            override fun onFailure(call: Call<PersonalInfoResponse>, t: Throwable) {
                Toast.makeText(MainApplication.getInstance(), "获取个人信息失败", Toast.LENGTH_LONG).show()
            }
        })
    }

    fun blockUser() {
        // Called from the block confirmation. On success the server's string is shown as is, the
        // lists are replaced by the message that the viewer blocked this user, and the profile is
        // reloaded so bindPersonalInfo redraws the relationship buttons.
        WsHttpApi.getBlacklistCheck(currentUserId, targetUserId, object : WsHttpApi.Callback<String>() {
            override fun onSuccess(data: String) {
                Toast.makeText(applicationContext, data, Toast.LENGTH_LONG).show()
                showBlacklistState(true)
                loadUserInfo()
            }
            override fun onError(t: Throwable) {
                Toast.makeText(applicationContext, t.message, Toast.LENGTH_LONG).show()
            }
        })
    }
    private fun setupViewPager() {
        // 初始化Fragment列表
        fragments.add(DiaryListFragment.newInstance(targetUserId))
        fragments.add(GroupListFragment.newInstance(targetUserId))
        // Both fragments are created first and then dropped in minor mode, so the adapter set
        // below sees an empty list and shows no pages; the tab entries were already built by
        // setupTabs from the full titles.
        val isTeenagerMode = FeatureSwitch.isMinorModeEnabled()
        if (isTeenagerMode) {
            // 未成年人模式下不展示任何列表
            TITLES.clear()
            fragments.clear()
            binding.emptyLayout.root.visibility = View.VISIBLE
            binding.viewPager.visibility = View.GONE
            binding.emptyLayout.emptyText.text = "您在未成年人模式中,暂时没有匹配的内容"

        }

        // 设置ViewPager
        binding.viewPager.adapter = TabPagerAdapter(supportFragmentManager, this)
        // Pager and tab bar drive each other: a swipe selects the tab and a tab tap moves the
        // pager.
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                binding.tabLayout.setCurrentTab(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        // 设置Tab切换监听
        binding.tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                binding.viewPager.currentItem = position
            }

            override fun onTabReselect(position: Int) {
                // 不处理重复选择
            }
        })
    }

    /**
     * isFans: -1 hides the button, 0 offers follow, 1 shows followed, and any other value hides
     * it.
     */
    private fun setupFollowButton(info: PersonalInfo) {
        val isFans = info.isFans
        when (isFans) {
            -1 -> {
                binding.followButton.visibility = View.INVISIBLE
            }
            0 -> {
                binding.followButton.text = "+ 关注"
                binding.followButton.setTextColor(Color.WHITE)
                binding.followButton.setBackgroundResource(R.drawable.shap_btn_full_primary)
            }
            1 -> {
                binding.followButton.text = "已关注"
                binding.followButton.setTextColor(Color.WHITE)
                binding.followButton.setBackgroundResource(R.drawable.shap_btn_full_hollow_primary)
            }
            else -> {
                binding.followButton.visibility = View.INVISIBLE
            }
        }

        // 设置点击事件
        binding.followButton.setOnClickListener(object : OnViewClickListener() {
            // isFans is the bind-time value and only blocks the -1 case; the rest reads
            // info.isFans, which doFollow and unfollowUser update, so taps alternate between
            // following and the unfollow confirmation without a reload.
            override fun onViewClick(v: View) {
                if (isFans == -1) return
                if (info.isFans == 0) {
                    doFollow(currentUserId, targetUserId, info)
                } else {
                    val dialog = CommonConfirmDialog(this@PersonalInfoActivityKotlin)
                    dialog.setMessage("确定取消关注TA？")
                    dialog.setConfirmListener { unfollowUser(currentUserId, targetUserId, info) }
                    dialog.show()

                    // 设置对话框窗口大小
                    val window = dialog.window!!
                    // The width is set after show() to 80% of the display width, e.g. 864px on a
                    // 1080px display.
                    val layoutParams = window.attributes
                    layoutParams.width = (windowManager.defaultDisplay.width * 0.8).toInt()
                    dialog.window!!.attributes = layoutParams
                }
            }
        })
    }
    /**
     * isFriend: -1 or an unknown value hides the button, 0 offers a request, 1 means already
     * friends, 2 means a request is pending.
     */
    private fun setupFriendButton(info: PersonalInfo) {
        val isFriend = info.isFriend
        when (isFriend) {
            -1 -> {
                binding.friendButton.visibility = View.INVISIBLE
            }
            0 -> {
                binding.friendButton.text = "+ 道友"
                binding.friendButton.setTextColor(Color.WHITE)
                binding.friendButton.setBackgroundResource(R.drawable.shap_btn_full_primary)
            }
            1 -> {
                binding.friendButton.text = "已是道友"
                binding.friendButton.setTextColor(Color.WHITE)
                binding.friendButton.setBackgroundResource(R.drawable.shap_btn_full_hollow_primary)
            }
            2 -> {
                binding.friendButton.text = "已发送"
                binding.friendButton.setTextColor(Color.parseColor("#A2A2A2"))
                binding.friendButton.setBackgroundResource(R.drawable.shap_btn_holow_tag)
            }
            else -> {
                binding.friendButton.visibility = View.INVISIBLE
            }
        }

        // 设置点击事件
        binding.friendButton.setOnClickListener(object : OnViewClickListener() {
            override fun onViewClick(v: View) {
                // Only 0 and 1 act on a tap, so a pending request (2) does nothing; like the
                // follow button, the live info.isFriend decides, so it follows the callbacks'
                // updates.
                if (isFriend == -1) return
                if (info.isFriend == 0) {
                    // 如果不是道友，显示添加道友
                    sendFriendRequest(currentUserId, targetUserId, info)
                } else if (info.isFriend == 1) {
                    // 如果已经是道友，显示解除结伴
                    val dialog = CommonConfirmDialog(this@PersonalInfoActivityKotlin)
                    dialog.setMessage("是否要解除结伴？")
                    dialog.setConfirmListener { removeFriend(currentUserId, targetUserId, info) }
                    dialog.show()

                    // 设置对话框窗口大小
                    val window = dialog.window!!
                    // Same 80%-of-display width rule as the unfollow dialog.
                    val layoutParams = window.attributes
                    layoutParams.width = (windowManager.defaultDisplay.width * 0.8).toInt()
                    dialog.window!!.attributes = layoutParams
                }
            }
        })
    }
    /**
     * Runs independently of loadUserInfo and handles only success; whichever request finishes
     * first, refreshInfoTags rebuilds the line from both current values, so cheers that arrive
     * first show only the cheer tag until the profile binds.
     */
    @SuppressLint("SetTextI18n")
    private fun loadCheerCount() {
        WsHttpApi.getUserCheers(targetUserId, object : WsHttpApi.Callback<UserCheersData>() {
            override fun onSuccess(data: UserCheersData) {
                cheerCount = data.cheerReceive
                refreshInfoTags()
            }
        })
    }

    private fun loadUserInfo() {
        // onCache is empty, so only the network result reaches bindPersonalInfo; an error leaves
        // the layout defaults in place and shows a toast.
        WsHttpApi.getTaUserInfo(targetUserId, object : WsHttpApi.Callback<PersonalInfo>() {
            override fun onCache(cacheData: PersonalInfo) {
            }
            override fun onSuccess(data: PersonalInfo) {
                bindPersonalInfo(data)
            }
            override fun onError(t: Throwable) {
                Toast.makeText(this@PersonalInfoActivityKotlin, "用户数据获取失败", Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun loadAvatar() {
        // The Glide load is skipped when the activity is no longer alive.
        if (ActivityChecker.isAlive(this)) {
            Glide.with(this).load(avatarUrl).into(binding.avatar)
        }
    }

    /**
     * The reverse of doFollow: on success the button returns to follow and info.isFans becomes 0.
     */
    private fun unfollowUser(currentUserId: Long, targetUserId: Long, info: PersonalInfo) {
        WsHttpApi.unfollowUser(
            currentUserId, targetUserId,
            object : WsHttpApi.Callback<LiveResponse>() {
                override fun onSuccess(data: LiveResponse) {
                    Toast.makeText(applicationContext, "取消关注成功", Toast.LENGTH_LONG).show()
                    binding.followButton.text = "+ 关注"
                    binding.followButton.setTextColor(Color.WHITE)
                    binding.followButton.setBackgroundResource(R.drawable.shap_btn_full_primary)
                    info.isFans = 0
                }

                override fun onError(t: Throwable) {
                    Toast.makeText(applicationContext, "取关失败", Toast.LENGTH_LONG).show()
                }
            })
    }

    fun previewAvatar() {
        // floor(savedStudyHours*10) keeps one decimal place as an integer: 1.5 hours gives 15.
        Log.d("TAG", "onClick: ${floor(savedStudyHours*10).toInt()}")
        // Preview is allowed when that integer is at least 16 or the viewer is VIP: 1.5 hours
        // gives 15 and blocks a non-VIP, 2.0 gives 20 and passes. The check uses the stored
        // savedStudyHours, not the profile's studyHours.
        if (floor(savedStudyHours*10).toInt()< 16 &&
            vipStatus!= 1){
            return
        }

        ImagePreviewHelper.INSTANCE.loadCircleImage(this, binding.avatar, avatarUrl)
    }

    private fun showChangeBackgroundDialog() {
        // Confirming the dialog leads to the storage permission check and then to the image
        // picker.
        val dialog = ConfirmDialogFragment2()
        dialog.setCallback { checkStoragePermission() }
        dialog.show(supportFragmentManager, "ChangePersonBgDialog")
    }

    private fun initData() {
        // A missing userId extra becomes -1, and so does a missing stored uid; if both are missing
        // they compare equal and the page takes the owner path.
        targetUserId = intent.getLongExtra("userId", -1)
        val sharedPref = SharedPreUtil.getInstance().prefs
        currentUserId = sharedPref.getLong("pOCXx_uid", -1)

        // The stored hours are read once here; previewAvatar uses this value.
        savedStudyHours = sharedPref.getFloat("StudyHours", 0f)

        // 设置背景点击事件
        binding.backgroundImage.setOnClickListener {
            // Only the owner can start a background change; for anyone else the tap does nothing.
            if (targetUserId == currentUserId) {
                showChangeBackgroundDialog()
            }
        }
        binding.changeBgButton.setOnClickListener {
            if (targetUserId == currentUserId) {
                showChangeBackgroundDialog()
            }
        }

        // 设置AppBarLayout偏移监听
        binding.appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (verticalOffset >= 0 && verticalOffset < 21) {
                // AppBarLayout reports 0 when fully open and down to -totalScrollRange when fully
                // collapsed. The first branch matches full expansion, the second matches once
                // abs(offset) is within 20px of the range (range 600 means 580 and beyond), and
                // anything else is the in-between state; appBarState starts null, so the first
                // callback always applies one branch.
                if (appBarState != AppBarState.EXPANDED) {
                    appBarState = AppBarState.EXPANDED
                    binding.backButton.setImageResource(R.mipmap.icon_back)
                    binding.moreButton.setImageResource(R.mipmap.icon_set)
                    binding.changeBgButton.setTextColor(Color.WHITE)
                    // Only the expanded and collapsed branches change the status bar mode; the
                    // in-between state keeps whichever mode was set last.
                    StatusBarUtil.setDarkMode(this)
                    binding.titleText.text = ""
                }
            } else if (abs(verticalOffset) >= appBarLayout.totalScrollRange - 20) {
                if (appBarState != AppBarState.COLLAPSED) {
                    binding.backButton.setImageResource(R.mipmap.icon_blackback)
                    binding.moreButton.setImageResource(R.drawable.icon_black_set)
                    binding.changeBgButton.setTextColor(Color.BLACK)
                    StatusBarUtil.setLightMode(this)
                    // The collapsed title uses the raw nickname stored by bindPersonalInfo, which
                    // is empty until the profile loads.
                    binding.titleText.text = nickname
                    appBarState = AppBarState.COLLAPSED
                }
            } else {
                if (appBarState != AppBarState.INTERNEDIATE) {
                    binding.backButton.setImageResource(R.mipmap.icon_back)
                    binding.moreButton.setImageResource(R.mipmap.icon_set)
                    binding.changeBgButton.setTextColor(Color.WHITE)
                    binding.titleText.text = ""
                    appBarState = AppBarState.INTERNEDIATE
                }
            }
        })
        binding.backButton.setOnClickListener { finish() }
        // personalInfo is read at tap time, so taps before the profile loads are ignored by
        // showAvatarOrRoomMenu.
        binding.avatar.setOnClickListener { showAvatarOrRoomMenu(personalInfo) }

        // The owner's page hides more and chat, shows the background button and makes the fans and
        // follow counts open their lists; other users' pages show the follow and friend buttons,
        // which setupFollowButton and setupFriendButton may hide again.
        if (targetUserId == currentUserId) {
            binding.moreButton.visibility = View.GONE
            binding.chatButton.visibility = View.GONE
            binding.changeBgButton.visibility = View.VISIBLE
            binding.fansLayout.setOnClickListener {
                val intent = Intent(this, MyFansActivity::class.java)
                startActivity(intent)
            }
            binding.followLayout.setOnClickListener {
                val intent = Intent(this, MyFollowActivity::class.java)
                startActivity(intent)
            }
        } else {
            binding.followButton.visibility = View.VISIBLE
            binding.friendButton.visibility = View.VISIBLE
        }
        binding.moreButton.setOnClickListener {
            // 拉黑 / 举报
            val dialog = ReportDialog()
            // onConfirm closes the report menu and asks for a block confirmation; onReportClick
            // opens the report screen with the viewer as userId and the target as
            // complainedUserId.
            dialog.setCallback(object : ReportDialog.ReportCallback {
                override fun onConfirm() {
                    dialog.dismiss()
                    val confirmDialog = CommonConfirmDialog(this@PersonalInfoActivityKotlin)
                    confirmDialog.setMessage("Ta将无法再看到你的动态，并会解除你们的关系，确认要拉黑吗？")
                    confirmDialog.setConfirmListener { blockUser() }
                    confirmDialog.show()

                    // 设置对话框窗口大小
                    val window = confirmDialog.window!!
                    val layoutParams = window.attributes
                    layoutParams.width = (windowManager.defaultDisplay.width * 0.8).toInt()
                    confirmDialog.window!!.attributes = layoutParams
                }

                override fun onReportClick() {
                    val intent = Intent(this@PersonalInfoActivityKotlin, ReportActivity::class.java)
                    intent.putExtra("userId", currentUserId)
                    intent.putExtra("type", 3)
                    intent.putExtra("complainedObjType", 1)
                    intent.putExtra("complainedUserId", targetUserId)
                    startActivity(intent)
                    dialog.dismiss()
                }
            })
            dialog.show(supportFragmentManager, "PersonBlackDialog")
        }
        binding.chatButton.setOnClickListener {
            // 其他用户
            if (FeatureSwitch.isMinorModeEnabled()) {
                Toast.makeText(MainApplication.getInstance(), "您在未成年人模式中,无法使用此功能", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            // The chat screen gets the name as the header shows it, with line breaks already
            // turned into spaces.
            val intent = Intent(this, ChatActivityKt::class.java)
            intent.putExtra("toUserId", targetUserId)
            intent.putExtra("name", binding.nameText.text.toString())
            startActivity(intent)
        }
    }

    private fun handleMenuSelection(
        info: PersonalInfo,
        numberPickerDialog: BottomMenu,
        text: CharSequence,
        int: Int
    ): Boolean {
        // Menu items are matched by their label text; any item other than the room entry falls
        // through to the avatar preview, which still applies the study-hour check.
        if (text == "打开房间") {
            // If joining the room succeeds, this profile activity finishes; on error the message
            // is toasted and the page stays open.
            RoomJoiner()
                .setContext(this)
                .setRoomId(info.roomId.toInt())
                .setUserId(currentUserId)
                .setPrivateRoom(false)
                .setUpdateRoomInfo(this, true)
                .setOnSuccess { finish() }
                .setOnError { msg: String? ->
                    Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
                }
                .startActivity()
        } else {
            previewAvatar()
        }
        return false
    }

    private fun setupStats(info: PersonalInfo) {
        // studyHours is formatted through the person_learn_text string resource, and both counts
        // become plain strings for updateStats.
        studyHours = info.studyHours
        val followCount = "${info.followCount}"
        val fansCount = "${info.fansCount}"
        val studyHoursText = String.format(getString(R.string.person_learn_text), studyHours)
        updateStats(followCount, fansCount, studyHoursText)
    }

    private fun setupTabs() {
        // The tab entries are built from TITLES as it stands before setupViewPager runs.
        for (title in TITLES) {
            tabEntities.add(TabItem(title, 0, 0))
        }
        binding.tabLayout.setTabData(tabEntities)
    }

    private fun setupInfoTags(info: PersonalInfo) {
        val learnTarget = info.currentLearnTargetName
        val identityName = info.identityName

        // Tags are added in a fixed order: age when non-zero, then learning target when non-empty,
        // then identity name when non-empty; age 20, target T and no identity give [20岁, T].
        infoTags = ArrayList<String>().apply {
            if (info.age != 0) {
                add("${info.age}岁")
            }
            if (!TextUtils.isEmpty(learnTarget)) {
                add(learnTarget)
            }
            if (!identityName.isNullOrEmpty()) {
                add(identityName)
            }
        }
        refreshInfoTags()
    }

    fun refreshInfoTags() {
        // The cheer tag always comes last: tags [20岁, T] with 3 cheers read 20岁 | T | 收到加油数:3个.
        val displayTags = infoTags + "收到加油数:${cheerCount}个"
        binding.tagsText.text = displayTags.joinToString(" | ")
    }

    private fun showAvatarOrRoomMenu(info: PersonalInfo?) {
        if (info == null) return

        // The room menu appears only for status 3 with a non-zero roomId; status 2, which also
        // shows the room badge, or a zero roomId goes straight to the preview.
        if (info.status == 3 && info.roomId != 0L) {
            // 在房间 - 显示打开房间选项
            val menuItems = mutableListOf<CharSequence>("打开房间", "查看头像")
            BottomMenu.show(menuItems)
                .setOnMenuItemClickListener { numberPickerDialog, text, int ->
                    handleMenuSelection(info, numberPickerDialog, text, int)
                }
        } else {
            // 不在房间 - 直接预览头像
            previewAvatar()
        }
    }

    /**
     * All three numbers share one font size: 22sp by default, 19sp if either count is longer than
     * 2 characters or the hours text longer than 4, and 16sp if the hours text is longer than 5.
     * E.g. counts 128 and 5 with hours text 12.5h give 19sp.
     */
    fun updateStats(followCount: String, fansCount: String, studyHours: String) {
        binding.followCountText.text = followCount
        binding.fansCountText.text = fansCount
        binding.learnTimeText.text = studyHours

        // 调整字体大小
        var textSize = 22f
        if (followCount.length > 2 || fansCount.length > 2 || studyHours.length > 4) {
            textSize = 19f
        }
        if (studyHours.length > 5) {
            textSize = 16f
        }
        binding.followCountText.textSize = textSize
        binding.fansCountText.textSize = textSize
        binding.learnTimeText.textSize = textSize
    }

    /**
     * 显示被列入黑名单状态
     */
    private fun showBlacklistState(blacked: Boolean) {

        // 更新UI显示
        binding.emptyLayout.root.visibility = View.VISIBLE
        // Only the pager is hidden here; the tab bar stays visible, unlike in
        // showUnavailableState.
        binding.viewPager.visibility = View.GONE
        binding.emptyLayout.emptyText.text = if (blacked) "您已将该用户放至黑名单" else "当前用户已把您放至黑名单"

    }

    fun showAvatarSelector() {
        // Reached after the permission check; the cropped image is shown in backgroundImage at
        // once, before the upload finishes.
        imagePicker.selectRatioCrop(this) { path: String ->
            Glide.with(this)
                .load(path)
                .into(binding.backgroundImage)

            val newFile = File(path)
            // fileName holds the text after the last dot: /a/b/pic.jpg gives jpg, which is used
            // both in the image/jpg media type and in the timestamped part name. A path with no
            // dot yields the whole path.
            val fileName = path.substring(path.lastIndexOf(".") + 1)

            val builder: MultipartBody.Builder = MultipartBody.Builder().setType(MultipartBody.FORM)
            val fileBody = RequestBody.create(("image/" + fileName).toMediaTypeOrNull(), newFile)
            builder.addFormDataPart("file", System.currentTimeMillis().toString() + "." + fileName, fileBody)

            val dialog = ProgressDialog.show(
                this,
                "",
                "图片上传中..."
            )

            // The upload also carries currentUserId and the current quotations; the progress
            // dialog is dismissed on success and on error, and success toasts the server's string.
            WsHttpApi.uploadUserAvatar(
                builder.build(), currentUserId, quotations,
                object : WsHttpApi.Callback<String>() {
                    override fun onSuccess(result: String) {
                        dialog.dismiss()
                        Toast.makeText(this@PersonalInfoActivityKotlin, result, Toast.LENGTH_SHORT).show()
                    }
                    override fun onError(t: Throwable) {
                        dialog.dismiss()
                    }
                })
        }
    }

    fun adjustHeaderLayout() {
        // Called from the one-shot layout listener, once headerContent has a measured height. The
        // background is made 85dp taller than the header: a 600px header at density 3 gives 600 +
        // 255 = 855px.
        val headerHeight = binding.headerContent.height
        val totalHeight = headerHeight + (85 * resources.displayMetrics.density).toInt()
        val params = binding.headerBackground.layoutParams
        params.height = totalHeight
        binding.headerBackground.layoutParams = params
    }

    fun copyToClipboard(context: Context, text: String?, msg: String) {
        val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip is stored under the label "label", and the text is passed on even if it is
        // null.
        val clipData = ClipData.newPlainText("label", text)
        clipboardManager.setPrimaryClip(clipData)
        Toast.makeText(context, "" + msg, Toast.LENGTH_SHORT).show()
    }

}
