/*
 * Shows a live camera preview inside a FrameLayout supplied by the caller, using the Camera2 API,
 * after checking camera and microphone permissions. init stores the frame and asks for
 * permissions. Once camera access is granted, initSurfaceView finds the lens ids, adds a full-size
 * surface view and waits for its surface. Then openCamera opens the device and startPreview runs a
 * repeating preview request on that surface. Device and session callbacks run on a dedicated
 * HandlerThread, while dialogs and view changes are made from the main thread.
 */
package com.sy.westudy.live.ui

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.Log
import android.view.SurfaceHolder
import android.view.View
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.kongzue.dialogx.dialogs.WaitDialog
import com.kongzue.dialogx.dialogs.PopNotification
import com.kongzue.dialogx.dialogs.TipDialog

class CreateRoomSurfaceCamera2(con: AppCompatActivity) {
    val TAG = "CreateRoomSurfaceView"
    private var context: AppCompatActivity = con
    private var cameraId: String? = null;
    private var backCameraId: String = ""
    private var frontCameraId: String = ""
    private var isFrontCamera: Boolean = false
    private var cameraDevice: CameraDevice? = null
    private var cameraSurfaceFrame: FrameLayout? = null
    /**
     * Holds the callback given to requestCameraAndAudioPermissions, so the asynchronous launcher
     * result in initRequestPermissions can call it later; the default does nothing.
     */
    private var openCameraAndMicrophone : (Boolean) -> Unit = {  }
    private var cameraManager: CameraManager? = null
    private var surfaceView: AutoFitSurfaceView1? = null
    private var popNotification: PopNotification? = null
    /**
     * Started at construction and stopped only by closeCamera. Every Camera2 callback here is
     * delivered on this thread, so cameraDevice is written from it as well as read from the main
     * thread.
     */
    private val cameraThread = HandlerThread("CameraThread").apply { start() }
    private val cameraHandler = Handler(cameraThread.looper)
    private var requestPermissionsLauncher: ActivityResultLauncher<Array<String>>? = null


    init {
        cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        // Registration has to happen during construction, because an ActivityResult launcher can
        // only be registered before the activity reaches STARTED.
        initRequestPermissions()
    }

