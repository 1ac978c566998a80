/*
 * Sizes a camera preview surface so it keeps the ratio of the chosen preview size. Each
 * setAspectRatio variant, whether from explicit sizes, a legacy Camera or camera2 characteristics,
 * ends in the size-based one, which stores the size, fixes the surface buffer and requests layout.
 * onMeasure then enlarges one side of the measured size to reach that ratio. The orientation flag
 * is held in the companion, so it applies to all instances at once.
 */
package com.sy.westudy.live.ui

import android.content.Context
import android.hardware.Camera
import android.hardware.camera2.CameraCharacteristics
import android.util.AttributeSet
import android.util.Size
import android.view.SurfaceHolder
import android.view.SurfaceView
import kotlin.math.roundToInt

/**
 * The camera preview surface of the create-room and face screens (written from its callers):
 * keeps the chosen preview size's aspect ratio, portrait unless setVideoIsLandscape(true).
 */
class AutoFitSurfaceView1 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : SurfaceView(context, attrs, defStyleAttr) {
    /**
     * Long side over short side, so it is at least 1 once set. A value of 0 means no size yet, and
     * measuring keeps the parent's size.
     */
    private var aspectRatio = 0f

    /** The preview size chosen by the last setAspectRatio call (640x480 until then). */
    var previewSize: Size = Size(640, 480)
        private set

    companion object {
        /**
         * Shared by every instance; a change takes effect on each view's next measure.
         */
        private var videoIsLandscape = false

        @JvmStatic
        fun setVideoIsLandscape(landscape: Boolean) {
            videoIsLandscape = landscape
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        if (aspectRatio == 0f) {
            setMeasuredDimension(width, height)
            return
        }
        // Example: 1280x720 gives 1.778, and portrait uses 0.5625 as width over height. With a
        // 1000x1000 spec, 1000 < 562.5 is false, so the height becomes 1000 / 0.5625 = 1778.
        val rat = if (videoIsLandscape) aspectRatio else 1f / aspectRatio
        // The side that falls short of the ratio is enlarged, so the result covers the spec rather
        // than fitting inside it.
        if (width < height * rat) {
            setMeasuredDimension((height * rat).roundToInt(), height)
        } else {
            setMeasuredDimension(width, (width / rat).roundToInt())
        }
    }

    fun setAspectRatio(width: Int, height: Int) {
        // Both sides must be positive; a zero side would make the ratio undefined.
        require(width > 0 && height > 0) { "Size cannot be negative" }
        previewSize = Size(width, height)
        aspectRatio = maxOf(width, height).toFloat() / minOf(width, height)
        // The surface buffer uses the exact preview dimensions, independent of the measured view
        // size.
        holder.setFixedSize(width, height)
        requestLayout()
    }

    /** Picks the camera's largest preview size that is not above 1280x720 and applies it. */
    fun setAspectRatio(camera: Camera) {
        val params = camera.parameters
        // A null size list is treated as empty, which leaves the camera and view unchanged.
        val sizes = params.supportedPreviewSizes.orEmpty().sortedByDescending { it.width * it.height }
        // The check ignores orientation, so 720x1280 also fits. If nothing fits, the smallest size
        // is used.
        val size = sizes.firstOrNull { maxOf(it.width, it.height) <= 1280 && minOf(it.width, it.height) <= 720 }
            ?: sizes.lastOrNull()
        if (size != null) {
            params.setPreviewSize(size.width, size.height)
            camera.parameters = params
            setAspectRatio(size.width, size.height)
        }
    }

    /** Picks the largest output size for a SurfaceHolder that fits 1920x1080 and applies it. */
    fun setAspectRatio(characteristics: CameraCharacteristics) {
        val map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP) ?: return
        val sizes = map.getOutputSizes(SurfaceHolder::class.java).orEmpty().sortedByDescending { it.width * it.height }
        // Same rule with a 1920x1080 bound. Only the view is updated here; no camera setting
        // changes.
        val size = sizes.firstOrNull { maxOf(it.width, it.height) <= 1920 && minOf(it.width, it.height) <= 1080 }
            ?: sizes.lastOrNull() ?: return
        setAspectRatio(size.width, size.height)
    }
}
