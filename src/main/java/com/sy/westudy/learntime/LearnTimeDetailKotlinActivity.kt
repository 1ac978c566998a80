/*
 * Runs the focus-timer screen: it watches the learn name, elapsed time, status and finish flag
 * exposed by LearnTimeDetailViewModel and forwards play, pause, abandon and exit taps back to it.
 * Status codes 1 (not started), 2 (running), 11 (paused) and 111 (finished) decide which buttons
 * respond and which dialogs open. Background and music choices persist in the
 * "backgroundAnimation" SharedPreferences, music goes through WhiteNoiseService, and
 * LearnTimeDetailWindow mirrors time, status and background in a floating view. The layout is
 * built in setContentView and wired in initViewsAndEvents. On rotation the observers are removed,
 * the binding is re-inflated and initViewsAndEvents runs again, so everything it registers must
 * tolerate repeated calls.
 */
package com.sy.westudy.learntime

import android.app.ActivityManager
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.core.view.WindowCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.sy.westudy.MainActivity
import com.sy.westudy.MainApplication
import com.sy.westudy.R
import com.sy.westudy.activities.BaseActivity
import com.sy.westudy.learntime.bean.LearnBgTextBean
import com.sy.westudy.learntime.bean.LearnTimeMusicBean
import com.sy.westudy.live.ui.CommonPopupWindow
import com.sy.westudy.minor.home.MinorModeMainActivity
import com.sy.westudy.utils.SharedPreUtil
import com.sy.westudy.widgets.AbandonConfirmDialog
import com.sy.westudy.widgets.BlankPopupWindow
import com.sy.westudy.widgets.ChooseLearnTimeBgDialog
import com.sy.westudy.widgets.ChooseLearnTimeMusicDialog
import com.sy.westudy.widgets.CommonConfirmDialog
import com.sy.westudy.widgets.CommonNoticeDialog
import com.sy.westudy.databinding.ActivityLearnTimeDetailBinding
import app.api2.FeatureSwitch
import com.jaeger.library.StatusBarUtil
import app.api2.DensityUtil
import app.api2.ScreenUtil
import com.sy.westudy.utils.TimeUtils
import app.learntime.click.LearnTimeDetailViewModel

/**
 * Supplies its layout through view binding and hooks into BaseActivity through setStatusBar,
 * initViewsAndEvents, destroyViewAndThing and getContentViewLayoutID.
 */
class LearnTimeDetailKotlinActivity : BaseActivity() {

    /**
     * Kept nullable so onConfigurationChanged can drop it and swap in a freshly inflated binding.
     */
    private var _binding: ActivityLearnTimeDetailBinding? = null
    /**
     * Throws if read while _binding is null, so every view access must come after setContentView
     * or after the re-inflation in onConfigurationChanged.
     */
    private val binding
        get() = _binding!!
    private lateinit var viewModel: LearnTimeDetailViewModel

    // 背景、音乐等选择的本地存储
    private lateinit var sharedPreferences: SharedPreferences

    // 音乐播放
    private var musicPlaying = false
    // 当前是否为VIP背景
    private var bgVip = false
    // 是否在前台
    private var inForeground = false
    // 是否显示提示
    private var hintVisible = false
    // 震动 ：
    private var vibrator: Vibrator? = null
    /**
     * Created lazily in vibratePhone and shared with stopVibration, which clears its pending stop
     * task.
     */
    private var vibrateHandler: Handler? = null

    // 学霸模式
    private var stringentMode = false

    private var tag = "LearnTimeDetail_ktAct"

    // 悬浮窗口
    private val detailWindow = LearnTimeDetailWindow()
    // 定时显示提示任务 - 计划任务
    private val handler = Handler()
    // 设置键值对存储
    private val settingsPrefs = SharedPreUtil.getInstance().getPrefs()

    /**
     * Current background copy text, URL and id. They start from the intent and are replaced when a
     * background is confirmed; -1 means no id.
     */
    private var bgText = ""
    private var bgUrl = ""
    private var bgId = -1
    /**
     * True while the focus mode is on. Only then does the idle-hint timer run, and each value
     * change is pushed to the ViewModel.
     */
    private val inModeLiveData = MutableLiveData<Boolean>()

    /**
     * Multiplies the vibration pattern length to get how long vibratePhone lets the phone buzz
     * before stopping it.
     */
    private var vibrateTimes = 1

    /**
     * 计时进行中且一段时间无操作时：显示提示视图
     */
    private val hintRunnable = Runnable {
        // Guarded by hintVisible so repeated firings do nothing, and by status 2 so the hint never
        // covers the controls while the timer is stopped, paused or done.
        if (!hintVisible) {
            val status = viewModel.getStatusLive().value
            if (status == 2) {
                // Swaps the controls for the hint overlay. dispatchTouchEvent swaps them back on
                // the next finger lift.
                binding.layoutHint.visibility = View.VISIBLE
                binding.layoutControls.visibility = View.GONE
                hintVisible = true
            }
        }
    }

