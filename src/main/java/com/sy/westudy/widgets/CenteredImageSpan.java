/*
 * Draws an ImageSpan's drawable centred on the text line's glyph band rather than resting on the
 * baseline, by replacing only the draw step.
 */
package com.sy.westudy.widgets;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

public class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(@NonNull Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(@NonNull Canvas canvas,
                     CharSequence text,
                     int start,
                     int end,
                     float x,
                     int top,
                     int y,
                     int bottom,
                     @NonNull Paint paint) {
        Drawable b = getDrawable();

        // Save and restore bracket the translate, so the shift does not carry over to later
        // drawing on the same canvas.
        canvas.save();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Midpoint of the ascent-to-descent band around baseline y, minus half the drawable's
        // bottom bound; e.g. y=100, ascent=-30, descent=10, bottom=40 gives (110+70)/2-20=70, so a
        // drawable with top 0 spans 70 to 110, centred on 90.
        int transY = (y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2;

        canvas.translate(x, transY);
        b.draw(canvas);

        canvas.restore();
    }
}
