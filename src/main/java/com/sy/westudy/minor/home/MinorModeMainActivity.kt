/*
 * Runs the minor-mode main screen: a ViewPager2 of two or three pages switched only from a bottom
 * navigation bar, covered at start by a splash ad fragment. initViewsAndEvents wires everything in
 * a fixed order: services and push, profile fetch, pages and tabs, ad overlay, chat receiver and
 * version check. A main-thread handler carries a self-rescheduling minor-mode heartbeat, the
 * back-press window and several delayed launches; destroyViewAndThing cancels them all. Each
 * heartbeat reports usage and opens the guardian password screen when the server reports curfew or
 * a daily limit. Other screens drive it through EventBus MessageEvents, and invite sharing goes to
 * WeChat, QQ, Weibo or the clipboard.
 */
package com.sy.westudy.minor.home

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.ActivityOptions
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.Toast
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import cn.jpush.android.api.JPushInterface
import com.google.android.material.transition.platform.MaterialSharedAxis
import com.sina.weibo.sdk.share.WbShareHandler
import com.sy.westudy.MainApplication
import com.sy.westudy.R
import com.sy.westudy.activities.BaseActivity
import com.sy.westudy.activities.LoginSelectionPage
import com.sy.westudy.diary.bean.MessageEvent
import com.sy.westudy.jpush.DeeplinkWeStudyActivity
import com.sy.westudy.jpush.PushManager
import com.sy.westudy.jpush.PushMessageService
import com.sy.westudy.learntime.LearnTimeDetailKotlinActivity
import com.sy.westudy.learntime.bean.LearnContentListResponse
import com.sy.westudy.live.RoomJoiner
import com.sy.westudy.live.bean.notificationExtrasMessage
import com.sy.westudy.live.openvidu.RtcEngineOpenViduAdaptorProvider
import com.sy.westudy.live.service.FloatLiveService
import com.sy.westudy.live.service.GlobalCheckService
import com.sy.westudy.live.service.GlobalSocketService
import com.sy.westudy.live.service.MessageManagerService
import com.sy.westudy.live.service.TimeLapseRecorderService
import com.sy.westudy.live.socket.LiveMessageSocket
import com.sy.westudy.message.activity.ChatActivityKt
import com.sy.westudy.minor.setting.MinorModePasswordActivity
import com.sy.westudy.networklib.NetWorkMonitor
import com.sy.westudy.user.activity.MemberEventPageActivity
import com.sy.westudy.user.activity.UserRegistrationInfoActivity
import com.sy.westudy.user.activity.VlogVideoListActivity
import com.sy.westudy.user.bean.MinorsModeHeartbeatData
import com.sy.westudy.user.bean.PersonalInfo
import com.sy.westudy.user.bean.PersonalInfoResponse
import com.sy.westudy.user.bean.TipData
import com.sy.westudy.utils.SharedPreUtil
import com.sy.westudy.widgets.ChoiceDialogFragment
import com.sy.westudy.widgets.CommonConfirmDialog
import com.sy.westudy.widgets.InviteCodeDialog
import com.sy.westudy.widgets.YoungModeDialog
import com.sy.westudy.widgets.navigation.BottomNavigationBar
import com.sy.westudy.widgets.navigation.BottomNavigationItem
import app.api.WestudyApi
import app.api.LearnTimeApi
import app.diary.FriendTabFragment
import app.diary.HomeFragment
import app.diary.MinorModeMyFragment
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import app.api2.FeatureSwitch
import com.google.gson.Gson
import com.sy.westudy.networklib.NetworkEventBus
import com.sy.westudy.networklib.NetworkType
import app.fragment.SplashAdFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import app.api2.ApiClient
import app.api2.LogcatManager
import app.api2.LoginChecker
import app.api2.QQShareUtils
import app.api2.ScreenUtil
import app.api2.ServiceUtils
import app.api2.WeChatShare
import app.api2.WeiboShare
import app.api2.WsHttpApi
import com.jaeger.library.StatusBarUtil
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer

class MinorModeMainActivity : BaseActivity() {
    /**
     * Assigned in bindViews, so setupPagerAndNavigation and every tab switch must run after it.
     */
    private lateinit var viewPager: ViewPager2
    /**
     * Built by initFragments in page order home, optional circle, my; the tab order added in
     * setupPagerAndNavigation must match it index for index.
     */
    private lateinit var fragments: MutableList<Fragment>
    /**
     * Kept so onMessageEvent can forward create-room and alternate-front events to the home page.
     */
    private lateinit var homeFragment: HomeFragment
    private lateinit var bottomNavigationBar: BottomNavigationBar
    /**
     * Last profile from fetchPersonalInfo; null until a response with code 0 arrives.
     */
    private var personalInfo: PersonalInfo? = null
    /**
     * Filled with userId and inviteCode from the same profile response and used in every invite
     * share text; both stay null until it succeeds.
     */
    private var userName: String? = null
    private var inviteCode: String? = null
    /**
     * Set in initViewsAndEvents and shared by QQ sharing and onActivityResult, so neither may run
     * before initialisation.
     */
    private lateinit var uiListener: IUiListener
    /**
     * Not reassigned in this class; it decides both whether the circle fragment exists and whether
     * its tab is added, keeping the two lists aligned.
     */
    private var showLearnCircle: Boolean = true
    /**
     * Created in initViewsAndEvents just before showAdFragment adds it.
     */
    private lateinit var adFragment: SplashAdFragment
    /**
     * Lets doUnRegisterReceiver skip unregistering, which the platform rejects for a receiver that
     * is not registered.
     */
    private var receiverRegistered = false
    /**
     * onNewIntent only forwards results while this is non-null.
     */
    private var wbShareHandler: WbShareHandler? = null
    /**
     * Set when GlobalSocketService binds; until then sendHeartbeatMessage sends nothing.
     */
    private var liveMessageSocket: LiveMessageSocket? = null
    /**
     * Makes the TOKEN_KILL path open the login screen at most once per activity instance.
     */
    private var tokenKilled = false

    /**
     * Seconds carried into the next minor heartbeat. Each answer resets it to 0 and only an
     * unrestricted success stores the interval, so a report carries the previous cycle's interval:
     * with a 60 s interval the start call sends 0, the call at 60 s sends 0 and stores 60, the
     * call at 120 s sends 60.
     */
    private var heartbeatDuration = 0
    /**
     * True during the two-second window after a first back press.
     */
    private var backPressedOnce = false

    /**
     * -1 until initViewsAndEvents reads the stored uid (0 when absent); later replaced by the
     * profile id.
     */
    private var userId = -1L

    private val pushRegistrar: PushManager = PushManager()