    /**
     * layoutResID is ignored. The content always comes from the inflated binding, and the
     * ViewModel, preferences and strict-mode flag are set up here before initViewsAndEvents reads
     * them.
     */
    override fun setContentView(layoutResID: Int) {
        Log.e(tag, "setContentView: setContentView")
        _binding = ActivityLearnTimeDetailBinding.inflate(layoutInflater)
        // ViewModelProvider returns the same instance for this activity across configuration
        // changes, so timer state survives the layout being re-inflated.
        viewModel = ViewModelProvider(this).get(LearnTimeDetailViewModel::class.java)
        sharedPreferences = getSharedPreferences("backgroundAnimation", MODE_PRIVATE)
        // Read once here. When true, the play button refuses to pause and the exit popup refuses
        // to open.
        stringentMode = settingsPrefs.getBoolean("stringentType", false)
        super.setContentView(binding.root)
        setStatusBar()
        // Keeps the display awake while timing. onResume adds the flag again and onDestroy clears
        // it.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * 设置顶部状态栏和底部导航栏的样式，如颜色、透明度
     */
    override fun setStatusBar() {
        StatusBarUtil.setTransparentForImageView(this, null)
        StatusBarUtil.setLightMode(this)
    }

    /**
     * 通知栏工具
     *
     * @param isFullScreen
     */
    fun setStatusBarUtil(isFullScreen: Boolean) {
        // Landscape hides the status bar with FLAG_FULLSCREEN and clears the bar colours. Portrait
        // removes that flag and restores the same transparent, light style as setStatusBar.
        if (isFullScreen) {
            Log.e(tag, "onConfigurationChanged: 当前为横屏")
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            // 设置状态栏颜色为透明
            window.statusBarColor = Color.TRANSPARENT

            // 设置导航栏颜色为透明
            window.navigationBarColor = Color.TRANSPARENT
        } else {
            Log.e(tag, "onConfigurationChanged: 当前为竖屏")
            // 清除全屏标志以重新显示系统UI元素
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            StatusBarUtil.setTransparentForImageView(this, null)
            StatusBarUtil.setLightMode(this)
        }
    }

    /**
     * 初始化视图和事件
     */
    override fun initViewsAndEvents() {
        // 悬浮窗
        detailWindow.init(this)

        // 监听学习名称：
        viewModel.getLearnName().observe(this, Observer { learnName: String? ->
            Log.e(LearnTimeDetailKotlinActivity@ this.tag, "ui - learnName: $learnName")
            // The name is shown in both the large and the compact header views.
            binding.tvLearnName.text = learnName
            binding.tvLearnNameSmall.text = learnName
        })
        // 学习时长 ：显示到界面和悬浮窗：
        viewModel.getTimeLive().observe(this, Observer { time: Long? ->
            Log.e(LearnTimeDetailKotlinActivity@ this.tag, "ui - showTime: $time")
            // A null time would throw here. The same formatted string feeds the large clock, the
            // compact clock and the floating window.
            binding.tvTime.text = TimeUtils.getCountTime(time!!)
            binding.tvTimeSmall.text = TimeUtils.getCountTime(time)
            detailWindow.setTime(TimeUtils.getCountTime(time))
        })
        // 监听到 执行震动
        viewModel.getFinishedLive().observe(this, Observer { isVibrated: Boolean? ->
            if (isVibrated!!) {
                // 控制开始震动
                vibratePhone(vibrateTimes)
            }
        })

        // 监听状态：1：未开始 2：进行中 11：暂停 111：已完成
        viewModel.getStatusLive().observe(this, Observer { integer: Int? ->
            Log.e(LearnTimeDetailKotlinActivity@ this.tag, "ui - timeStatus: $integer")
            // A newly registered LiveData observer receives the current value at once, so when the
            // rotation path registers again, the branch for the present status runs again.
            if (integer == 1) {
                binding.ivPlay.setImageResource(R.mipmap.learn_time_detail_start)
                detailWindow.setTaskStatus("暂停计时")
            } else if (integer == 2) {
                binding.ivPlay.setImageResource(R.mipmap.learn_time_detail_stop)
                detailWindow.setTaskStatus("进行中")
            } else if (integer == 11) {
                binding.ivPlay.setImageResource(R.mipmap.learn_time_detail_start)
                detailWindow.setTaskStatus("暂停计时")
                // Entering pause opens the resume dialog and pauses the music service. The music
                // icon only turns red if music was playing.
                showPausedDialog()
                if (musicPlaying) {
                    binding.ivMusic.setImageResource(R.mipmap.learn_stop_red_icon)
                }
                WhiteNoiseService.pause(this)
            } else if (integer == 111) {
                // On finish the play button is hidden and the finished dialog opens; its confirm
                // only stops the vibration.
                binding.ivPlay.visibility = View.GONE
                detailWindow.setTaskStatus("完成计时")
                showFinishedDialog()
            }
        })
        // 监听模式切换
        inModeLiveData.observe(this, Observer { isInMode: Boolean? ->
            Log.e(LearnTimeDetailKotlinActivity@ this.tag, "ui - isInMode: $isInMode")
            // A null value would throw here. The flag is passed on to the ViewModel before the
            // local UI reacts.
            viewModel.submitVisibility(isInMode!!)
            if (isInMode) {
                binding.btnMode.setBackgroundResource(R.drawable.learn_detail_real_bg)
                // 无操作一段时间后显示提示
                handler.removeCallbacks(hintRunnable)
                // Switching the mode on restarts the idle countdown: after 3000 ms without a
                // touch, hintRunnable shows the hint if the timer is running.
                handler.postDelayed(hintRunnable, 3000L)
            } else {
                binding.btnMode.setBackgroundResource(R.drawable.learn_detail_mock_bg)
                handler.removeCallbacks(hintRunnable)
            }
        })
        // Runs on every initViewsAndEvents call, including the one after each rotation, with the
        // activity's current intent.
        viewModel.init(intent)
        // Feeds the floating window directly, outside the lifecycle-bound time observer, which
        // LiveData only notifies while the activity is at least started.
        viewModel.setCallback { time: Long ->
            val showTime = TimeUtils.getCountTime(time)
            detailWindow.setTime(showTime)
        }


        // Mode and background are read back from the intent each time this method runs. That is
        // why onBgConfirmed writes the chosen background into the intent extras.
        this.inModeLiveData.value = intent.getBooleanExtra("inMode", false)
        this.bgText = intent.getStringExtra("bgText") ?: ""
        this.bgUrl = intent.getStringExtra("bgUrl") ?: ""
        this.bgId = intent.getIntExtra("bgId", -1)

        // The VIP flag is looked up under the background URL as key, the same key onBgSelected
        // writes to.
        bgVip = sharedPreferences.getBoolean(bgUrl, false)
        updateBackground(bgUrl, bgText)
        // Raises the play button above sibling views so it stays tappable over the background
        // layers.
        binding.ivPlay.bringToFront()
        binding.ivPlay.setOnClickListener(View.OnClickListener { v ->
            Log.e(tag, "initViewsAndEvents: timeStatus: " + viewModel.getStatusLive().value)
            // In strict mode the button does nothing beyond a toast, whatever the status.
            if (stringentMode) {
                Toast.makeText(this, "学霸模式不允许暂停", Toast.LENGTH_LONG).show()
                return@OnClickListener
            }
            // Not started: ask the ViewModel for the user's live status first. Any non-zero result
            // blocks the start with a toast saying the user is in a co-streaming room.
            if (viewModel.getStatusLive().value == 1) {
                viewModel.fetchUserLiveStatus { status: Int ->
                    if (status != 0) {
                        Toast.makeText(MainApplication.getInstance(), "您当前正在连麦房间中！", Toast.LENGTH_LONG).show()
                    } else {
                        viewModel.startLearnTime()
                    }
                }
            } else if (viewModel.getStatusLive().value == 2) {
                viewModel.stopLearnTime()
            } else if (viewModel.getStatusLive().value == 11) {
                viewModel.startLearnTime()
            } else if (viewModel.getStatusLive().value == 111) {
                viewModel.stopLearnTime()
                detailWindow.hide()
            }
        })
        // Abandoning needs a timer that has started. Playing music is stopped right away, before
        // the user picks an option in the dialog.
        binding.btnAbandon.setOnClickListener(View.OnClickListener { v ->
            if (viewModel.getStatusLive().value == 1) {
                Toast.makeText(MainApplication.getInstance(), "当前还未开始计时！", Toast.LENGTH_LONG).show()
                return@OnClickListener
            }
            showAbandonDialog()
            if (musicPlaying) {
                WhiteNoiseService.stop(this)
            }
        })
        if (binding.ivChooseMusic != null) {
            // Opening the music picker is also refused while status is 1.
            binding.ivChooseMusic.setOnClickListener(View.OnClickListener { v ->
                if (viewModel.getStatusLive().value == 1) {
                    Toast.makeText(MainApplication.getInstance(), "当前还未开始计时！", Toast.LENGTH_LONG).show()
                    return@OnClickListener
                }
                showChooseMusicDialog()
            })
        }
        if (binding.layoutMusic != null) {
            binding.layoutMusic.setOnClickListener(View.OnClickListener { v ->
                // 点击了音乐：则：
                // ----> 1、如果当前未开始： ：提示未开始
                if (viewModel.getStatusLive().value == 1) {
                    Toast.makeText(MainApplication.getInstance(), "当前还未开始计时！", Toast.LENGTH_LONG).show()
                    return@OnClickListener
                }
                // ----> 2、如果用户还未选择音乐：则显示选择，否则切换播放
                val musicUrl = sharedPreferences.getString("learnMusic", "")
                val musicName = sharedPreferences.getString("learnMusicName", "")
                // (1) 如果未选择音乐:
                if (musicUrl.equals("")) {
                    showChooseMusicDialog()
                } else {
                    // With a saved track, each tap flips between stopping and starting the
                    // service, and the icon and musicPlaying follow.
                    if (musicPlaying) {
                        WhiteNoiseService.stop(this)
                        binding.ivMusic?.setImageResource(R.mipmap.learn_btn_music)
                    } else {
                        binding.ivMusic?.setImageResource(R.mipmap.learn_stop_blue_icon)
                        WhiteNoiseService.play(this, musicName, musicUrl)
                    }
                    // (3) 更新音乐播放状态
                    musicPlaying = !musicPlaying
                }
            })
        }
        binding.btnMode.setOnClickListener(View.OnClickListener { v ->
            // 切换模式
            val inMode = inModeLiveData.value
            // A null mode value counts as true, so the first toggle from null turns the mode off.
            inModeLiveData.value = !(inMode ?: true)
        })
        binding.btnChooseBg.setOnClickListener(View.OnClickListener { v ->
            // 点击了背景切换 ： 执行
            showChooseBgDialog()
        })
        binding.btnStatistics.setOnClickListener(View.OnClickListener { v ->
            // 点击了学习统计：执行
            val intentAct = Intent(this, LearnStatisticsActivity::class.java)
            // The statistics screen receives the ViewModel's VIP flag as an extra.
            intentAct.putExtra("isVip", viewModel.isVip())
            startActivity(intentAct)
        })
        binding.btnSwitchOrientation.setOnClickListener { v ->
            Log.e(LearnTimeDetailKotlinActivity@ this.tag, "ui - btnSwitchOrientation: 切换")

            val currentOrientation = this.resources.configuration.orientation
            // Asks for the opposite of the current orientation. The change then arrives in
            // onConfigurationChanged, which rebuilds the layout.
            requestedOrientation = if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                // 如果当前是横屏，则切换到竖屏
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                // 如果当前是竖屏，则切换到横屏
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }

            // Runs 300 ms later, after the rebuilt layout shows its default music icon, and resets
            // musicPlaying and that icon from the service's real playing state.
            Handler(Looper.getMainLooper()).postDelayed({
                // 恢复服务播放的 状态图标
                if (WhiteNoiseService.isPlaying()) {
                    musicPlaying = true
                    binding.ivMusic.setImageResource(R.mipmap.learn_stop_blue_icon)
                } else {
                    musicPlaying = false
                    binding.ivMusic.setImageResource(R.mipmap.learn_btn_music)
                }
            }, 300)
        }
        // Tapping this button only prepares the floating window through relaunchTask; unlike the
        // popup's set option, it neither shows it nor leaves the screen.
        binding.btnFloatWindow.setOnClickListener(View.OnClickListener { v ->
            relaunchTask(intent)
        })
        binding.ivMore.setOnClickListener(View.OnClickListener { v ->
            showExitPopup(intent)
        })
        // Draws the content behind the system bars; the navigation bar is made transparent to
        // match.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // 设置导航栏为透明
        window.navigationBarColor = Color.TRANSPARENT
    }