    /**
     * Scans every camera id and keeps the last back-facing and the last front-facing id it finds;
     * external lenses match neither branch and are ignored. A camera service exception is only
     * logged, so any ids found before the failure are kept.
     */
    private fun getCameraInfo() {
        cameraManager?.let { manager ->
            try {
                for (id in manager.cameraIdList) {
                    val characteristics = manager.getCameraCharacteristics(id)
                    val facing = characteristics.get(CameraCharacteristics.LENS_FACING)
                    when (facing) {
                        CameraCharacteristics.LENS_FACING_BACK -> {
                            backCameraId = id;
                            Log.d(TAG, "initSurfaceView: backCameraId:$id")
                        }
                        CameraCharacteristics.LENS_FACING_FRONT -> {
                            frontCameraId = id;
                            Log.d(TAG, "initSurfaceView: frontCameraId:$id")
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e("Camera2", "获取摄像头信息失败: ${e.message}")
            }
            // With no lens of either kind, cameraId stays null and initSurfaceView gives up. With
            // only one kind, both ids point at it, so switchCamera reopens the same device.
            // Example: a device whose only camera "0" faces front ends with backCameraId and
            // frontCameraId both "0".
            if (backCameraId.isEmpty() && frontCameraId.isEmpty()) return
            if (backCameraId.isEmpty()) backCameraId = frontCameraId
            if (frontCameraId.isEmpty()) frontCameraId = backCameraId
            cameraId = if (isFrontCamera) backCameraId else frontCameraId
            Log.d(TAG, "frontBackCameraId:$backCameraId $frontCameraId cameraId:$cameraId")
        }
    }

    private fun initSurfaceView() {
        getCameraInfo()
        // Both checks guard the !! uses inside the surface callback below.
        if (cameraManager != null && cameraId != null) {
            surfaceView = AutoFitSurfaceView1(context)
            val frameLayoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            surfaceView?.layoutParams = frameLayoutParams
            // If init was never given a frame, cameraSurfaceFrame is null and the view is never
            // attached, so its surface callbacks never fire.
            cameraSurfaceFrame?.addView(surfaceView)
            surfaceView!!.holder.addCallback(object : SurfaceHolder.Callback {
                override fun surfaceCreated(holder: SurfaceHolder) {
                    Log.d(TAG, "surfaceCreated: openCamera()")
                    surfaceView?.setAspectRatio(cameraManager!!.getCameraCharacteristics(cameraId!!))
                    // The camera is opened 120 ms later on the main looper. cameraId is read when
                    // the delay ends, so a switch made in between opens the newer id.
                    Handler(Looper.getMainLooper()).postDelayed({cameraId?.let { openCamera(it) }}, 120)
                }

                override fun surfaceChanged(
                    holder: SurfaceHolder,
                    format: Int,
                    width: Int,
                    height: Int
                ) {

                }

                override fun surfaceDestroyed(holder: SurfaceHolder) {
                    Log.d(TAG, "surfaceDestroyed: close")
                    // Only the device is closed. surfaceCreated opens it again when the surface
                    // comes back, so the camera is released while the surface is gone.
                    cameraDevice?.close()
                }

            })
        } else {
            Log.e(TAG, "initSurfaceView: cameraId或frontCameraId为空无法初始化")
        }

    }

    private fun openCamera(cameraId: String) {
        try {
            val cameraCharacteristics = cameraManager!!.getCameraCharacteristics(cameraId)

            // 检查硬件等级（判断是否支持该摄像头）
            val hardwareLevel = cameraCharacteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL)
            if (hardwareLevel == null) {
                // 说明该摄像头可能正在被占用或者不可用
                Log.e(TAG, "openCamera: 摄像头当前不可用（正在使用中）")
                // The camera is never requested in this case; the user sees only the warning
                // dialog.
                TipDialog.show(context,"摄像头被占用,请稍后重试。"
                    , WaitDialog.TYPE.WARNING)
                return // 直接终止逻辑
            }
            // The call returns once the request is queued, and the outcome arrives on
            // cameraHandler. On success the device is stored and previewed. On disconnect or error
            // it is closed and cleared, so a later startPreview sees null.
            cameraManager!!.openCamera(cameraId, object : CameraDevice.StateCallback() {
                override fun onOpened(camera: CameraDevice) {
                    cameraDevice = camera
                    startPreview()
                }

                override fun onDisconnected(camera: CameraDevice) {
                    camera.close()
                    cameraDevice = null
                }

                override fun onError(camera: CameraDevice, error: Int) {
                    camera.close()
                    cameraDevice = null
                }
            }, cameraHandler)
        } catch (videoError : Throwable) {
            Log.e(TAG, "openCamera: error " , videoError)
            TipDialog.show(context,"无法启动相机"
                , WaitDialog.TYPE.WARNING)
        }
    }

    /**
     * When both permissions are already held, the callback runs at once with true. Otherwise an
     * explanation notification is shown, the system dialog is launched, and the callback runs
     * later from the launcher result.
     */
    private fun requestCameraAndAudioPermissions(openCca : (Boolean) -> Unit) {
        openCameraAndMicrophone = openCca
        val cameraPermissionGranted = ContextCompat.checkSelfPermission(context,
            Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
        val audioPermissionGranted = ContextCompat.checkSelfPermission(context,
            Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
        if (cameraPermissionGranted && audioPermissionGranted) {
            ActivityCompat.requestPermissions(context,
                arrayOf(Manifest.permission.CAMERA),
                909)
            openCca(true)
        } else {
            //未授予麦克风和相机权限
            popNotification?.dismiss()
            popNotification = PopNotification(
                "麦克风和相机权限使用说明:",
                    "为了在连麦学习时启用视频及语音功能，需要获取您的相机和麦克风权限。" + "\n" +
                    "如果未开启这些权限将无法使用相关功能。"
            ).show()
            requestPermissionsLauncher?.launch(
                arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO
                )
            )
        }
    }

    /**
     * Probes the device by building a throwaway preview request. A closed CameraDevice throws
     * IllegalStateException, which becomes false.
     */
    private fun isCameraDeviceValid(cameraDevice: CameraDevice?): Boolean {
        if (cameraDevice == null) return false
        return try {
            cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)
            true
        } catch (e: IllegalStateException) {
            false
        }
    }

    private fun startPreview() {
        try {
            if (cameraDevice == null || !isCameraDeviceValid(cameraDevice)) {
                Log.e("Camera2", "CameraDevice is null or already closed")
                return
            }

            val surfaces = listOf(
                surfaceView!!.holder.surface,
            )

            // The session has a single output, the surface view's surface. onConfigured checks
            // cameraDevice again because the device can be closed between this call and the
            // callback on cameraHandler.
            cameraDevice?.createCaptureSession(surfaces, object : CameraCaptureSession.StateCallback() {
                override fun onConfigured(session: CameraCaptureSession) {
                    if (cameraDevice == null) {
                        Log.w(TAG, "CameraDevice already closed, cannot start preview")
                        return
                    }

                    try {
                        val previewRequest = cameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW).apply {
                            addTarget(surfaceView!!.holder.surface)
                        }
                        // The repeating request keeps frames flowing into the surface until the
                        // session or device is closed; plain preview needs no capture callback.
                        session.setRepeatingRequest(previewRequest.build(), null, cameraHandler)
                    } catch (e: CameraAccessException) {
                        Log.e(TAG, "CameraAccessException", e)
                    } catch (e: IllegalStateException) {
                        Log.e(TAG, "CameraDevice already closed", e)
                    }
                }

                override fun onConfigureFailed(session: CameraCaptureSession) {
                    Log.e(TAG, "Camera configuration failed")
                }
            }, cameraHandler)
        } catch (videoError : Throwable) {
            Log.e(TAG, "startPreview: videoError" , videoError)
            // This catch can run on cameraHandler's thread, so hiding the view is posted to the UI
            // thread.
            context.runOnUiThread {
                surfaceView?.visibility = View.GONE
            }
        }


    }

    /**
     * Closes the device and quits the camera thread, so call it only when this object is done for;
     * a pause is handled by surfaceDestroyed and surfaceCreated. The surface view is left in place.
     */
    fun closeCamera() {
        cameraDevice?.close()
        cameraThread.quitSafely()
    }

    /**
     * Entry point: call once with the container. The surface view is built only when the callback
     * reports true, and camera permission alone is enough for that.
     */
    fun init(cameraSurfaceFrame: FrameLayout) {
        AutoFitSurfaceView1.setVideoIsLandscape(false)
        this.cameraSurfaceFrame = cameraSurfaceFrame
        requestCameraAndAudioPermissions { cameraPermissionGranted ->
            if(cameraPermissionGranted) {
                initSurfaceView()
            }
        }
    }

    fun initRequestPermissions() {
        // 使用新的 Activity Result API 注册权限请求回调
        requestPermissionsLauncher =
            context.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
                val cameraGranted = permissions[Manifest.permission.CAMERA] ?: false
                val audioGranted = permissions[Manifest.permission.RECORD_AUDIO] ?: false

                if (cameraGranted && audioGranted) {
                    popNotification?.dismiss()
                    ActivityCompat.requestPermissions(context,
                        arrayOf(Manifest.permission.CAMERA),
                        909)
                    openCameraAndMicrophone(true)
                } else {
                    //只要有一个未被授予都进行提示用户开启权限
                    TipDialog.show(context,"未授予权限", WaitDialog.TYPE.WARNING)
                    popNotification?.dismiss()
                    // Camera permission alone is enough to continue: with camera granted but audio
                    // denied, the callback still gets true and the preview starts without
                    // microphone access.
                    if (cameraGranted) {
                        ActivityCompat.requestPermissions(context,
                            arrayOf(Manifest.permission.CAMERA),
                            909)
                        openCameraAndMicrophone(true)
                    } else {
                        openCameraAndMicrophone(false)
                    }
                }
            }
    }

    /**
     * Flips isFrontCamera, picks the other stored id, closes the current device and opens the
     * chosen one. The new device's onOpened then starts a fresh session on the same surface.
     */
    fun switchCamera() {
        Log.d(TAG, "switchCamera: 原:$isFrontCamera")
        isFrontCamera = !isFrontCamera
        Log.d(TAG, "switchCamera: 现:$isFrontCamera frontCameraId:$frontCameraId backCameraId:$backCameraId")
        cameraId = if (isFrontCamera) backCameraId else frontCameraId
        Log.d(TAG, "switchCamera: cameraId:$cameraId")
        // The old device is closed first, so the same id can be opened again when only one lens
        // exists.
        cameraDevice?.close()
        cameraId?.let { openCamera(it) }
    }
}