    /**
     * Main-looper handler shared by the heartbeat, back-press reset, delayed launches and the
     * JPush work; its pending posts are all removed on destroy.
     */
    private val handler = Handler(Looper.getMainLooper())

    private val preferences: SharedPreferences = SharedPreUtil.getInstance().prefs

    /**
     * Sets shared-axis Y exit and reenter transitions on transition_target before starting, so
     * leaving and returning to this screen animate along the same axis.
     */
    private fun launchRegistrationInfo() {
        val exitFade = MaterialSharedAxis(MaterialSharedAxis.Y, true)
        exitFade.addTarget(R.id.transition_target)
        window.exitTransition = exitFade
        val reenterFade = MaterialSharedAxis(MaterialSharedAxis.Y, false)
        reenterFade.addTarget(R.id.transition_target)
        window.reenterTransition = reenterFade

        // The scene-transition bundle is needed for the window transitions set above to run.
        startActivity(
            Intent(this@MinorModeMainActivity, UserRegistrationInfoActivity::class.java).putExtra(
                "activity_shared_axis_axis", MaterialSharedAxis.Y
            ), ActivityOptions.makeSceneTransitionAnimation(this).toBundle()
        )
    }

    /**
     * Maps the dialog's six options: 1 and 5 go to WeChat with scenes 2 and 1, 2 to the QQ Qzone
     * share, 3 to the QQ link share, 4 to Weibo and 6 to the clipboard.
     */
    private fun showInviteDialog(inviteUrl: String) {
        InviteCodeDialog().apply {
            setInviteCode(this@MinorModeMainActivity.inviteCode)

            setListener(object : InviteCodeDialog.ShareCallback {
                override fun onShareOption1() =
                    shareInviteLinkViaWeChatAsync(inviteUrl, this@MinorModeMainActivity.userName, 2)

                override fun onShareOption2() =
                    shareInviteLinkViaQqSdk(inviteUrl, this@MinorModeMainActivity.userName, 2)

                override fun onShareOption3() =
                    shareInviteLinkViaQqSdk(inviteUrl, this@MinorModeMainActivity.userName, 1)

                override fun onShareOption4() =
                    shareInviteLinkViaWeiboAsync(inviteUrl, this@MinorModeMainActivity.userName)

                override fun onShareOption5() =
                    shareInviteLinkViaWeChatAsync(inviteUrl, this@MinorModeMainActivity.userName, 1)

                override fun onShareOption6() = copyInviteText(this@MinorModeMainActivity.userName, inviteUrl)
            })
        }.show(supportFragmentManager, "inviteCodeShareDialog")
    }

