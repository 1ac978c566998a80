/*
 * Draws a mask that fills the whole view except a transparent circle, then outlines that circle
 * with a thin light-blue stroke. The circle's size and position come from the view's current size
 * on each draw, so it follows layout changes. setMaskColor animates the mask from its current
 * color to a new one and redraws on each frame.
 */
package com.sy.westudy.user.activity.ui

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.View

class CircularMaskView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var circleRadius = 0f
    private var centerX = 0f
    private var centerY = 0f
    private var maskColor = Color.parseColor("#ffffff")

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val width = width.toFloat()
        val height = height.toFloat()
        // For example, a 900×1600 view gets radius 300 and center (450, 533.3), so the circle
        // spans x 150 to 750.
        circleRadius = width / 3 // 圆形半径为界面宽度的三分之一
        centerX = width / 2 // 圆心在水平方向上居中
        centerY = height / 3 // 圆心位于垂直方向三分之一处
        // The mask is drawn into an offscreen layer so that CLEAR erases only the mask's pixels,
        // not whatever the view sits on.
        val checkpoint = canvas.saveLayer(0f, 0f, width, height, null)

        // 绘制主色遮罩层
        paint.color = maskColor
        paint.style = Paint.Style.FILL
        canvas.drawRect(0f, 0f, width, height, paint)

        // 用CLEAR模式挖空圆形区域，使其透明显示
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        canvas.drawCircle(centerX, centerY, circleRadius, paint)
        // The xfermode is cleared before the outline is drawn; otherwise the outline would erase
        // pixels instead of painting them.
        paint.xfermode = null

        // 恢复保存的画布状态
        canvas.restoreToCount(checkpoint)

        // 设置圆圈的画笔属性
        paint.color = Color.parseColor("#c9dbfc")
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 4f

        // 绘制圆圈的外边界
        canvas.drawCircle(centerX, centerY, circleRadius, paint)
    }

    fun setMaskColor(color: Int) {
        val anim =
            ValueAnimator.ofArgb(maskColor, color)
        // The change takes 90 milliseconds.
        anim.duration = 90
        anim.addUpdateListener {
            maskColor = color
            // Each frame stores the interpolated ARGB value and invalidates, so onDraw repaints
            // with it.
            maskColor = anim.animatedValue as Int
            invalidate()
        }
        anim.start()

    }


}
