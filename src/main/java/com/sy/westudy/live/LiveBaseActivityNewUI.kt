/*
 * Base activity for the live screens that picks a light or dark theme, inflates the subclass's
 * view binding through a context carrying that theme, keeps the screen on and then hands control
 * to the subclass through initViewsAndEvents. Order matters in onCreate: initIsDark must run
 * before getBinding because both the activity theme and the wrapper theme are chosen from isDark.
 * An accelerometer listener writes tiltDirection, which switchToLandscape and btnSwitchOrientation
 * read to pick between the two landscape sides. On every configuration change the layout is
 * inflated again and initViewsAndEvents runs again. The class also runs a camera-and-microphone
 * permission flow that ends in a stored callback, and a vibration and sound reminder driven by
 * stored preferences.
 */
package com.sy.westudy.live

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.util.Log
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.WindowManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.AttrRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import com.sy.westudy.R
import com.sy.westudy.utils.SharedPreUtil
import com.jaeger.library.StatusBarUtil
import com.kongzue.dialogx.DialogX
import com.kongzue.dialogx.dialogs.PopNotification
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog

/**
 * 全新UI规范
 **/
abstract class LiveBaseActivityNewUI<VB : ViewBinding> : AppCompatActivity() {
    private val BTAG = "LiveBaseActivityNewUI"

    //深色模式
    var isDark: Boolean = false
    /**
     * Subclasses should inflate with the given wrapper so their views resolve attributes from the
     * chosen light or dark theme rather than from whatever theme the activity had before.
     */
    abstract fun setupBinding(themeWrapper: ContextThemeWrapper): VB
    abstract fun initViewsAndEvents()
    abstract fun destroyViewAndThing()

    /**
     * 监听切换到横屏时的监听函数
     **/
    abstract fun switchToLandscapeListener()

    /**
     * Only onConfigurationChanged writes this, so it stays false if the activity is first created
     * in landscape.
     */
    var isLandscape = false
    /**
     * Holds -1, 0 or 1 from the accelerometer's x axis; it is written by sensorEventListener and
     * read by switchToLandscape.
     */
    var tiltDirection = 0

    private var _binding: VB? = null

    /**
     * Sets the activity theme and builds a fresh binding on each call without caching it; callers
     * store the result in _binding.
     */
    private fun getBinding(): VB {
        //初始化Theme
        setTheme(if (isDark) R.style.Theme_WeStudy_Dark else R.style.Theme_WeStudy)
        val styleContext = ContextThemeWrapper(
            this,
            if (isDark) R.style.Theme_WeStudy_Dark else R.style.Theme_WeStudy
        )
        val binding = setupBinding(styleContext)
        return binding
    }

    /**
     * Returns the cached binding or lazily builds one; onCreate and onConfigurationChanged assign
     * _binding first, so this yields the freshly inflated binding.
     */
    val bind: VB
        get() {
            return _binding ?: getBinding().also { _binding = it }
        }

    private lateinit var accelerometer: Sensor
    private lateinit var sensorManager: SensorManager

    /**
     * The system night mode is applied first and the stored "LIVE_theme_mode" then overrides it: 1
     * forces light, 2 forces dark, and 0 or any other value follows the system. For example, with
     * the system in night mode and a stored 1, isDark ends up false. If night mode is undefined,
     * isDark keeps its previous value.
     */
    private fun initIsDark() {
        val sp = SharedPreUtil.getInstance()
        val themeMode = sp.prefs.getInt("LIVE_theme_mode", 0)

        val currentNightMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        when (currentNightMode) {
            Configuration.UI_MODE_NIGHT_NO -> {
                // 夜间模式未激活，使用浅色模式
                isDark = false
            }

            Configuration.UI_MODE_NIGHT_YES -> {
                // 夜间模式已激活
                isDark = true
            }
        }

        if (themeMode == 1) {
            isDark = false
        }
        if (themeMode == 2) {
            isDark = true
        }
    }

    /**
     * getDefaultSensor returns null on devices without an accelerometer; the !! then throws, the
     * catch only logs, and no listener is registered.
     */
    private fun initRegisterListener() {
        try {
            // 获取SensorManager SystemService
            sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
            // 获取加速度传感器
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)!!
            // 注册加速度传感器的监听器
            sensorManager.registerListener(
                sensorEventListener,
                accelerometer,
                SensorManager.SENSOR_DELAY_NORMAL
            )
        } catch (e: Throwable) {
            Log.e("initRegisterListener", "设备不支持加速度传感器")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 初始化暗模式
        initIsDark()

        // 获取绑定并设置布局
        _binding = getBinding()
        // bind returns the _binding assigned just above, so no second inflation happens here.
        setContentView(bind.root)

        //设置适配状态栏(&导航栏)
        setStatusBarUtil(false)
        // 初始化注册监听器
        initRegisterListener()
        //保持屏幕常亮
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Runs after setContentView so the subclass can reach the views through bind.
        this.initViewsAndEvents()
    }