    /**
     * 显示放弃计时对话框，根据用户选择执行相应的操作
     */
    private fun showAbandonDialog() {
        val noticeDialog = AbandonConfirmDialog()
        // Two outcomes: onConfirm ends the session through endLearnTime(false) and shows the focus
        // duration it reports. onAbandonRequested asks a second time, because the dialog text says
        // the session will not be recorded.
        noticeDialog.setListener(object : AbandonConfirmDialog.Callback {
            override fun onConfirm() {
                detailWindow.hide()
                // The callback gives the session length in minutes, which goes to the duration
                // dialog. Music is stopped whether or not musicPlaying is set.
                viewModel.endLearnTime(false) { minutes: Int ->
                    // 显示本次专注时长，并停止音乐
                    showDurationDialog(minutes)
                    WhiteNoiseService.stop(this@LearnTimeDetailKotlinActivity)
                }
            }

            override fun onAbandonRequested() { // 只是放弃
                detailWindow.hide()
                val confirmDialog = CommonConfirmDialog(this@LearnTimeDetailKotlinActivity)
                confirmDialog.setTitleText("放弃本次计时")
                confirmDialog.setMessage("本次专注计时将不会记录")
                confirmDialog.setConfirmListener {
                    // Once the second confirmation goes through, the session ends with
                    // endLearnTime(true) and the user goes straight to the share screen. No
                    // duration is shown.
                    viewModel.endLearnTime(true) { minutes: Int ->
                        goToShare()
                        if (musicPlaying) {
                            WhiteNoiseService.stop(this@LearnTimeDetailKotlinActivity)
                        }
                    }
                }
                confirmDialog.show()
            }

            // Cancelling leaves the session as it was. The music stopped by the abandon button
            // stays stopped.
            override fun cancel() {}
        })
        noticeDialog.show(supportFragmentManager, "LearnTimeNoticeDialog")
    }

