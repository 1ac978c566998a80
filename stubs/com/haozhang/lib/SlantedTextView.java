// Stand-in for android-slanted-textview's SlantedTextView (com.haozhang.lib, not served): a View that draws its text on a slanted band across its top-left corner (slantedMode 1: top-right). It reads the library's attributes (slantedText, slantedTextColor, slantedTextSize, slantedBackgroundColor, slantedLength, slantedMode) where the app declares them, else android:text, android:textColor and android:textSize; the band is the theme's accent color unless set.
package com.haozhang.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class SlantedTextView extends View {
    public static final int MODE_LEFT = 0;
    public static final int MODE_RIGHT = 1;

    private final Paint bandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path band = new Path();
    private String text = "";
    private float slantedLength;
    private int mode = MODE_LEFT;

    public SlantedTextView(Context context) {
        this(context, null);
    }

    public SlantedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlantedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedValue accent = new TypedValue();
        int bandColor = context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true)
                && accent.type >= TypedValue.TYPE_FIRST_COLOR_INT && accent.type <= TypedValue.TYPE_LAST_COLOR_INT
                ? accent.data : Color.rgb(255, 64, 129);
        int textColor = Color.WHITE;
        float textSize = sp(12f);
        slantedLength = dp(40f);
        if (attrs != null) {
            TypedArray platform = context.obtainStyledAttributes(attrs,
                    new int[]{android.R.attr.textSize, android.R.attr.textColor, android.R.attr.text});
            textSize = platform.getDimension(0, textSize);
            textColor = platform.getColor(1, textColor);
            CharSequence platformText = platform.getText(2);
            if (platformText != null) {
                text = platformText.toString();
            }
            platform.recycle();
            int[] own = {attr(context, "slantedText"), attr(context, "slantedTextColor"), attr(context, "slantedTextSize"),
                    attr(context, "slantedBackgroundColor"), attr(context, "slantedLength"), attr(context, "slantedMode")};
            for (int i = 0; i < own.length; i++) {
                if (own[i] == 0) {
                    continue;
                }
                TypedArray a = context.obtainStyledAttributes(attrs, new int[]{own[i]});
                if (a.hasValue(0)) {
                    switch (i) {
                        case 0: text = String.valueOf(a.getText(0)); break;
                        case 1: textColor = a.getColor(0, textColor); break;
                        case 2: textSize = a.getDimension(0, textSize); break;
                        case 3: bandColor = a.getColor(0, bandColor); break;
                        case 4: slantedLength = a.getDimension(0, slantedLength); break;
                        default: mode = a.getInt(0, mode); break;
                    }
                }
                a.recycle();
            }
        }
        bandPaint.setColor(bandColor);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    private static int attr(Context context, String name) {
        return context.getResources().getIdentifier(name, "attr", context.getPackageName());
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        float size = Math.min(w, h);
        float inner = Math.max(0f, size - slantedLength);
        canvas.save();
        // Any slantedMode other than 1 draws the top-left band here, while the library also draws
        // bottom-corner and triangle modes.
        if (mode == MODE_RIGHT) {
            // Mirror the top-left band onto the top-right corner.
            canvas.translate(w, 0);
            canvas.scale(-1f, 1f);
        }
        band.reset();
        band.moveTo(inner, 0);
        band.lineTo(size, 0);
        band.lineTo(0, size);
        band.lineTo(0, inner);
        band.close();
        canvas.drawPath(band, bandPaint);
        float middle = (inner + size) / 2f;
        canvas.translate(middle / 2f, middle / 2f);
        if (mode == MODE_RIGHT) {
            canvas.scale(-1f, 1f);
            canvas.rotate(45f);
        } else {
            canvas.rotate(-45f);
        }
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        canvas.drawText(text, 0, -(metrics.ascent + metrics.descent) / 2f, textPaint);
        canvas.restore();
    }
}