    /**
     * Adds the ad over the page area and hides pager and bar; hideAdFragment undoes both. It runs
     * after setupPagerAndNavigation so the views already exist.
     */
    private fun showAdFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.startFragmentContainer, adFragment).commit()

        findViewById<View>(R.id.bottom_navigation_bar).visibility = View.GONE
        findViewById<View>(R.id.viewPager).visibility = View.GONE
    }

    /**
     * Shows the young-mode dialog unless a per-user flag is set; this class never sets that flag.
     */
    private fun showYoungModeDialogIfNeeded() {
        val prefs = SharedPreUtil.getInstance().prefs
        // Key is the stored uid followed by show_young_terms, for example 42show_young_terms; a
        // missing uid gives 0show_young_terms.
        val key = "${prefs.getLong("pOCXx_uid", 0L)}show_young_terms"

        if (!prefs.getBoolean(key, false)) {
            YoungModeDialog().show(supportFragmentManager, "YoungModeDialog")
        }
    }

    /**
     * Uses the shared handler, so the launch is dropped if the activity is destroyed within 1400
     * ms.
     */
    private fun scheduleRegistrationInfoTransition() {
        handler.postDelayed({ launchRegistrationInfo() }, 1400)
    }

    /**
     * Lets the heartbeat avoid stacking another password screen when one is already showing.
     */
    private fun isPasswordActivityOnTop(): Boolean {
        val manager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        // getRunningTasks(1) asks for the single front task; no task gives null and so false.
        val topActivity = manager.getRunningTasks(1).firstOrNull()?.topActivity
        return topActivity?.className == MinorModePasswordActivity::class.java.name
    }

    /**
     * Zips the logs and uploads them as one multipart form field named file, using the current
     * milliseconds as file name and userId as owner. openInputStream's FileNotFoundException is
     * thrown to the caller, while read errors only show a toast.
     */
    @Throws(FileNotFoundException::class)
    private fun uploadLocalZip() {
        // No archive or no stream ends the method quietly with no upload.
        val uri = LogcatManager.compressLogs(this) ?: return
        val inputStream: InputStream = contentResolver.openInputStream(uri) ?: return

        try {
            // The whole archive is held in memory before upload.
            val fileBytes = ByteArray(inputStream.available())
            inputStream.read(fileBytes)

            val fileRequestBody = fileBytes.toRequestBody("application/zip".toMediaType())
            val requestBody = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(
                    "file",
                    "${System.currentTimeMillis()}.zip",
                    fileRequestBody
                )
                .build()

            // Success is only logged; errors show the throwable's message.
            WsHttpApi.uploadLogFile(userId, requestBody, object : WsHttpApi.Callback<String>() {
                override fun onError(t: Throwable) {
                    Toast.makeText(this@MinorModeMainActivity, t.message, Toast.LENGTH_SHORT).show()
                }

                override fun onSuccess(result: String) {
                    Log.d("TAG", "onSuccess: json = :" + Gson().toJson(result))
                }
            })
        } catch (e: IOException) {
            e.printStackTrace()
            Toast.makeText(this, "读取文件失败", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Room ids below 1 are ignored; otherwise RoomJoiner opens the room for userId and reports
     * join errors as long toasts.
     */
    private fun openLiveRoom(roomId: Int) {
        Log.d(TAG, "wsOpenRoom: roomId:$roomId")
        if (roomId < 1) {
            return
        }

        RoomJoiner()
            .setContext(this)
            .setRoomId(roomId)
            .setUserId(userId)
            .setUpdateRoomInfo(this, true)
            .setOnError { error -> Toast.makeText(this@MinorModeMainActivity, error, Toast.LENGTH_LONG).show() }
            .startActivity()
    }

    /**
     * Offers a settings shortcut at most once per uid, and only while notifications are disabled.
     * The flag uid followed by show_ask_notification_auth is set on confirm here and on cancel by
     * NotificationAuthDismissListener.
     */
    private fun requestNotificationPermission() {
        val sp = SharedPreUtil.getInstance().prefs
        val uid = sp.getLong("pOCXx_uid", 0L)

        if (sp.getBoolean(uid.toString() + "show_ask_notification_auth", false)) {
            return
        }

        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // NotificationManager.areNotificationsEnabled exists only from API 24, so older systems
        // use the compat check.
        val shouldShowRequest = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            !notificationManager.areNotificationsEnabled()
        } else {
            !NotificationManagerCompat.from(this).areNotificationsEnabled()
        }

        if (shouldShowRequest) {
            val confirmDialog = CommonConfirmDialog(this, true)
            confirmDialog.setTitleText("申请通知权限")
            confirmDialog.setMessage("开启通知权限后，您可以及时的\n收到软件更新通知。")
            confirmDialog.setConfirmText("去设置")
            confirmDialog.setConfirmListener(object : CommonConfirmDialog.ConfirmListener {
                override fun onConfirmClick() {
                    val intent = Intent()

                    // API 26+ opens the app's notification settings with the channel id created in
                    // createNotificationChannels; devices matched by isHuaweiDevice get the app
                    // details screen instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (isHuaweiDevice()) {
                            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                            intent.data = Uri.fromParts("package", packageName, null)
                        } else {
                            intent.putExtra(Settings.EXTRA_CHANNEL_ID, "20240523")
                            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                            intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                        }
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // API 21-25 uses the string action with app_package and app_uid extras.
                        // Below API 21 the intent gets no action, and the resolveActivity check
                        // below guards the start.
                        intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                        intent.putExtra("app_package", packageName)
                        intent.putExtra("app_uid", applicationInfo.uid)
                    }

                    // Stored before launching, so the prompt is not repeated even when no settings
                    // screen resolves.
                    sp.edit().putBoolean("${uid}show_ask_notification_auth", true).apply()

                    if (intent.resolveActivity(packageManager) != null) {
                        startActivity(intent)
                    }
                }
            })

            confirmDialog.setCancelListener(NotificationAuthDismissListener(sp, uid))
            confirmDialog.show()

            confirmDialog.window?.let { window ->
                val layoutParams = window.attributes
                // Runs after show(), once the dialog window exists; for example a 1080 px wide
                // display gives an 864 px dialog.
                layoutParams.width = (windowManager.defaultDisplay.width * 0.8).toInt()
                window.attributes = layoutParams
            }
        }
    }

    /**
     * From API 23 it moves the first app task whose base activity is in this package to the front.
     * Older systems relaunch the launcher intent, whose flags resume an existing task rather than
     * stacking a new one.
     */
    private fun bringAppToFront() {
        val activityManager = getSystemService(ACTIVITY_SERVICE) as ActivityManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (task in activityManager.appTasks) {
                val taskInfo = task.taskInfo

                if (taskInfo.baseActivity?.packageName == packageName) {
                    task.moveToFront()
                    break
                }
            }
        } else {
            val intent = packageManager.getLaunchIntentForPackage(packageName)

            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                startActivity(intent)
            }
        }
    }

    /**
     * The fixed version string goes to the server's update check; push type 1010 calls
     * checkVersionUpdate with "0" instead.
     */
    private fun checkLatestVersion() {
        val versionCode = "3.7.9"
        checkVersionUpdate(versionCode)
    }

    /**
     * Shows an upgrade dialog only for a VERSION_UPDATE tip with ext. Failures while building or
     * showing it are logged and dropped.
     */
    private fun checkVersionUpdate(versionCode: String) {
        WsHttpApi.checkVersion(versionCode, object : WsHttpApi.Callback<TipData>() {
            override fun onSuccess(tipData: TipData) {
                Log.d(TAG, "onSuccess: " + Gson().toJson(tipData))

                if (tipData.type == "VERSION_UPDATE" && tipData.ext != null) {
                    val upgradeData = tipData.ext

                    // A forced update keeps the dialog open after clicks and shows forceTip
                    // instead of tip.
                    val canDismiss = !upgradeData.isForceUpdate
                    val downloadUrl = upgradeData.url

                    try {
                        val dialog = ChoiceDialogFragment()

                        dialog.setDismissAfterClick(canDismiss)
                        dialog.setContent(if (canDismiss) upgradeData.tip else upgradeData.forceTip)
                        // The top button tries the store page first. If that launch throws, and
                        // for any other button, the ext url opens in a viewer.
                        dialog.setListener(ChoiceDialogFragment.ChoiceListener { isTopButton ->
                            if (isTopButton) {
                                try {
                                    dialog.startActivity(
                                        Intent("android.intent.action.VIEW", Uri.parse("market://details?id=${packageName}"))
                                    )
                                    return@ChoiceListener
                                } catch (_: Exception) {
                                }
                            }
                            dialog.startActivity(Intent("android.intent.action.VIEW", Uri.parse(downloadUrl)))
                        })
                        dialog.show(supportFragmentManager, "UpgradeDialog")
                    } catch (e: Exception) {
                        Log.e(TAG, "onSuccess: 升级弹窗显示失败", e)
                    }
                }
            }
        })
    }

    /**
     * Copies a ready-made invite sentence with user name and link, then confirms with a long
     * toast.
     */
    private fun copyInviteText(userName: String?, inviteUrl: String?) {
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Label", "${userName}送你一个结伴连麦学习邀请码，点击查看：${inviteUrl}")

        clipboard.setPrimaryClip(clip)
        Toast.makeText(applicationContext, "已复制", Toast.LENGTH_LONG).show()
    }

    /**
     * Drops leftover seconds and omits hours when zero: 7500 gives 2 hours 5 minutes, 59 gives 0
     * minutes.
     */
    private fun formatDuration(totalSeconds: Int): String {
        val hours = totalSeconds / 3600
        val minutes = (totalSeconds % 3600) / 60

        return if (hours > 0) "${hours}小时${minutes}分钟" else "${minutes}分钟"
    }

    /**
     * Fetches the own profile. With code 0 it caches it, writes StudyHours, inviteCode and
     * verified to preferences and updates userId everywhere. It also starts pending learn content
     * for status 2 and schedules the registration screen for a first login with age 0. Anything
     * else shows a failure toast.
     */
    fun fetchPersonalInfo() {
        ApiClient.getInstance().createService(WestudyApi::class.java).selfHomepage
            .enqueue(object : Callback<PersonalInfoResponse> {
                override fun onFailure(call: Call<PersonalInfoResponse>, t: Throwable) {
                    Toast.makeText(MainApplication.getInstance(), "获取个人信息失败", Toast.LENGTH_LONG).show()
                }

                override fun onResponse(call: Call<PersonalInfoResponse>, response: Response<PersonalInfoResponse>) {
                    val personalInfoResponse = response.body()

                    if (personalInfoResponse != null && personalInfoResponse.code == 0) {
                        this@MinorModeMainActivity.personalInfo = personalInfoResponse.data
                        val info = this@MinorModeMainActivity.personalInfo!!

                        userName = info.name

                        val prefs = SharedPreUtil.getInstance().prefs
                        prefs.edit().putFloat("StudyHours", info.studyHours).apply()
                        prefs.edit().putString("inviteCode", info.inviteCode).apply()
                        prefs.edit().putInt("verified", info.isVerified).apply()
                        inviteCode = info.inviteCode
                        userId = info.id

                        // Replaces the uid from preferences that initViewsAndEvents passed
                        // earlier.
                        MessageManagerService.setUserId(userId)

                        if (info.status == 2) {
                            startPendingLearnContent()
                        }

                        if (info.isFirstLogin && info.age == 0) {
                            scheduleRegistrationInfoTransition()
                        }
                    } else {
                        Toast.makeText(
                            MainApplication.getInstance(),
                            "获取个人信息失败",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            })
    }

    /**
     * runOnUiThread runs the block at once when already on the main thread, as it is from
     * initViewsAndEvents.
     */
    private fun hideAdFragmentAsync() {
        runOnUiThread {
            hideAdFragment()
        }
    }

    /**
     * Removes whatever fragment sits in startFragmentContainer and clears the whole back stack.
     * Pager and bar are shown again even when the removal throws, for example when no fragment is
     * present and the null check fails.
     */
    private fun hideAdFragment() {
        val fragmentManager = supportFragmentManager
        val adFragment = fragmentManager.findFragmentById(R.id.startFragmentContainer)

        try {
            val transaction = fragmentManager.beginTransaction()
            transaction.remove(adFragment!!).commit()

            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        } catch (e: Exception) {
        }

        findViewById<View>(R.id.viewPager).visibility = View.VISIBLE
        findViewById<View>(R.id.bottom_navigation_bar).visibility = View.VISIBLE
        findViewById<View>(R.id.startFragmentContainer).visibility = View.GONE
    }

    /**
     * Reports only real changes, tracked in the shared ScreenUtil.isForeground flag. Foreground
     * sends status 1 and background status 2, and the response is ignored.
     */
    private fun reportForegroundState(foreground: Boolean) {
        if (ScreenUtil.isForeground == foreground) {
            Log.w(TAG, "应用状态未变化，忽略重复回调: foreground=$foreground")
            return
        }

        ScreenUtil.isForeground = foreground

        val callback = NoopStringCallback()

        if (foreground) {
            Log.i(TAG, "应用进入前台，上报一次")
            WsHttpApi.reportAppStatus(1, 1, callback)
        } else {
            Log.i(TAG, "应用进入后台，上报一次")
            WsHttpApi.reportAppStatus(2, 1, callback)
        }
    }

    /**
     * The adapter hands out the prebuilt instances, so page i is always fragments[i].
     */
    private fun setupPagerAndNavigation() {
        viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment = fragments[position]
            override fun getItemCount(): Int = fragments.size
        }

        // With at most three pages a limit of 2 keeps every page alive; swiping is off, so only
        // tabs and code change pages.
        viewPager.offscreenPageLimit = 2
        viewPager.isUserInputEnabled = false
        viewPager.setCurrentItem(0, false)

        bottomNavigationBar.setMode(1)
        bottomNavigationBar.setTabMode(1)
        bottomNavigationBar.setActiveColor("#02A176")
            .setBarBackground(R.drawable.bg_radius_top)
            .setTextColor(R.color.text_black_default)
        bottomNavigationBar.addItem(BottomNavigationItem(R.drawable.home_normal, "自习室").setSelectedIcon(R.drawable.home_selected))

        if (showLearnCircle) {
            bottomNavigationBar.addItem(
                BottomNavigationItem(R.drawable.friend_normal, "学习圈").setSelectedIcon(R.drawable.friend_selected)
            )
        }

        bottomNavigationBar.addItem(BottomNavigationItem(R.drawable.my_normal, "我的").setSelectedIcon(R.drawable.my_selected))
        bottomNavigationBar.build()
        // Selected before the listener is attached, so the initial selection triggers no page
        // change.
        bottomNavigationBar.selectTab(0, false)
        // Tab position maps straight to page index.
        bottomNavigationBar.setOnTabSelectedListener(object : BottomNavigationBar.OnTabSelectedListener {
            override fun onTabSelected(position: Int) {
                viewPager.setCurrentItem(position, false)
            }

            override fun onTabUnselected(position: Int) {}
            override fun onTabReselected(position: Int) {}
        })
    }

    /**
     * Fragments must exist before setupPagerAndNavigation builds the adapter.
     */
    private fun bindViews() {
        initFragments()
        viewPager = findViewById(R.id.viewPager)
        bottomNavigationBar = findViewById(R.id.bottom_navigation_bar)
    }

    /**
     * Only on API 26+. It deletes channels with the two listed names, then creates the group and
     * the high-importance chat channel whose id the settings shortcut uses. It runs again from the
     * JPush thread; re-creating the same id keeps any importance the user changed.
     */
    private fun createNotificationChannels() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

            for (channel in notificationManager.notificationChannels) {
                if (channel.name == "不重要" || channel.name == "普通") {
                    notificationManager.deleteNotificationChannel(channel.id)
                }
            }

            val group = NotificationChannelGroup("WeStudy", "消息通知")
            notificationManager.createNotificationChannelGroup(group)

            val channel = NotificationChannel("20240523", "聊天消息", NotificationManager.IMPORTANCE_HIGH).apply {
                this.group = group.id
                enableLights(true)
                enableVibration(true)
            }

            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * Page order here decides tab indices: with the circle enabled, index 1 is the circle and
     * index 2 is my.
     */
    private fun initFragments() {
        homeFragment = HomeFragment()
        fragments = mutableListOf<Fragment>(homeFragment)

        if (showLearnCircle) {
            fragments.add(FriendTabFragment())
        }

        fragments.add(MinorModeMyFragment())
        Log.d(TAG, "initFragments: $fragments")
    }

    override fun getContentViewLayoutID(): Int = R.layout.activity_minor_mode_main

    /**
     * Removing all handler posts also ends the heartbeat chain and any pending delayed launches.
     */
    override fun destroyViewAndThing() {
        NetworkEventBus.getInstance().unregister(this)
        doUnRegisterReceiver()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Consumes back key-down events to run a two-press exit: presses at 0 s and 1.5 s finish the
     * activity, presses at 0 s and 2.5 s just re-arm the window. Other keys and key-ups go to the
     * default dispatch.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode != KeyEvent.KEYCODE_BACK || event.action != KeyEvent.ACTION_DOWN) {
            return super.dispatchKeyEvent(event)
        }

        if (backPressedOnce) {
            finish()
        } else {
            backPressedOnce = true
            Toast.makeText(this, "再按一次返回键退出应用", Toast.LENGTH_SHORT).show()
            handler.postDelayed({ resetBackPressed() }, 2000)
        }

        return true
    }

    private fun resetBackPressed() {
        backPressedOnce = false
    }

    /**
     * From API 33 the receiver is registered as not exported, so broadcasts from other apps do not
     * reach it; older systems register it without flags.
     */
    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    fun doRegisterReceiver() {
        val intent = IntentFilter("com.sy.westudy.live.chatreceiver")

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(chatMessageReceiver, intent, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(chatMessageReceiver, intent)
        }

        receiverRegistered = true
    }

    /**
     * Safe to call repeatedly thanks to receiverRegistered.
     */
    fun doUnRegisterReceiver() {
        if (!receiverRegistered) {
            return
        }

        unregisterReceiver(chatMessageReceiver)
        receiverRegistered = false
    }

    /**
     * Initialised at construction like every property, so it exists before any lifecycle method
     * registers it.
     */
    private val chatMessageReceiver = ChatMessageReceiver()

    /**
     * Sends the stored JPush registration id to the device endpoint with an empty second argument;
     * an empty or missing id skips the call, and the reply is discarded.
     */
    private fun uploadJpushId() {
        val jPushId = preferences.getString("sp_key_jpush_id", "")

        if (TextUtils.isEmpty(jPushId)) {
            return
        }

        ApiClient.getInstance().createService(WestudyApi::class.java).updateDevice(jPushId, "").enqueue(
            NoopPersonalInfoCallback()
        )
    }

    private fun startJpushThread() {
        JPushRegistrationThread().start()
    }

    /**
     * Compares Build.MANUFACTURER, ignoring case, against the two listed values.
     */
    private fun isHuaweiDevice(): Boolean {
        val manufacturer = Build.MANUFACTURER
        return manufacturer.equals("Huawei", ignoreCase = true) || manufacturer.equals("HONOR", ignoreCase = true)
    }

    /**
     * Keeps a looper running on this thread until the delayed block ends it. The block goes
     * through the activity's main-thread handler, so its work runs on the main thread 3000 ms
     * after start.
     */
    private inner class JPushRegistrationThread : Thread() {
        lateinit var threadLooper: Looper

        override fun run() {
            Looper.prepare()
            this.threadLooper = Looper.myLooper()!!

            handler.postDelayed({
                val prefs = SharedPreUtil.getInstance().prefs
                val jPushId = JPushInterface.getRegistrationID(applicationContext)

                Log.i("JIGUANG-dev", "getRegistrationID=$jPushId")

                // Only the first registration id is kept; a later one does not overwrite a stored
                // id.
                if (TextUtils.isEmpty(prefs.getString("sp_key_jpush_id", ""))) {
                    prefs.edit().putString("sp_key_jpush_id", jPushId).apply()
                }

                if (LoginChecker.isLoggedIn()) {
                    uploadJpushId()
                }

                createNotificationChannels()
                // Quitting this thread's looper ends loop() and so the thread.
                threadLooper.quitSafely()
            }, 3000)

            Looper.loop()
        }
    }

    /**
     * Acts on three push types: 1010 rechecks the version, 1030 opens the member event page with
     * eventUrl, and 123999 opens a chat with the sender. Null extras give a null type and do
     * nothing, as do types not handled here.
     */
    fun handlePushMessage(messageExtras: notificationExtrasMessage?) {
        Log.d(TAG, Gson().toJson(messageExtras))
        val type = messageExtras?.type

        // These types need no action from this screen.
        val ignoredType = (type == 1 || type == 104 || type == 802 || type == 760 || type == 801 || type == 811) ||
            (type == 2 || type == 213 || type == 214 || type == 204) ||
            (type == 604 || type == 605 || type == 601 || type == 700 || type == 1020)

        if (!ignoredType) {
            if (type == 1010) {
                checkVersionUpdate("0")
            } else if (type == 1030) {
                startActivity(
                    Intent(this, MemberEventPageActivity::class.java)
                        .putExtra("url", messageExtras!!.eventUrl)
                )
            } else if (type == 123999) {
                // The sender becomes the chat partner, and msgContent is used as the display name.
                val intent = Intent(this, ChatActivityKt::class.java)
                intent.putExtra(
                    "toUserId",
                    messageExtras!!.fromUserId.toLong()
                )
                intent.putExtra("name", messageExtras.msgContent)
                intent.putExtra("avatar", "")
                startActivity(intent)
            }
        }
    }

    /**
     * On API 21+ it also starts GlobalCheckService and binds to the socket service.
     * BIND_AUTO_CREATE creates the service if needed, and the connection fills liveMessageSocket.
     */
    private fun initSocketService() {
        GlobalSocketService.start(this)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startService(Intent(this, GlobalCheckService::class.java))
            bindService(
                Intent(this, GlobalSocketService::class.java),
                serviceConnection,
                BIND_AUTO_CREATE
            )
        }
    }

    /**
     * Steps depend on order: adFragment must exist before showAdFragment, bindViews before
     * setupPagerAndNavigation, and the pager before the ad overlay hides it.
     */
    override fun initViewsAndEvents() {
        Log.d(TAG, "initViewsAndEvents: 11")
        heartbeatDuration = 0
        // Posted, so the first heartbeat runs after initialisation, with 0 seconds to add.
        handler.post { reportHeartbeat(0) }

        userId = SharedPreUtil.getInstance().prefs.getLong("pOCXx_uid", 0L)
        adFragment = SplashAdFragment()

        val intent = getIntent()
        val showAd = intent.getBooleanExtra("show_ad", false)

        Log.d(
            TAG,
            "onStart: userPasswordNotSet:" + intent.getBooleanExtra(
                "userPasswordNotSet",
                false
            ) + " show_ad:" + showAd
        )

        NetworkEventBus.getInstance().register(this)

        // EventBus throws when a subscriber registers twice, so it registers only if not yet
        // registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        initSocketService()
        MainApplication.getInstance().initSdks()
        createNotificationChannels()
        pushRegistrar.initPush(this)

        // Only logged-in users fetch the profile; otherwise names, invite code and the profile uid
        // stay unset.
        if (LoginChecker.isLoggedIn()) {
            fetchPersonalInfo()
        }

        bindViews()
        setupPagerAndNavigation()
        showAdFragment()
        // The message service gets the stored uid now; fetchPersonalInfo may replace it later.
        MessageManagerService.initList()
        MessageManagerService.setUserId(userId)
        MessageManagerService.getMessageRequest()
        doRegisterReceiver()
        checkLatestVersion()

        if (LoginChecker.isLoggedIn()) {
            showYoungModeDialogIfNeeded()
        }

        uiListener = ShareResultListener()

        // The WebView data directory suffix is set only on API 28+.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            MainApplication.getInstance().setWebViewDataDirectorySuffix(baseContext)
        }

        startJpushThread()
        // Clears the launcher badge on every entry.
        JPushInterface.setBadgeNumber(this, 0)

        requestNotificationPermission()

        fetchCameraConfig()

        // Starts the recorder service only when no instance exists yet.
        if (TimeLapseRecorderService.getInstance() == null) {
            Log.d(TAG, "TimeLapseRecorder2Service: serverInit")
            startService(Intent(this, TimeLapseRecorderService::class.java))
        }

        val androidId = Settings.Secure.getString(
            this.contentResolver,
            Settings.Secure.ANDROID_ID
        )

        // ANDROID_ID is stored only when non-empty, leaving any earlier value otherwise.
        if (!androidId.isNullOrEmpty()) {
            preferences.edit().putString("androidId", androidId).apply()
        }

        // For a logged-in user both branches remove the ad at once, whatever show_ad says; when
        // not logged in the pager stays hidden behind it.
        if (LoginChecker.isLoggedIn()) {
            if (!showAd) {
                Log.d(TAG, "initViewsAndEvents: 非启动方式进入,不显示广告")
                hideAdFragmentAsync()
            } else {
                hideAdFragmentAsync()
            }
        }
    }

    /**
     * Reports, then schedules exactly one next call, so the chain continues until destroy removes
     * the handler's callbacks, even while reports are skipped in the background.
     */
    private fun reportHeartbeat(seconds: Int) {
        reportMinorHeartbeat(seconds)
        scheduleHeartbeat()
    }

    /**
     * Fetches learn content and opens the detail screen once for each item with status 2, passing
     * its content, background and mode. Minutes are added only for model 2. A null body or data,
     * or a failed call, does nothing.
     */
    private fun startPendingLearnContent() {
        ApiClient.getInstance().createService(LearnTimeApi::class.java)
            .learnContentList
            .enqueue(object : Callback<LearnContentListResponse> {
                override fun onResponse(
                    call: Call<LearnContentListResponse>,
                    response: Response<LearnContentListResponse>
                ) {
                    val body = response.body() ?: return
                    val content = body.data ?: return
                    val context = this@MinorModeMainActivity

                    for (item in content) {
                        if (item.status == 2) {
                            if (item.status == 1) {
                                break
                            }

                            val model = item.model
                            val intent = Intent(context, LearnTimeDetailKotlinActivity::class.java)
                            intent.putExtra("contentId", item.id)
                            intent.putExtra("mode", model)
                            intent.putExtra("learnContent", item.content)
                            intent.putExtra("bgId", item.backgroundId)
                            intent.putExtra("bgUrl", item.backgroundUrl)
                            intent.putExtra("bgText", item.copy)
                            intent.putExtra("inMode", item.isSteep)

                            if (model == 2) {
                                intent.putExtra("min", item.minutes)
                            }

                            // REORDER_TO_FRONT brings an existing detail screen to the top instead
                            // of stacking another.
                            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                            context.startActivity(intent)
                        }
                    }
                }

                override fun onFailure(call: Call<LearnContentListResponse>, t: Throwable) {
                }
            })
    }

    /**
     * Reads the interval afresh each cycle, so a changed value applies from the next report: 60
     * gives a 60000 ms delay and a report with seconds 60.
     */
    private fun scheduleHeartbeat() {
        val heartbeatSeconds = FeatureSwitch.getHeartbeatInterval()
        handler.postDelayed({ reportHeartbeatAfterDelay(heartbeatSeconds) }, (heartbeatSeconds * 1000).toLong())
    }

    private fun reportHeartbeatAfterDelay(seconds: Int) {
        reportHeartbeat(seconds)
    }

    /**
     * Every result goes to the Tencent SDK with uiListener. The listed request and result code
     * pair also goes through handleResultData.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Tencent.onActivityResultData(requestCode, resultCode, data, uiListener)

        if (requestCode == 10100 && (resultCode == 10103 || resultCode == 10104 || resultCode == 11103)) {
            Tencent.handleResultData(data, uiListener)
        }
    }

    /**
     * When it receives a back key, it starts the home screen in a new task, so the app goes to the
     * background instead of finishing.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val intent = Intent(Intent.ACTION_MAIN)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.addCategory(Intent.CATEGORY_HOME)
            startActivity(intent)
            return true
        }

        return super.onKeyDown(keyCode, event)
    }

    /**
     * Runs on the main thread. The launch intent gets REORDER_TO_FRONT added in place, so the
     * branches that start it bring this activity back on top rather than stacking a copy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        val intent = getIntent()
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        Log.d("TAG", ": getFromScreen" + event.fromScreen)

        when (event.fromScreen) {
            // Stops the floating, check and socket services, then restarts the app's launcher task
            // from the current activity. Any exception there is printed and ignored before the
            // one-time return to login.
            MessageEvent.TOKEN_KILL -> {
                val floatServiceIntent = Intent(this, FloatLiveService::class.java)
                if (ServiceUtils.isServiceRunning(this, FloatLiveService::class.java)) {
                    stopService(floatServiceIntent)
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    GlobalCheckService.stop()
                }

                val socketServiceIntent = Intent(this, GlobalSocketService::class.java)
                if (ServiceUtils.isServiceRunning(this, GlobalSocketService::class.java)) {
                    stopService(socketServiceIntent)
                }

                try {
                    val currentActivity = MainApplication.currentActivity
                    val launchIntent: Intent? = packageManager.getLaunchIntentForPackage(packageName)?.apply {
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    }
                    currentActivity.startActivity(launchIntent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                Log.d(TAG, "onMessageEvent: TOKEN_KILL $tokenKilled")

                if (tokenKilled) {
                    return
                }

                tokenKilled = true
                runOnUiThread { returnToLogin() }
            }

            // Shows the home page, then posts HOME_TO_LIVE for other subscribers.
            MessageEvent.TIME_TO_LEARN -> {
                bottomNavigationBar.selectTab(0, false)
                viewPager.setCurrentItem(0, false)
                EventBus.getDefault().post(MessageEvent(MessageEvent.HOME_TO_LIVE))
            }

            // The code is inviteCode as fetched with the profile.
            MessageEvent.SHARE_INVITE_CODE -> showInviteDialog("https://openapi.sample.example/invite.html?code=$inviteCode")

            MessageEvent.NotificationOnClick -> bringAppToFront()

            MessageEvent.OpenCreateRoom -> {
                startActivity(intent)
                homeFragment.handleCreateRoomClick()
            }

            MessageEvent.OpenTFragment -> {
                startActivity(intent)
                homeFragment.handleAlternateFrontEvent()
            }

            // Index 1 is the circle only while the learning circle is enabled, hence the check
            // before switching.
            MessageEvent.OpenStudyCircle -> {
                startActivity(intent)

                if (!showLearnCircle) {
                    Toast.makeText(applicationContext, "未启用学习圈", Toast.LENGTH_LONG).show()
                    return
                }

                switchToCommunityTab()
            }

            MessageEvent.NotificationMessageClicked -> handlePushMessage(PushMessageService.lastMessage)

            // The FileNotFoundException thrown by uploadLocalZip ends as a toast here.
            MessageEvent.updateLog -> {
                try {
                    uploadLocalZip()
                } catch (e: FileNotFoundException) {
                    Toast.makeText(this, "读取文件失败", Toast.LENGTH_SHORT).show()
                }
            }

            MessageEvent.vlogVideoListClick -> startActivity(Intent(this, VlogVideoListActivity::class.java))

            // The room id comes from the deep-link activity's static roomId; ids below 1 are
            // ignored by openLiveRoom.
            MessageEvent.openRoom -> {
                bringAppToFront()
                openLiveRoom(DeeplinkWeStudyActivity.roomId)
            }

            MessageEvent.isAppInForeground -> reportForegroundState(true)

            MessageEvent.isAppInBackground -> reportForegroundState(false)
        }
    }

    /**
     * Shows a toast saying the account is signed in on another client, opens login and finishes
     * this screen.
     */
    private fun returnToLogin() {
        Toast.makeText(this, "您已在其他客户端登录", Toast.LENGTH_SHORT).show()
        startActivity(Intent(this, LoginSelectionPage::class.java))
        finish()
    }

    /**
     * Called only for the three filtered network types. Mobile and Wi-Fi ask the current RTC
     * adaptor, if any, to rejoin its channel; no network only shows a toast.
     */
    @NetWorkMonitor(monitorFilter = [NetworkType.GPRS, NetworkType.NONE, NetworkType.WIFI])
    fun onNetWorkStateChange(netWorkState: NetworkType) {
        Log.w("MainActivity", "监听到网络变化，当前网络" + netWorkState.name)

        when (netWorkState.name) {
            "GPRS" -> {
                Toast.makeText(applicationContext, "当前网络为移动网络", Toast.LENGTH_LONG).show()
                RtcEngineOpenViduAdaptorProvider.getCurrentInstance()?.reJoinChannelWhenNetworkChanged()
            }

            "NONE" -> {
                Toast.makeText(applicationContext, "当前网络不可用，请检查网络连接", Toast.LENGTH_LONG).show()
            }

            "WIFI" -> {
                Toast.makeText(applicationContext, "当前网络为WiFi", Toast.LENGTH_LONG).show()
                RtcEngineOpenViduAdaptorProvider.getCurrentInstance()?.reJoinChannelWhenNetworkChanged()
            }
        }
    }

    /**
     * Hands the new intent to the Weibo share handler so it can report the share result.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        wbShareHandler?.doResultIntent(intent, WeiboShareCallbackImpl())
    }

    /**
     * Sends a socket keep-alive on every resume.
     */
    override fun onResume() {
        super.onResume()
        sendHeartbeatMessage()
    }

    /**
     * Reads open_room and notifyMessageOpened, then removes them from the launch intent so a later
     * onStart does not act twice. Both actions run 600 ms later on the shared handler.
     */
    override fun onStart() {
        super.onStart()
        val intent = getIntent()
        val notifyMessageOpened = intent.getBooleanExtra("notifyMessageOpened", false)
        val openRoom = intent.getBooleanExtra("open_room", false)
        intent.removeExtra("open_room")
        intent.removeExtra("notifyMessageOpened")
        Log.d(TAG, "onStart: open_room:$openRoom notifyMessageOpened:$notifyMessageOpened")

        handler.postDelayed({
            if (openRoom) {
                openLiveRoom(DeeplinkWeStudyActivity.roomId)
            }

            if (notifyMessageOpened) {
                handlePushMessage(PushMessageService.lastMessage)
            }
        }, 600)
    }

    /**
     * Skipped while the app is in the background, leaving heartbeatDuration unchanged for the next
     * report. Curfew is checked before the daily limit, both only when minor mode is enabled. The
     * curfew hours in the text are display only; the server's inCurfew decides.
     */
    private fun reportMinorHeartbeat(heartbeatSeconds: Int) {
        Log.d(TAG, "minorHeartbeat: heartbeatSeconds:$heartbeatSeconds heartbeatDuration:$heartbeatDuration")

        if (!MainApplication.isAppInForeground()) {
            Log.d(TAG, "reportMinorHeartbeat: 应用没有在前台 则不提交当前状态")
            return
        }

        WsHttpApi.sendMinorsHeartbeat(
            heartbeatDuration,
            object : WsHttpApi.Callback<MinorsModeHeartbeatData>() {
                // Any answer clears the carried seconds first, so a restricted answer or an open
                // password screen leaves 0 for the next report.
                override fun onSuccess(result: MinorsModeHeartbeatData) {
                    heartbeatDuration = 0
                    Log.d(
                        TAG,
                        "minorHeartbeat: inCurfew=" + result.inCurfew + " exceeded=" + result.exceeded + " todayUsedSeconds=" + result.todayUsedSeconds + " remainingSeconds=" + result.remainingSeconds
                    )

                    if (result.inCurfew && FeatureSwitch.isMinorModeEnabled()) {
                        // Avoids opening a second password screen on each heartbeat.
                        if (isPasswordActivityOnTop()) {
                            return
                        }

                        val intent = Intent(
                            this@MinorModeMainActivity,
                            MinorModePasswordActivity::class.java
                        )
                        intent.putExtra("passwordType", "guardian_unlock")
                        intent.putExtra("unlockTitle", "夜深了, 早点休息吧")
                        intent.putExtra(
                            "unlockDescription",
                            "为保障充足的睡眠时间, 您在每日晚上22时至次日早6时期间无法使用WeStudy, 由监护人输入密码后继续使用"
                        )
                        startActivity(intent)
                    } else if (result.exceeded && FeatureSwitch.isMinorModeEnabled()) {
                        if (isPasswordActivityOnTop()) {
                            return
                        }

                        // For the daily limit the text includes today's usage, for example 7500
                        // seconds shows as 2 hours 5 minutes.
                        val intent = Intent(
                            this@MinorModeMainActivity,
                            MinorModePasswordActivity::class.java
                        )
                        intent.putExtra("passwordType", "guardian_unlock")
                        intent.putExtra("unlockTitle", "请输入密码")
                        intent.putExtra(
                            "unlockDescription",
                            "今日您已累计使用WeStudy" + formatDuration(result.todayUsedSeconds) + "。根据未成年模式规则，今日无法继续使用，或由监护人输入密码后继续使用。请合理安排使用时间"
                        )
                        startActivity(intent)
                    } else {
                        // Only an unrestricted answer carries this interval into the next report.
                        heartbeatDuration = heartbeatSeconds
                    }
                }

                // A failed report drops the carried seconds.
                override fun onError(t: Throwable) {
                    heartbeatDuration = 0
                }
            }
        )
    }

    /**
     * Stores camera settings in the Capture preferences: green screen is true only when the server
     * sends 1.
     */
    private fun fetchCameraConfig() {
        WsHttpApi.initSystem(object : WsHttpApi.Callback<TipData>() {
            override fun onSuccess(result: TipData) {
                Log.d(TAG, "onSuccess: getIsGreenScreen:" + result.isGreenScreen)
                Log.d(TAG, "onSuccess: camRes:" + result.camRes)

                val editor = getSharedPreferences("Capture", MODE_PRIVATE).edit()
                editor.putBoolean("isGreenScreen", false)
                // Clearing the resolution first means a missing or invalid camRes leaves an empty
                // string instead of an older value.
                editor.putString("CameraResolution", "")
                editor.putBoolean("isGreenScreen", result.isGreenScreen == 1)

                val cameraRes = result.camRes
                // Needs a full match such as 1280x720; 1280X720 or 720p is rejected.
                val validCameraRes = if (cameraRes != null && Regex("\\d+x\\d+").matches(cameraRes)) {
                    cameraRes
                } else {
                    null
                }

                validCameraRes?.let {
                    editor.putString("CameraResolution", it)
                }

                editor.apply()
            }
        })
    }

    /**
     * On bind it keeps the service's socket for keep-alives and requests the registered-day count
     * for userId. The result goes back into the service through RegisteredDayCallback.
     */
    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Log.e(TAG, "onServiceConnected:服务与活动成功绑定")
            val binder = service as GlobalSocketService.JWebSocketClientBinder
            liveMessageSocket = binder.getService().liveMessageSocket
            WsHttpApi.getAdIsShow(
                userId,
                RegisteredDayCallback(binder.getService())
            )
        }

        override fun onServiceDisconnected(name: ComponentName) {
        }
    }

    /**
     * Keeps pager and tab bar on the same index.
     */
    private fun switchToCommunityTab() {
        viewPager.setCurrentItem(1, false)
        bottomNavigationBar.selectTab(1, false)
    }

    /**
     * Builds a type 102 app message from userId and sends it only while the socket exists and is
     * open. A JSONException skips the send.
     */
    private fun sendHeartbeatMessage() {
        try {
            val payload = JSONObject().apply {
                put("connectType", "app")
                put("type", 102)
                put("message", "")
                put("fromUserId", userId)
                put("toId", 0)
            }

            if (liveMessageSocket?.isOpen == true) {
                liveMessageSocket?.send(payload.toString())
            }
        } catch (e: JSONException) {
        }
    }

    override fun setStatusBar() {
        StatusBarUtil.setTransparentForImageView(this, null)
        StatusBarUtil.setLightMode(this)
    }

    /**
     * Type 1 shares a link to QQ, type 2 shares to Qzone, any other type does nothing. Results
     * reach uiListener.
     */
    private fun shareInviteLinkViaQqSdk(inviteUrl: String, userName: String?, shareType: Int) {
        if (shareType == 1) {
            val content = "${userName}送你一个结伴连麦学习邀请码，快来陪TA一起视频连麦学习吧！"
            QQShareUtils.shareInviteLink(this, "我想和你一起连麦学习", content, inviteUrl, uiListener)
        } else if (shareType == 2) {
            val content = "${userName}送你一个结伴连麦学习邀请码，快来陪TA一起视频连麦学习吧！"
            QQShareUtils.shareToQzone(this, "我想和你一起连麦学习", content, inviteUrl, uiListener)
        }
    }

    /**
     * The thumbnail comes from an https URI, so loading runs on a new thread and the share itself
     * returns to the UI thread.
     */
    private fun shareInviteLinkViaWeChatAsync(inviteUrl: String, userName: String?, scene: Int) {
        Thread {
            prepareWeChatShare(inviteUrl, userName, scene)
        }.start()
    }

    private fun shareInviteLinkViaWeiboAsync(inviteUrl: String, userName: String?) {
        Thread {
            prepareWeiboShare(userName, inviteUrl)
        }.start()
    }

    /**
     * A null thumbnail is passed on as is to the WeChat share.
     */
    private fun prepareWeChatShare(inviteUrl: String, userName: String?, scene: Int) {
        val thumbImage: Bitmap? = WeChatShare.loadThumbnail(
            this,
            Uri.parse("https://api-test.sample.example/activities/invite_share.png")
        )

        runOnUiThread {
            sendWeChatShare(inviteUrl, userName, thumbImage, scene)
        }
    }

    private fun sendWeChatShare(inviteUrl: String, userName: String?, thumbImage: Bitmap?, scene: Int) {
        val title = "我想和你一起连麦学习"
        val content = "${userName}送你一个结伴连麦学习邀请码，快来陪TA一起视频连麦学习吧！"

        WeChatShare.shareWebpage(this, inviteUrl, title, content, thumbImage, scene)
    }

    private fun prepareWeiboShare(userName: String?, inviteUrl: String) {
        val thumbImage: Bitmap = WeChatShare.loadThumbnail(
            this,
            Uri.parse("https://api-test.sample.example/activities/invite_share.png")
        )

        runOnUiThread {
            sendWeiboShare(thumbImage, userName, inviteUrl)
        }
    }

    /**
     * Passes the bitmap's raw pixel bytes, not an encoded image; a 100x100 ARGB_8888 bitmap gives
     * 40000 bytes.
     */
    private fun sendWeiboShare(thumbImage: Bitmap, userName: String?, inviteUrl: String) {
        val buffer = ByteBuffer.allocate(thumbImage.byteCount)
        thumbImage.copyPixelsToBuffer(buffer)

        val title = "我想和你一起连麦学习"
        val content = "${userName}送你一个结伴连麦学习邀请码，快来陪TA一起视频连麦学习吧！"

        WeiboShare.shareWebpage(wbShareHandler, this, title, content, inviteUrl, buffer.array())
    }

    companion object {
        private const val TAG: String = "WS-MainActivity"
    }
}