    /**
     * 显示暂停计时对话框，继续计时需恢复状态并恢复音乐播放
     */
    private fun showPausedDialog() {
        // Opened by the status observer on each entry into status 11. Confirming restarts the
        // timer, resumes the service and sets the playing icon.
        val noticeDialog = CommonNoticeDialog(this)
        noticeDialog.setTitleText("暂停中")
        noticeDialog.setMessage("继续计时")
        noticeDialog.setConfirmListener {
            viewModel.startLearnTime()
            WhiteNoiseService.resume(this)
            binding.ivMusic.setImageResource(R.mipmap.learn_stop_blue_icon)
        }
        noticeDialog.show()

        // 测量宽度并设置
        val window = noticeDialog.window
        // The window exists only after show(), so the width is changed after the dialog is shown.
        val params = window!!.attributes
        val d = windowManager.defaultDisplay // 为获取屏幕宽、高

        // For example, a 1080 px wide display gives a dialog 864 px wide.
        params.width = (d.width * 0.8).toInt() // 宽度设置为屏幕的0.8
        noticeDialog.window!!.attributes = params
    }

    /**
     * 显示任务完成对话框，并在确认后停止震动提示。
     */
    private fun showFinishedDialog() {
        // Confirming only stops the vibration. It does not leave the screen or reset the timer.
        val noticeDialog = CommonNoticeDialog(this)
        noticeDialog.setTitleText("已结束")
        noticeDialog.setMessage("完成")
        noticeDialog.setConfirmListener {
            // 停止震动
            stopVibration()
        }
        noticeDialog.show()

        // 测量宽度并设置
        val window = noticeDialog.window
        val params = window!!.attributes
        val d = windowManager.defaultDisplay // 为获取屏幕宽、高

        params.width = (d.width * 0.8).toInt() // 宽度设置为屏幕的0.8
        noticeDialog.window!!.attributes = params
    }

