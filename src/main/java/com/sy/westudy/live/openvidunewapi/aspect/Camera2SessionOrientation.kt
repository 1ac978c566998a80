/*
 * Computes the rotation to apply to camera frames. It reads the facing and sensor orientation out
 * of Camera1 or Camera2 session objects by reflection, and combines them with either the default
 * display's rotation or an override set through setCustomOrientation. Both public getters call
 * getFrameOrientation, which also records the latest display rotation in cachedDeviceRotation and
 * rate-limits its debug logging. The override and the log timestamps live in this singleton, so
 * every session that calls in shares them.
 */
package com.sy.westudy.live.openvidunewapi.aspect

import android.content.Context
import android.hardware.display.DisplayManager
import android.os.SystemClock
import android.util.Log
import android.view.Display
import android.view.Surface

object Camera2SessionOrientation {
    private const val TAG = "Camera2Aspect"
    
    // 自定义方向设置 (-1表示使用系统计算方向)
    private var customOrientation = -1
    
    /**
     * 缓存的系统设备旋转方向（角度：0, 90, 180, 270）
     */
    var cachedDeviceRotation = -1
    
    /**
     * 获取Camera1会话的帧方向
     * 根据摄像头类型和方向计算最终的帧方向
     */
    fun getCamera1FrameOrientation(camera1Session: Any): Int {
        val field = getField(camera1Session, "info")
        // Any facing value other than 0 is passed on as front-facing.
        val facing = getField(field, "facing") as Int
        val baseOrientation = getField(field, "orientation") as Int
        return getFrameOrientation(camera1Session, facing != 0, baseOrientation)
    }
    
    /**
     * 获取Camera2会话的帧方向
     * 与Camera1版本类似，但适配Camera2 API
     */
    fun getCamera2FrameOrientation(camera2Session: Any): Int {
        // Each read throws IllegalStateException if no class in the hierarchy declares the field,
        // and each cast throws if the field holds another type.
        val isCameraFrontFacing = getField(camera2Session, "isCameraFrontFacing") as Boolean
        val cameraOrientation = getField(camera2Session, "cameraOrientation") as Int
        return getFrameOrientation(camera2Session, isCameraFrontFacing, cameraOrientation)
    }
    
    /**
     * 设置自定义方向
     * @param orientation 方向代码: 1=0°, 2=90°, 3=180°, 4=270°
     */
    fun setCustomOrientation(orientation: Int) {
        // 转换
        val value = when (orientation) {
            1 -> 0
            2 -> 90
            3 -> 180
            4 -> 270
            else -> -1
        }
        // Codes outside 1..4 store -1, which clears any earlier override so the display rotation
        // is used again.
        customOrientation = value
        Log.d(TAG, "设置自定义方向: 输入=$orientation, 方向=$value")
    }
    
    /**
     * 获取设备当前方向
     */
    private fun getDeviceOrientation(applicationContext: Context): Int {
        val displayManager = applicationContext.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
        val display = displayManager.getDisplay(Display.DEFAULT_DISPLAY)
        // 系统设备方向
        val systemDeviceRotation = when (display.rotation) {
            // Any rotation other than these three, ROTATION_0 included, maps to 0.
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }
        return systemDeviceRotation
    }
    
    /**
     * 计算最终帧方向
     * @param camera2Session 摄像头会话对象
     * @param isCameraFrontFacing 是否是前置摄像头
     * @param cameraOrientation 摄像头方向
     * @return 最终帧方向
     */
    private fun getFrameOrientation(camera2Session: Any, isCameraFrontFacing: Boolean, cameraOrientation: Int): Int {
        val applicationContext = getField(camera2Session, "applicationContext") as Context
        
        // 获取设备旋转方向
        val deviceOrientation = getDeviceOrientation(applicationContext)
        // The display rotation is stored even while an override is active, and this stays -1 until
        // a frame orientation has been computed.
        cachedDeviceRotation = deviceOrientation  // Store the system orientation
        
        // 决定使用哪个方向计算
        val rotation = if (customOrientation != -1) customOrientation else deviceOrientation
        
        // 计算最终帧方向
        val finalRotation = if (!isCameraFrontFacing) {
            // Back cameras turn the opposite way: sensor 90 with display 90 gives 360-90=270 and
            // (90+270)%360=0, while display 0 gives 360, which the modulo folds back to the sensor
            // value.
            360 - rotation  // 后置摄像头
        } else {
            rotation        // 前置摄像头
        }
        
        // 最终帧方向 = (摄像头方向 + 计算的旋转角度) % 360
        val result = (cameraOrientation + finalRotation) % 360
        
        // 记录详细的方向计算过程
        val debugInfo = "获取帧方向: 前置=$isCameraFrontFacing, " +
                       "摄像头方向=$cameraOrientation, " +
                       "系统设备方向=$deviceOrientation, " +
                       "使用自定义=${customOrientation != -1}, " +
                       "自定义方向=$customOrientation, " +
                       "旋转方向=$finalRotation, " +
                       "最终帧方向=$result"
        
        logFrameOrientation(debugInfo)
        
        return result
    }
    
    // 早期启动状态
    private var firstLogTime = 0L
    /**
     * lastLogTime only moves when a message is actually written.
     */
    private var lastLogTime = 0L
    
    // 控制日志输出
    private fun logFrameOrientation(message: String) {
        val currentTime = SystemClock.elapsedRealtime()
        
        // 第一次日志
        if (firstLogTime == 0L) {
            // A zero firstLogTime means nothing has been logged yet.
            firstLogTime = currentTime
            lastLogTime = currentTime
            Log.d(TAG, message)
            return
        }
        
        // 前5秒或间隔2秒以上打印一次
        if (currentTime - firstLogTime < 5000 || currentTime - lastLogTime >= 2000) {
            // Every call is logged during the first 5000 ms, then at most once per 2000 ms: after
            // a log at 4900 ms, a call at 6000 ms is dropped and one at 6900 ms is written.
            lastLogTime = currentTime
            Log.d(TAG, message)
        }
    }
    
    /**
     * 通过反射获取对象的字段值
     * 遍历整个类继承体系查找字段
     */
    private fun getField(obj: Any, fieldName: String): Any {
        // The search starts at the runtime class and climbs superclasses, and the first class
        // declaring the name wins.
        var clazz: Class<*>? = obj.javaClass
        while (clazz != null) {
            try {
                val field = clazz.getDeclaredField(fieldName)
                // Lets private fields be read.
                field.isAccessible = true
                return field.get(obj)
            } catch (e: NoSuchFieldException) {
                clazz = clazz.superclass
            } catch (e: IllegalAccessException) {
                // Access failures are rethrown instead of trying a superclass.
                throw IllegalStateException(e)
            }
        }
        // Reached when no class up to the top of the hierarchy declares the name.
        throw IllegalStateException("Field not found: $fieldName")
    }
}
