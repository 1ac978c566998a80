/*
 * Reserves a fixed horizontal gap in text: the covered characters take the given width in pixels,
 * but nothing is drawn for them.
 */
package com.sy.westudy.live.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * @Description: 自定义距离
 */
public class SpaceSpan extends ReplacementSpan {
    private final int width;

    public SpaceSpan(int width) {
        this.width = width;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The width is returned as given, with no density scaling, and fm is left unchanged.
        return width;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // Don't draw anything
    }
}