    /**
     * 显示持续时间对话框，根据传入的分钟数格式化显示学习时长，并在对话框确认后跳转到分享页面。
     *
     * @param time 学习时长（以分钟为单位）
     */
    private fun showDurationDialog(time: Int) {
        // This is reached from an asynchronous endLearnTime callback, so the activity may already
        // be finishing.
        if (this.isFinishing || isDestroyed) {
            // 避免在 Activity 销毁时显示对话框
            return
        }
        val showTime =
            if (time >= 60) "${time / 60}小时${time % 60}分钟" else "${time}分钟"
        val noticeDialog = CommonNoticeDialog(this)
        noticeDialog.setTitleText("本次专注时长$showTime")
        noticeDialog.setMessage("确定")
        noticeDialog.setConfirmListener {
            goToShare()
        }
        noticeDialog.show()
    }

    /**
     * 显示选择背景的对话框。
     */
    private fun showChooseBgDialog() {
        Log.e(tag, "showChooseBgDialog: show")
        val bgDialog = ChooseLearnTimeBgDialog()
        // The dialog gets the current id so it can mark the active background.
        bgDialog.setSelectedId(bgId)
        bgDialog.setListener(object : ChooseLearnTimeBgDialog.OnBgSelectListener {
            override fun onBgConfirmed(bgTextBean: LearnBgTextBean) {
                // Confirming commits the previewed choice. A missing id becomes -1, the same value
                // used when the intent has none.
                bgId = bgTextBean.id?.toInt() ?: -1
                bgUrl = bgTextBean.backgroundUrl
                bgText = bgTextBean.copy
                viewModel.submitBackground(bgUrl, bgText)
                // Written into the activity intent so the rotation path and the floating window's
                // relaunch both reopen with this background.
                intent.putExtra("bgUrl", bgUrl)
                intent.putExtra("bgText", bgText)
            }

            override fun onBgSelected(bgTextBean: LearnBgTextBean) {
                // A type of 2 counts as VIP. Each selection is a preview: it saves the VIP flag
                // under the URL and repaints, but bgUrl, bgText and bgId stay unchanged until
                // confirmed.
                bgVip = bgTextBean.type == 2
                sharedPreferences.edit().putBoolean(bgTextBean.backgroundUrl.toString(), bgVip).apply()
                updateBackground(bgTextBean.backgroundUrl, bgTextBean.copy)
                Log.e(tag, "showChooseBgDialog: " + bgTextBean.backgroundUrl + " bool " + bgVip)
            }

            override fun cancel() {
                // 取消时恢复原背景
                updateBackground(bgUrl, bgText)
            }
        })
        bgDialog.show(supportFragmentManager, "ChooseLearnTimeBgDialog")
    }

