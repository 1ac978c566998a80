/*
 * Plays the theme-switch reveal. It captures the decor view into a bitmap, lays this view over the
 * window, lets the caller switch the theme underneath, and then animates a circle radius. Each
 * frame, onDraw either punches a growing hole in the picture or clips the picture to a shrinking
 * circle. When the animation ends the overlay removes itself and frees the bitmap.
 */
package com.sy.westudy.live.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.view.View
import android.view.ViewGroup
import kotlin.math.hypot
import kotlin.math.max

/**
 * Overlay holding a picture of the screen before a theme switch; a circle around (cx, cy)
 * reveals the switched screen underneath while the overlay animates, then it removes itself.
 */
class MaskView2(context: Context) : View(context) {
    /**
     * The captured picture of the old screen; while it is null, onDraw draws nothing.
     */
    private var shot: Bitmap? = null
    private var model = MaskAnimModel.EXPEND
    private var cx = 0f
    private var cy = 0f
    /**
     * Set on every animator update, and read only by onDraw.
     */
    private var radius = 0f
    private val path = Path()
    private val clearPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    override fun onDraw(canvas: Canvas) {
        val bitmap = shot ?: return
        if (model == MaskAnimModel.EXPEND) {
            // The offscreen layer makes the CLEAR paint erase only the picture's pixels, so the
            // hole shows the window beneath instead of a black circle.
            val layer = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
            canvas.drawBitmap(bitmap, 0f, 0f, null)
            canvas.drawCircle(cx, cy, radius, clearPaint)
            canvas.restoreToCount(layer)
        } else {
            // The radius changes on every frame, so the circle path is rebuilt each time rather
            // than kept.
            path.reset()
            path.addCircle(cx, cy, radius, Path.Direction.CW)
            // Only pixels inside the circle are drawn, so the new screen shows everywhere outside
            // it.
            canvas.save()
            canvas.clipPath(path)
            canvas.drawBitmap(bitmap, 0f, 0f, null)
            canvas.restore()
        }
    }

    companion object {
        /**
         * Covers the window with its current picture, runs onSwitch (the theme change) under it,
         * then animates the circle for duration ms and calls onEnd after removing the overlay.
         */
        @JvmStatic
        fun activeMaskView(
            activity: Activity, model: MaskAnimModel, cx: Float, cy: Float, duration: Long,
            onSwitch: () -> Unit, onEnd: () -> Unit
        ) {
            val decor = activity.window.decorView as ViewGroup
            // Before layout the decor has no size and a zero-sized bitmap cannot be created, so
            // the switch happens at once with no animation.
            if (decor.width <= 0 || decor.height <= 0) {
                onSwitch()
                onEnd()
                return
            }
            // The window is captured before the overlay is added and before onSwitch, so the
            // picture shows the old theme.
            val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
            decor.draw(Canvas(bitmap))
            val mask = MaskView2(activity)
            mask.shot = bitmap
            mask.model = model
            mask.cx = cx
            mask.cy = cy
            // Added as the decor's last child, the overlay draws on top of everything and covers
            // the switch that follows.
            decor.addView(mask, ViewGroup.LayoutParams(decor.width, decor.height))
            onSwitch()
            // The farthest corner from the centre bounds the circle that covers the whole window.
            val full = max(
                max(hypot(cx, cy), hypot(decor.width - cx, cy)),
                max(hypot(cx, decor.height - cy), hypot(decor.width - cx, decor.height - cy))
            )
            val animator = if (model == MaskAnimModel.EXPEND) ValueAnimator.ofFloat(0f, full)
            else ValueAnimator.ofFloat(full, 0f)
            animator.duration = duration
            animator.addUpdateListener {
                mask.radius = it.animatedValue as Float
                mask.invalidate()
            }
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // The overlay is removed before the bitmap is recycled, so no later draw can
                    // touch the freed bitmap; onEnd runs last.
                    decor.removeView(mask)
                    bitmap.recycle()
                    onEnd()
                }
            })
            animator.start()
        }
    }
}