    /**
     * destroyViewAndThing runs before _binding is cleared so the subclass can still use its views;
     * unregistering stops further tilt callbacks on this activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        Log.w("LiveBaseActivityNewUI", "onDestroy: 页面销毁")
        // 销毁视图
        destroyViewAndThing()
        _binding = null
        sensorManager.unregisterListener(sensorEventListener)
    }

    override fun onPause() {
        super.onPause()
        Log.w("LiveBaseActivityNewUI", "onPause: 页面回到前台")
    }

    override fun onResume() {
        super.onResume()
        Log.w("LiveBaseActivityNewUI", "onResume: 页面即将离开前台")
    }

    /*
    * 方向判断(屏幕转换)
    * */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Log.d(BTAG, "onConfigurationChanged: 屏幕方向切换")
        // The old views are dropped and a new binding is inflated, so subclasses must tolerate
        // initViewsAndEvents being called several times. isDark is not re-read here, so the theme
        // chosen in onCreate is kept.
        _binding = getBinding()
        isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        //构建适配状态栏(&导航栏)的Util
        setStatusBarUtil(isLandscape)
        setContentView(bind.root)
        this.initViewsAndEvents()
    }


    /**
     * In landscape the window goes fullscreen with transparent status and navigation bars. In
     * portrait fullscreen is cleared, the status bar takes the theme's defaultColor at alpha 0,
     * and its text colour follows isDark. onCreate always passes false, whatever the real
     * orientation is.
     */
    private fun setStatusBarUtil(isLandscape: Boolean) {
        if (isLandscape) {
            Log.d(BTAG, "onConfigurationChanged: 当前为横屏")
            //构建适配状态栏(&导航栏)的Util
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            // 设置状态栏和导航栏颜色为透明
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = Color.TRANSPARENT
        } else {
            Log.d(BTAG, "onConfigurationChanged: 当前为竖屏")
            //构建适配状态栏(&导航栏)的Util
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

            // 设置状态栏颜色并根据主题设置状态栏文字颜色
            StatusBarUtil.setColor(this, getThemeColor(R.attr.defaultColor), 0)

            if (isDark) {
                StatusBarUtil.setDarkMode(this)
            } else {
                StatusBarUtil.setLightMode(this)
            }
        }
    }

    /**
     *方向切换箭头
     *
     * @return 返回自身当前方向：
     */
    fun getLandscapeDirection(): Int {
        // Uses the same sign convention as tiltDirection: LANDSCAPE gives 1 and REVERSE_LANDSCAPE
        // gives -1. PORTRAIT and every other requested value, such as unspecified, give 0.
        return when (requestedOrientation) {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE -> 1
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT -> 0
            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE -> -1
            else -> 0
        }
    }

    /**
     * 方向切换（通过加速度）
     */
    private fun switchToLandscape(force: Boolean = false) {
        // A tilt of 1 requests landscape and -1 requests reverse landscape. A flat reading of 0
        // changes the orientation only when force is set. switchToLandscapeListener is called in
        // every case, even when nothing was requested.
        Log.d(BTAG, "switchToLandscape: force:$force tiltDirection:$tiltDirection")
        //强制转
        when (tiltDirection) {
            -1 -> requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE//安全倾斜到横屏

            1 -> requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE//安全倾斜到横屏

            else -> {
                if (force) {
                    requestedOrientation =
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }//安全平放到横屏
            }
        }
        //子类自定义方法
        switchToLandscapeListener()
    }

    /**
     * 切换屏幕方向
     * 根据当前屏幕方向切换到相反的方向
     **/
    @SuppressLint("SourceLockedOrientationActivity")
    fun btnSwitchOrientation() {
        // Decides by the orientation actually shown, not by requestedOrientation. From portrait it
        // forces landscape, so a device lying flat still turns, and the current tilt chooses which
        // side.
        val currentOrientation = resources.configuration.orientation
        Log.d(BTAG, "ui - btnSwitchOrientation: 屏幕方向切换 currentOrientation:$currentOrientation")
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            switchToLandscape(true)
        }
    }

    /**
     * 自动横竖屏切换
     **/
    private val sensorEventListener = object : SensorEventListener {
        // Only the x axis is read: x = 5.0 gives 1, x = -4.0 gives -1 and x = 2.0 gives 0. Work
        // happens only when the direction changes and the screen is already landscape, so tilting
        // in portrait never rotates the screen; it only flips between landscape sides.
        override fun onSensorChanged(event: SensorEvent?) {
            if (event != null && event.sensor?.type == Sensor.TYPE_ACCELEROMETER) {
                val x = event.values[0].toDouble()
                // 确定倾斜方向
                val newTiltDirection = when {
                    x > 3.4 -> 1
                    x < -3.4 -> -1
                    else -> 0
                }
                if (tiltDirection != newTiltDirection) {
                    tiltDirection = newTiltDirection
                    if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        switchToLandscape()
                    }
                }
            }
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
            // 当传感器精度发生变化时的回调（通常可忽略此方法）
        }
    }

    /**
     * Keeps DialogX dialogs in step with the activity's light or dark choice.
     */
    fun dialogXGetTheme(): DialogX.THEME {
        return if (isDark) DialogX.THEME.DARK else DialogX.THEME.LIGHT
    }

    //自定义弹窗
    private var popNotification: PopNotification? = null

    //声明一个无参数无返回值的函数
    private var openCameraAndMicrophone: () -> Unit = {}
    /**
     * The callback is stored first so the permission result can run it later, and each call
     * replaces the previous one. If both permissions are already granted it runs at once.
     * Otherwise a non-dismissing explanation notification replaces any earlier one and both
     * permissions are requested together.
     */
    fun requestCameraAndAudioPermissions(callBack: () -> Unit) {
        this.openCameraAndMicrophone = callBack
        var hasCameraPermission =
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED

        var hasRecordPermission =
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED

        if (!hasCameraPermission || !hasRecordPermission) {
            // 获取权限...
            popNotification?.dismiss()
            popNotification = PopNotification(
                "麦克风和相机权限使用说明:",
                "为了在连麦学习时启用视频及语音功能，需要获取您的相机和麦克风权限。\n如果未开启这些权限将无法使用相关功能。"
            )
                .noAutoDismiss()
                .setTheme(dialogXGetTheme())
                .show()
            requestPermissionsLauncher.launch(
                arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO
                )
            )
        } else {
            // 已授予权限，可以执行相关操作伪回调...
            this.openCameraAndMicrophone()
        }
    }

    // 处理权限结果
    private val requestPermissionsLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            val cameraGranted = permissions[Manifest.permission.CAMERA] ?: false
            // A permission missing from the result map counts as not granted.
            val recordAudioGranted = permissions[Manifest.permission.RECORD_AUDIO] ?: false

            if (cameraGranted && recordAudioGranted) {
                // 有了权限，可以执行相关操作伪回调...
                this.popNotification?.dismiss()
                this.openCameraAndMicrophone()
            } else {
                // Both permissions are required; if either is denied, a warning is shown and the
                // activity closes after 1000 ms.
                TipDialog.show(this, "未授予权限", WaitDialog.TYPE.WARNING)
                Handler(Looper.getMainLooper()).postDelayed({
                    finish()
                }, 1000)
            }
        }

    /* *
     * 通知学生去连麦（震动+铃声）
     * */
    fun notifyUserToJoinMic() {
        // Vibration defaults to on and the bell defaults to off when the user has never set them.
        val sp = SharedPreUtil.getInstance()
        val sharedPreferences = sp.prefs
        // 震动
        //用户默认设置震动
        if (sharedPreferences.getBoolean("vibrationReminder", true)) {
            val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            if (vibrator.hasVibrator()) {
                // 震动模式：等待0ms，震动200ms，暂停100ms，再震动200ms，不重复
                val vibrateEffect = longArrayOf(0, 200, 100, 200)
                // Passing -1 as the repeat index plays the pattern once.
                vibrator.vibrate(vibrateEffect, -1)
            }
        }
        //用户默认设置铃声
        if (sharedPreferences.getBoolean("bellReminder", false)) {
            // 使用 MediaPlayer 顺序播放
            val mediaPlayer = MediaPlayer.create(this, R.raw.ding_dong)
            // Each reminder creates its own player. The first start plays once, completions 1 and
            // 2 restart it, and completion 3 releases it, giving three plays in all.
            mediaPlayer.setOnCompletionListener(object : MediaPlayer.OnCompletionListener {
                var count = 0
                override fun onCompletion(mp: MediaPlayer) {
                    count++
                    if (count < 3) { // 共播放3次
                        mediaPlayer.start()
                    } else {
                        mediaPlayer.release()
                    }
                }
            })
            // 开始播放
            if (!mediaPlayer.isPlaying) { // 检查 MediaPlayer 是否已经在播放
                // A player just returned by create is not yet playing, so this start always runs
                // here.
                mediaPlayer.start()
            }
        }
    }

    /**
     * 获取当前主题的颜色值。
     *
     * @param attrRes 颜色属性的资源ID。
     * @return 返回颜色属性对应的整型颜色值。
     */
    fun getThemeColor(@AttrRes attrRes: Int): Int {
        // resolveAttribute follows references (the true argument) and throws if the theme lacks
        // the attribute.
        val typedValue = TypedValue()
        val theme = theme
        if (!theme.resolveAttribute(attrRes, typedValue, true)) {
            throw IllegalArgumentException("Attribute not found in the current theme")
        }
        // A colour state list (colorControlNormal) resolves to its file: take its default colour.
        if (typedValue.type == TypedValue.TYPE_STRING) return ContextCompat.getColor(this, typedValue.resourceId)
        // For a plain colour, data holds the resolved ARGB value.
        return typedValue.data
    }
}