    /**
     * 显示选择背景音乐的对话框。
     * 用户可以选择喜欢的音乐，并开始播放。
     */
    private fun showChooseMusicDialog() {
        Log.e(tag, "showChooseMusicDialog: show")
        // The last picked list position, 0 if none, is passed so the dialog can preselect it.
        val position = sharedPreferences.getInt("learnMusicPosition", 0)
        val noticeDialog = ChooseLearnTimeMusicDialog(position)
        noticeDialog.setListener(object : ChooseLearnTimeMusicDialog.MusicSelectListener {
            override fun onMusicSelected(position: Int, musicTextBean: LearnTimeMusicBean) {
                // Selecting a track starts playback at once. No separate confirm step is needed.
                musicPlaying = true
                // 开始播放
                startMusic(musicTextBean.url, musicTextBean.name)
                binding.ivMusic?.setImageResource(R.mipmap.learn_stop_blue_icon)
                // 音乐选中之后， 更新用户选择的音乐到达 本地存储，下次可以读取展示
                sharedPreferences.edit().putInt("learnMusicPosition", position).apply()
                sharedPreferences.edit().putString("learnMusic", musicTextBean.url).apply()
                sharedPreferences.edit().putString("learnMusicName", musicTextBean.name).apply()
            }

            override fun onMusicConfirmed(musicTextBean: LearnTimeMusicBean) {
            }

            override fun cancel() {
            }
        })
        noticeDialog.show(supportFragmentManager, "ChooseLearnTimeBgDialog")
    }

    private fun showExitPopup(intent: Intent) {
        // Strict mode blocks the whole menu, so the back key and the more button only show a
        // toast.
        if (stringentMode) {
            Toast.makeText(this, "学霸模式不允许退出", Toast.LENGTH_LONG).show()
            return
        }
        // -2 is the WRAP_CONTENT value for both width and height.
        val popup = BlankPopupWindow(this, R.layout.learn_item_mode_more, -2, -2)
        val menuView = popup.contentView
        // The share option works as exit: finish at once when not started, otherwise go through
        // the abandon dialog and stop any music.
        menuView.findViewById<View>(R.id.share_layout)
            .setOnClickListener { v: View? ->
                popup.popupWindow.dismiss()
                val status = viewModel.getStatusLive().value

                // 未开始计时，就可以退出
                if (status == 1) {
                    finishApp()
                } else { // 如果已经开始计时
                    showAbandonDialog() // 直接显示放弃弹窗
                    if (musicPlaying) {
                        WhiteNoiseService.stop(this)
                    }
                }
            }
        menuView.findViewById<View>(R.id.set_layout)
            .setOnClickListener { v: View? ->
                popup.popupWindow.dismiss()
                // The set option prepares the floating window and, once it is ready, shows it and
                // goes back to the main screen.
                relaunchTask(intent)
                if (detailWindow.isReady()) {
                    detailWindow.showFloatingView()
                    // 回到主页面
                    toMainActivity()
                }
            }
        menuView.findViewById<View>(R.id.cancel_layout)
            .setOnClickListener { v: View? ->
                popup.popupWindow.dismiss()
            }
        menuView.findViewById<View>(R.id.back_layout)
            .setOnClickListener { v: View? ->
                popup.popupWindow.dismiss()
                // 返回首页
                toMainActivity()
            }
        val layoutGravity = CommonPopupWindow.LayoutGravity(CommonPopupWindow.LayoutGravity.ALIGN_RIGHT)
        // Anchored to the more button, right-aligned, with a -10 offset on both axes. The
        // background is then changed for the popup.
        popup.showBashOfAnchor(binding.ivMore, layoutGravity, -10, -10)
        popup.changeBackground(popup.popupWindow)
    }

    /**
     * Runs when the activity handles the configuration change itself instead of being recreated.
     * The order matters: observers are dropped before the old binding is discarded, and views are
     * rewired only after the new binding is set as content.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Log.e("TAG", "onConfigurationChanged: 屏幕方向切换")

        // 移除已注册的观察者
        removeObservers2()

        // 切换手机横竖屏后重新加载布局
        _binding = null
        // Both branches inflate the same binding class. The resource system supplies the layout
        // for the new configuration.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            val newBinding: ActivityLearnTimeDetailBinding =
                ActivityLearnTimeDetailBinding.inflate(layoutInflater)
            _binding = newBinding
        } else {
            val newBinding: ActivityLearnTimeDetailBinding =
                ActivityLearnTimeDetailBinding.inflate(layoutInflater)
            _binding = newBinding
        }

        setStatusBarUtil(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        // This passes a View, so the layout-ID override above is not called and the binding just
        // inflated stays in use.
        setContentView(binding.root)
        // 注册观察
        initViewsAndEvents()
    }

    override fun destroyViewAndThing() {}

    /**
     * Returns 0 because the layout comes from the binding in setContentView, not from a resource
     * id.
     */
    override fun getContentViewLayoutID(): Int {
        return 0
    }

    override fun onResume() {
        super.onResume()
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Set in onResume but cleared only in onStop. The floating window ignores taps while this
        // is true.
        inForeground = true
    }

    override fun onStop() {
        super.onStop()
        inForeground = false
    }

    override fun onDestroy() {
        super.onDestroy()
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // The ViewModel's resources are released and the floating window is hidden before the
        // observers are removed.
        viewModel.clearResources()
        detailWindow.hide()
        removeObservers2()
    }

