/*
 * Tints text with the span's foreground color after scaling that color's own alpha by a fixed
 * factor, leaving red, green and blue unchanged.
 */
package com.sy.westudy.live.widget;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

public class AlphaForegroundColorSpan extends ForegroundColorSpan {
    private final float alpha;

    public AlphaForegroundColorSpan(int color, float alpha) {
        super(color);
        this.alpha = alpha;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        int color = getForegroundColor();
        // Only the alpha channel is scaled. For example, an opaque color with factor 0.5 gives
        // Math.round(255 * 0.5) = 128.
        ds.setColor(Color.argb(
                Math.round(Color.alpha(color) * alpha),
                Color.red(color),
                Color.green(color),
                Color.blue(color)
        ));
    }
}
