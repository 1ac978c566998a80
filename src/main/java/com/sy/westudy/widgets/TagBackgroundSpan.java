/*
 * Draws a span's text in its own size and color over a filled rectangle. getSize measures the text
 * at textSize and stores the width in textWidth, which draw then uses for the rectangle's width.
 * draw therefore relies on getSize having run first for the same text.
 */
package com.sy.westudy.widgets;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TagBackgroundSpan extends ReplacementSpan {
    public float textSize;
    public int backgroundColor;
    public int textColor;
    public int textWidth;
    public int verticalPadding;
    public TagBackgroundSpan(int backgroundColor, int verticalPadding, float textSize, int textColor) {
        this.backgroundColor = backgroundColor;
        this.verticalPadding = verticalPadding;
        this.textSize = textSize;
        this.textColor = textColor;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        paint.setTextSize(textSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        paint.setColor(backgroundColor);
        // The rectangle's bottom sits fm.bottom - fm.descent above the line bottom, and its height
        // is exactly verticalPadding. For example, bottom 100, fm.bottom 12, descent 10 and
        // padding 30 give a rectangle from 68 to 98.
        canvas.drawRect(new RectF(x, (bottom - fm.bottom +fm.descent - verticalPadding) , x + textWidth, bottom - (fm.bottom - fm.descent )), paint);
        paint.setColor(textColor);
        // Centers the font's top-to-bottom box between top and bottom. For example, top 0, bottom
        // 100, fm.top -40 and fm.bottom 12 give a baseline of 50 - 26 + 40 = 64.
        canvas.drawText(text, start, end, x , (top + bottom)/2f - (fm.bottom - fm.top)/2f - fm.top, paint);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // Changes the size on the paint it was given. fm is not filled in, so the line height
        // comes from the surrounding text.
        paint.setTextSize(textSize);
        // Truncated to int. The same value is both the returned advance and the background width.
        textWidth = (int) paint.measureText(text, start, end);
        return textWidth;
    }
}
