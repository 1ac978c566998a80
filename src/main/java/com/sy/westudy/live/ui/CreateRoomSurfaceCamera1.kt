/*
 * Runs a legacy android.hardware.Camera preview in an AutoFitSurfaceView1 and hands preview frames
 * to a caller-supplied function. initCamera stores the activity, sizes the view and registers a
 * surface callback. The camera opens when the surface is created, preview and frame delivery start
 * on surfaceChanged, and the camera is released on surfaceDestroyed. Frames pass on only once
 * enginePrepared is set from outside, and at most one per 100 ms window.
 */
package com.sy.westudy.live.ui

import android.app.Activity
import android.content.res.Resources
import android.graphics.ImageFormat
import android.hardware.Camera
import android.os.Handler
import android.os.Looper
import android.util.Size
import android.view.Gravity
import android.view.Surface
import android.view.SurfaceHolder
import android.widget.FrameLayout

import java.io.IOException

class CreateRoomSurfaceCamera1 {
    val TAG = "Camera1View"
    var camera: Camera? = null
    /**
     * Switched to the back camera if opening the front one throws; the switch persists for later
     * opens.
     */
    private var cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT
    private lateinit var context: Activity
    var previewWidth = 640
    var previewHeight = 480
    /**
     * Screen width is paired with preview height and screen height with preview width. A 1080x2340
     * screen and a 640x480 preview give 2.25 and about 3.66.
     */
    var factorX = 0f
    var factorY = 0f
    /**
     * Set when a frame is passed on and cleared by handler 100 ms later.
     */
    private var isProcessingFrame = false
    private val handler = Handler(Looper.getMainLooper())
    var enginePrepared = false

    private fun setCameraDisplayOrientation() {
        val info = Camera.CameraInfo()
        Camera.getCameraInfo(cameraId, info)

        val rotation = context.windowManager.defaultDisplay.rotation
        val degrees = when (rotation) {
            Surface.ROTATION_0 -> 0
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }

        var result: Int
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // For the front camera the sum is taken and then negated: sensor orientation 270 at
            // rotation 0 gives 270, then 90.
            result = (info.orientation + degrees) % 360
            result = (360 - result) % 360
        } else {
            // For the back camera, sensor orientation 90 at rotation 90 gives 0.
            result = (info.orientation - degrees + 360) % 360
        }
        // Called only from surfaceChanged after its null check, and needs context set by
        // initCamera.
        camera!!.setDisplayOrientation(result)
    }

    fun initCamera(act: Activity,surface: AutoFitSurfaceView1, previewFrame: (ByteArray) -> Unit) {
        context = act
        AutoFitSurfaceView1.setVideoIsLandscape(false)
        val displayWidth = Resources.getSystem().displayMetrics.widthPixels
        val displayHeight = Resources.getSystem().displayMetrics.heightPixels

        val surfaceHolder: SurfaceHolder = surface.holder
        surfaceHolder.setFormat(ImageFormat.NV21)
        surfaceHolder.addCallback(object : SurfaceHolder.Callback, Camera.PreviewCallback {
            override fun surfaceCreated( holder: SurfaceHolder) {
                try {
                    camera = Camera.open(cameraId)
                } catch (e: Exception) {
                    // A second failure here is not caught and propagates out of surfaceCreated.
                    cameraId = Camera.CameraInfo.CAMERA_FACING_BACK
                    camera = Camera.open(cameraId)
                }
                camera?.let {
                    surface.setAspectRatio(camera!!)
                    val previewSize = surface.previewSize
                    previewWidth = previewSize.width
                    previewHeight = previewSize.height
                    factorX = displayWidth.toFloat() / previewHeight.toFloat()
                    factorY = displayHeight.toFloat() / previewWidth.toFloat()
                    try {
                        it.setPreviewDisplay(holder)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }

            override fun surfaceChanged( holder: SurfaceHolder, format: Int, width: Int, height: Int) {
                if (holder.surface == null) return
                if (camera == null) return


                try {
                    camera?.stopPreview()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                camera?.startPreview()
                camera?.setPreviewCallback(this)
                setCameraDisplayOrientation()
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                // The callback is removed before release so that no frame reaches a released
                // camera.
                camera?.setPreviewCallback(null)
                camera?.release()
                camera = null
            }

            override fun onPreviewFrame(data: ByteArray?, camera: Camera?) {
                if (enginePrepared && data != null) {
                    if (!isProcessingFrame) {
                        isProcessingFrame = true
                        previewFrame(data)
                        // Frames arriving while the gate is set are dropped, not queued.
                        handler.postDelayed({ isProcessingFrame = false }, 100)
                    }
                }
            }
        })

        setSurface(surface)
    }

    fun setSurface(surface: AutoFitSurfaceView1){
        val displayWidth = Resources.getSystem().displayMetrics.widthPixels
        val displayHeight = Resources.getSystem().displayMetrics.heightPixels

        val cameraViewHeight = displayHeight / 2
        // A 1080x2340 screen gives a 720x1170 view with a 146px top margin. The cast needs the
        // parent to supply FrameLayout.LayoutParams.
        val cameraViewWidth = (displayWidth / 1.5).toInt()
        val layoutParams = surface.layoutParams as FrameLayout.LayoutParams
        layoutParams.width = cameraViewWidth
        layoutParams.height = cameraViewHeight
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
        layoutParams.topMargin = displayHeight / 16

        surface.layoutParams = layoutParams
    }

    fun getCameraSize(): android.util.Size {
        // Puts the shorter side first, so 640x480 becomes 480x640.
        return if (previewWidth > previewHeight) {
            android.util.Size(previewHeight, previewWidth)
        } else {
            android.util.Size(previewWidth, previewHeight)
        }
    }
}
