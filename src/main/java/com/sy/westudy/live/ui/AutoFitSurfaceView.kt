/*
 * Provides a SurfaceView that, once given an aspect ratio, enlarges its measured size to keep that
 * ratio while covering the whole area it is offered. The ratio can be set from an explicit width
 * and height, or from camera characteristics. In the camera case, it picks the largest output size
 * for SurfaceHolder that fits the display, capped at 1080p. setAspectRatio also fixes the surface
 * buffer size and requests a layout, so onMeasure applies the ratio on the next pass.
 */
package com.sy.westudy.live.ui

import android.content.Context
import android.graphics.Point
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.params.StreamConfigurationMap
import android.util.AttributeSet
import android.util.Log
import android.util.Size
import android.view.Display
import android.view.SurfaceHolder
import android.view.SurfaceView
import kotlin.jvm.JvmOverloads
import kotlin.math.roundToInt

@Deprecated("没有这个控件")
class AutoFitSurfaceView @JvmOverloads constructor(
    context: Context, attrs : AttributeSet? = null, defStyleAttr : Int = 0
) : SurfaceView(context, attrs, defStyleAttr) {
    private val TAG = "AutoFitSurfaceView"
    private var aspectRatio = 0f
    /**
     * Keeping long and short sides lets sizes be compared regardless of orientation, so 1080x1920
     * and 1920x1080 both become 1920x1080.
     */
    class SmartSize(width: Int, height: Int) {
        var size = Size(width, height)
        var long = maxOf(size.width, size.height)
        var short = minOf(size.width, size.height)
        override fun toString() = "SmartSize(${long}x${short})"
    }

    private fun getDisplaySmartSize(display : Display) : SmartSize {
        var outPoint =  Point()
        display.getRealSize(outPoint)
        return SmartSize(outPoint.x, outPoint.y)
    }

    private val SIZE_1080P = SmartSize(1920,1080)

    @Suppress("DEPRECATION")
    private fun <T> getPreviewOutputSize(display : Display,
        characteristics: CameraCharacteristics,
        targetClass: Class<T>,
        format : Int? = null
    ) : Size{


        var screenSize = getDisplaySmartSize(display)
        // A 2400x1080 screen has long side 2400 at or above 1920, so it counts as HD and the limit
        // becomes exactly 1920x1080; larger screens never get previews above 1080p.
        var hdScreen = screenSize.long>=SIZE_1080P.long || screenSize.short>=SIZE_1080P.short
        if (hdScreen) screenSize = SIZE_1080P

        // The !! throws if the camera reports no stream configuration map.
        val config = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)!!
        //ImageFormat.PRIVATE,ImageReader ImageFormat.YUV_420_888
        if (format != null) config.isOutputSupportedFor(format)
        else StreamConfigurationMap.isOutputSupportedFor(targetClass)
        val allSize = if (format != null) config.getOutputSizes(format) else config.getOutputSizes(targetClass)

        // Sorted by area, largest first, and the first size fitting within the limit is taken, so
        // 4032x3024 is skipped and 1920x1080 is chosen; first throws if no size fits.
        val validSize = allSize.sortedWith(compareBy { it.height * it.width })
            .map { SmartSize(it.width,it.height) }.reversed()
            .first{ it.long<=screenSize.long && it.short<=screenSize.short }
        return validSize.size
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        //针对宽度小于高度进行优化
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height =  MeasureSpec.getSize(heightMeasureSpec)
        // A ratio of 0 means none was set yet, so the view takes the offered size unchanged.
        if (aspectRatio==0f){
            setMeasuredDimension(width, height)
        } else {
            var newWidth : Int
            var newHeight : Int
            // For a view taller than wide the ratio is inverted, so a 1920x1080 source (1.78)
            // becomes 0.5625 in portrait.
            val rat = if (width > height) aspectRatio else 1f/aspectRatio
            // With 1000x2000 offered and rat 0.5625, 1000 < 1125, so the height stays 2000 and the
            // width grows to 1125; the result is never smaller than the offered size in either
            // dimension.
            if (width< height * rat) {
                newHeight = height
                newWidth = (height*rat).roundToInt()
            } else {
                newWidth = width
                newHeight = (width/rat).roundToInt()
            }
            Log.d(TAG, "Measured dimensions set: $newWidth x $newHeight")
            setMeasuredDimension(newWidth, newHeight)
        }
    }

    fun setAspectRatio(width: Int, height: Int) {
        require(width > 0 && height > 0) { "Size cannot be negative" }
        // Stored as width over height; onMeasure inverts it for portrait layouts.
        aspectRatio = width.toFloat() / height
        holder.setFixedSize(width, height)
        requestLayout()
    }

    fun setAspectRatio(characteristics: CameraCharacteristics){
        // Uses the view's current display, so it needs the view to be attached to a window to find
        // the screen size.
        val previewSize = getPreviewOutputSize(
            display, characteristics, SurfaceHolder::class.java)
        setAspectRatio(previewSize.width,previewSize.height)
        Log.d(TAG,"Selected preview size: $previewSize")
    }

}