    /**
     * 移除观察者，在不再需要观察ViewModel中的数据变化时调用。
     */
    private fun removeObservers2() {
        Log.e(tag, "removeObservers: remove")
        // -1 matches none of the branches in the status observer, so setting it fires that
        // observer without changing the UI. The real status is put back once the observers
        // are removed.
        val status = viewModel.getStatusLive().value
        viewModel.getStatusLive().value = -1
        detailWindow.hide()
        // Each LiveData drops every observer owned by this activity, so the next
        // initViewsAndEvents call does not stack duplicates.
        viewModel.getTimeLive().removeObservers(this)
        viewModel.getLearnName().removeObservers(this)
        viewModel.getStatusLive().removeObservers(this)
        inModeLiveData.removeObservers(this)
        viewModel.getStatusLive().value = status
    }

    /**
     * 结束应用程序的方法，重置ViewModel并关闭当前Activity。
     */
    fun finishApp() {
        // The ViewModel is reset before the activity finishes, so a later visit does not see the
        // old session.
        viewModel.reset()
        finish()
    }

    /**
     * 屏幕触摸事件处理方法，用于管理定时任务和相关提示的显示/隐藏。
     *
     * @param ev 触摸事件
     *
     * @return 是否消耗该事件
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Sees every touch before the child views do. In focus mode each finger-down cancels the
        // pending hint.
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // 触摸一旦发生，则需要取消提示任务
                if (inModeLiveData.value == true) {
                    handler.removeCallbacks(hintRunnable)
                }
            }

            MotionEvent.ACTION_UP -> {
                // Each finger-lift restarts the 3000 ms idle countdown and hides the hint if it is
                // showing.
                if (inModeLiveData.value == true) {
                    handler.removeCallbacks(hintRunnable)
                    // 在用户停止触摸后，启动一个延迟任务，用于在指定时长后显示提示。
                    handler.postDelayed(hintRunnable, 3000)
                    if (hintVisible) {
                        binding.layoutHint.visibility = View.GONE
                        binding.layoutControls.visibility = View.VISIBLE
                        hintVisible = false
                    }
                }
            }

            else -> {}
        }
        // The event always continues through normal dispatch, so buttons still get their clicks.
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 监听返回键按下事件，根据当前状态显示退出菜单或结束应用。
     *
     * @param keyCode 键码
     * @param event   按键事件
     *
     * @return 是否消耗该事件
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // 检查按下的键是否是返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes the screen only before the timer starts. Otherwise it opens the exit
            // menu and always reports the key as handled.
            val status = viewModel.getStatusLive().value
            if (status == 1) {
                finishApp()
                return true
            } else {
                showExitPopup(intent)
                // 返回true表示处理了该事件
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 计时已开始时准备悬浮窗，点击悬浮窗可回到计时界面。
     */
    private fun relaunchTask(intent: Intent) {
        val status = viewModel.getStatusLive().value
        // The floating window is only offered once timing has begun; before that the user gets a
        // toast.
        if (status != 1) {
            // The block runs when the floating window is ready. It copies the current background
            // and wires the window's return view.
            detailWindow.showWhenReady {
                // 悬浮窗背景同步为当前背景
                detailWindow.setBackground(bgUrl)

                // 拿到这个悬浮窗：注册点击事件
                val returnToTimer = detailWindow.getReturnToTimerView()
                // The tap searches the app's tasks for one whose base activity is in this package,
                // brings it to the front and starts this intent with REORDER_TO_FRONT. The search
                // runs only on API 23+ because it reads taskInfo.baseActivity.
                returnToTimer.setOnClickListener { v ->
                    if (inForeground) {
                        // 如果计时界面在前台 则点击无效
                        return@setOnClickListener
                    }
                    // 获取ActivityManager实例
                    val am =
                        getSystemService(ACTIVITY_SERVICE) as ActivityManager
                    // 获取当前应用的所有任务栈
                    val appTasks = am.appTasks

                    // 遍历任务栈，找到本应用的任务
                    for (appTask in appTasks) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            val baseActivity = appTask.taskInfo.baseActivity
                            if (baseActivity?.packageName == packageName) {
                                // 将该任务带到前台
                                appTask.moveToFront()
                                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                                startActivity(intent)
                                break // 找到目标任务后退出循环
                            }
                        }
                    }
                }
            }
        } else {
            Toast.makeText(MainApplication.getInstance(), "当前还未开始计时！", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * 切换到主页面。
     */
    fun toMainActivity() {
        // Not started means finish at once. There is no return, so the floating-window check below
        // still runs after this branch.
        val status = viewModel.getStatusLive().value
        if (status == 1) {
            detailWindow.hide()
            // 还没有开始计时，直接结束即可
            finishApp()
        }
        if (detailWindow.isFloatingVisible()) {
            var intent = Intent(this@LearnTimeDetailKotlinActivity, MainActivity::class.java)
            // With minor mode on, the minor-mode home replaces MainActivity as the target.
            val isMinorMode = FeatureSwitch.isMinorModeEnabled()
            if (isMinorMode) {
                intent = Intent(this@LearnTimeDetailKotlinActivity, MinorModeMainActivity::class.java)
            }
            // 确保只有一个实例
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            // REORDER_TO_FRONT brings an existing instance forward instead of adding another, and
            // this screen is left alive behind the floating window.
            startActivity(intent)
        } else {
            // With no floating window visible, leaving means ending the screen and resetting the
            // ViewModel.
            finishApp()
        }
    }

    /**
     * 更新背景 和文本：
     *
     * @param url  背景
     * @param text 文本：
     */
    private fun updateBackground(url: String, text: String) {
        // 设置背景文本
        binding.tvBgText.text = text

        // 使用Glide加载背景图片：
        Glide.with(this)
            .load(url)
            .override(ScreenUtil.getScreenWidth(this), ScreenUtil.getScreenHeight(this))
            .into(binding.ivBackground)
        Glide.with(this)
            .load(url)
            .override(DensityUtil.dpToPx(this, 30f), DensityUtil.dpToPx(this, 30f))
            .into(binding.ivBgSmall)
        // 背景图片更新到悬浮窗中：
        detailWindow.setBackground(url)
        // Uses the bgVip field, not a parameter, so callers must update bgVip before calling this.
        applyCardMargin(bgVip)
    }

    /**
     * 调整背景布局的外边距。
     * 如果背景是VIP背景，设置负外边距并播放动画。
     *
     * @param isVip 背景是否为VIP
     */
    private fun applyCardMargin(isVip: Boolean) {
        // Posted so it runs after the view is laid out. The cast requires the parent to give
        // MarginLayoutParams, or it throws ClassCastException.
        binding.ivBackground.post {
            // 获取当前布局的LayoutParams，然后修改它
            val params = binding.ivBackground.layoutParams
            val marginParams = params as ViewGroup.MarginLayoutParams
            if (isVip) {
                val dpValue25 = -50
                marginParams.leftMargin = dpToPx(dpValue25.toFloat())
                // The left margin is -50 dp and the right is -300 dp. At density 3 that is -150 px
                // and -900 px, so the image spreads past both edges while the scale animation
                // plays.
                marginParams.rightMargin = dpToPx(dpValue25 - 250f)

                // 设置动画：
                val anim = AnimationUtils.loadAnimation(this, R.anim.learn_card_scale)
                binding.ivBackground.startAnimation(anim)
                binding.ivBackground.layoutParams = marginParams
            } else {
                // A non-VIP background resets both margins to 0 and clears any running animation.
                marginParams.leftMargin = 0
                marginParams.rightMargin = 0

                // 重置动画状态
                binding.ivBackground.clearAnimation()
                binding.ivBackground.layoutParams = marginParams
            }
        }
    }

    /**
     * 将dp转换为px。
     *
     * @param dp dp值
     *
     * @return 转换后的px值
     */
    private fun dpToPx(dp: Float): Int {
        // The scaled value is cut toward zero: at density 2.625, 30 dp is 78.75 and becomes 78 px.
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                resources.displayMetrics).toInt()
    }

    // 跳转到分享页面：
    private fun goToShare() {
        val intentAct = Intent(
                this,
                LearnTimeDoneShareActivity::class.java)
        // The share screen gets the current background URL. finishApp then resets the ViewModel
        // and closes this screen.
        intentAct.putExtra("bgUrl", bgUrl)
        startActivity(intentAct)
        finishApp()
    }

    /**
     * 播放选中的音乐
     */
    private fun startMusic(url: String, name: String) {
        WhiteNoiseService.play(this, name, url)
    }

    /**
     * 停止震动
     */
    fun stopVibration() {
        // Cancels the scheduled stop as well as the vibration itself, so the finished dialog's
        // confirm ends both.
        vibrateHandler?.removeCallbacksAndMessages(null)
        vibrator?.cancel()
    }

    /**
     * 震动提醒
     */
    private fun vibratePhone(times: Int) {
        // The flag is reset at once, so a later observer registration, such as after a rotation,
        // does not start the vibration again.
        viewModel.getFinishedLive().value = false
        if (vibrator == null) {
            vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        }
        if (vibrateHandler == null) {
            vibrateHandler = Handler(Looper.getMainLooper())
        }

        // 停止之前的震动，以确保状态正确更新
        stopVibration()

        // 震动波形：立即开始，震动500ms，停300ms，震动500ms，停300ms，震动1000ms，循环播放
        val vibrationPattern = longArrayOf(0, 500, 300, 500, 300, 1000)
        // 计算波形总时长
        val totalDuration = vibrationPattern.sum()
        // 根据 Android 版本选择合适的震动方法
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 对于 Android 8.0 (API 级别 26) 及以上版本，使用振动效果 API
            val vibrationEffect = VibrationEffect.createWaveform(vibrationPattern, 0)
            vibrator?.vibrate(vibrationEffect)
        } else {
            // 对于低版本 Android，使用旧的 API
            vibrator?.vibrate(vibrationPattern, 0)
        }

        // 使用 Handler 安排停止震动
        vibrateHandler?.postDelayed(
                { stopVibration() },
                totalDuration * times
        )
    }
}
