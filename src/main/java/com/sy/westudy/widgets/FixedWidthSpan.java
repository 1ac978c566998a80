/*
 * Makes the covered text take up exactly width pixels on the line while drawing nothing, which
 * leaves a blank gap of fixed size.
 */
package com.sy.westudy.widgets;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FixedWidthSpan extends ReplacementSpan {

    public final int width;


    public FixedWidthSpan(int width) {
        this.width = width;
    }

    @Override
    public int getSize(@NotNull Paint paint, @NotNull CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        return this.width;
    }

    // Draws nothing; the span only reserves horizontal space.
    @Override
    public void draw(@NotNull Canvas canvas, @NotNull CharSequence text, int start, int end, float x, int top, int y, int bottom, @NotNull Paint paint) {
    }
}
