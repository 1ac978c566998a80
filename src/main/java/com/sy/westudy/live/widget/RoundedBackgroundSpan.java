/*
 * Replaces a text range with the same text drawn on a filled rounded rectangle that is padded on
 * both sides. getSize reserves the padded width in the line, then draw paints the rectangle and
 * the text inside it. Both steps use the same padding so they stay in step.
 */
package com.sy.westudy.live.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RoundedBackgroundSpan extends ReplacementSpan {

    private final int backgroundColor;
    private final int textColor;
    private final float cornerRadius;
    private final int horizontalPadding;

    public RoundedBackgroundSpan(int backgroundColor, int textColor, float cornerRadiusDp, int horizontalPaddingDp, Context context) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        // Dimensions arrive in dp and are scaled by screen density once here. The padding is
        // truncated to whole pixels, so 5 dp at density 1.5 becomes 7 px.
        this.cornerRadius = cornerRadiusDp * context.getResources().getDisplayMetrics().density;
        this.horizontalPadding = (int) (horizontalPaddingDp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        float width = paint.measureText(text, start, end);

        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // The rectangle spans from the font's ascent to its descent around the baseline y, not
        // from the line's top to its bottom.
        float rectTop = y + fm.ascent;
        float rectBottom = y + fm.descent;

        Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setColor(backgroundColor);

        canvas.drawRoundRect(x, rectTop, x + width + 2 * horizontalPadding, rectBottom, cornerRadius, cornerRadius, bgPaint);

        paint.setColor(textColor); // 设置文字颜色
        canvas.drawText(text, start, end, x + horizontalPadding, y, paint);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // The reported width matches the drawn rectangle: measured text width plus the padding on
        // each side. fm is left untouched, so the line height does not change.
        return (int) (paint.measureText(text, start, end) + 2 * horizontalPadding);
    }
}
