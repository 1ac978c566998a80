/*
 * A text span that draws its characters as a tag, with a rounded, colored background behind them
 * and horizontal padding on each side. The constructor turns dp and sp inputs into pixels once.
 * getSize applies the optional text size to the paint and reports the padded width. draw measures
 * the text with the paint it is given and paints the background and then the text, both raised by
 * one dp.
 */
package com.sy.westudy.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RoundedTagSpan extends ReplacementSpan {
    public final int backgroundColor; // 背景颜色
    public final int textColor; // 文字颜色
    public final float cornerRadius; // 圆角半径（单位：px）
    public final int horizontalPadding; // 左右内边距（单位：px）
    public final float textSize; // 文字大小（单位：px）
    public final int inset;

    /**
     * 构造函数
     *
     * @param backgroundColor   背景颜色（ARGB）
     * @param textColor         文字颜色（ARGB）
     * @param cornerRadiusDp    圆角半径（单位：dp）
     * @param horizontalPaddingDp 左右内边距（单位：dp）
     * @param context           Context 用于获取 Resources
     * @param scaledTextSize            文字大小 (sp)
     */
    public RoundedTagSpan(int backgroundColor, int textColor,
                          float cornerRadiusDp,
                          int horizontalPaddingDp,
                          Context context,
                          Float scaledTextSize) {
        // Density example: at density 2, cornerRadiusDp 4 gives 8px and horizontalPaddingDp 3
        // gives 6px; at density 1.5, 3dp gives 4.5, which the int cast cuts to 4.
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.cornerRadius = cornerRadiusDp * context.getResources().getDisplayMetrics().density;
        this.horizontalPadding = (int) (horizontalPaddingDp * context.getResources().getDisplayMetrics().density);
        // A null size leaves -1, which getSize treats as "keep the paint's own text size".
        if (scaledTextSize != null) {
            this.textSize = scaledTextSize * context.getResources().getDisplayMetrics().scaledDensity;
        } else {
            this.textSize = -1f;
        }
        // The inset is rounded, not truncated: at density 1.5 it becomes 2px.
        inset = dpToPx(context, 1);


    }
    public static int dpToPx(Context context,float dp){
        return Math.round(dp*(context.getResources().getDisplayMetrics().density));
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, @NonNull Paint paint) {
        // 1. 测量文字宽度
        float textWidth = paint.measureText(text, start, end);
        // 使用当前 Paint 直接获取 FontMetrics，这样可以使用 paint.set... 的设置（如字体大小）
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // The inset serves as the vertical padding value, and draw subtracts it from both top and
        // bottom, so the box keeps the text's ascent-to-descent height and only moves up.
        int verticalPadding = inset;   // 固定上下内边距

        // 计算标签的绘制区域
        float rectLeft = x;
        // Example: text measuring 40px with 6px padding gives a box 52px wide, matching the width
        // getSize reports.
        float rectRight = x + textWidth + horizontalPadding * 2;
        // y 是 baseline。标签顶部 = y + fm.ascent, 标签底部 = y + fm.descent，整体上移 inset
        float rectTop = y + fm.ascent - verticalPadding;
        float rectBottom = y + fm.descent - verticalPadding;
        // 2. 绘制圆角背景
        Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(backgroundColor);
        canvas.drawRoundRect(
                rectLeft, rectTop,
                rectRight, rectBottom,
                cornerRadius, cornerRadius,
                bgPaint
        );
        // 3. 绘制文字
        paint.setColor(textColor);
        canvas.drawText(
                text,
                start,
                end,
                x + horizontalPadding,
                y-inset, // 基线随背景上移 inset
                paint
        );
    }

    /**
     * The fm argument is left untouched, so the line keeps the font's normal height.
     */
    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end,
                       @Nullable Paint.FontMetricsInt fm) {
        // 在计算尺寸时也应用自定义的文字大小
        if (textSize > 0) {
            // This changes the caller's paint, so the measurement below uses the custom size.
            paint.setTextSize(textSize);
        }
        return (int) (paint.measureText(text, start, end) + horizontalPadding * 2);
    }
}
