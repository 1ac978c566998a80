/*
 * Frame layout that paints its own background: a filled rounded rectangle plus a triangular arrow
 * centred on the top or bottom edge. The arrow side sets both the vertical padding that keeps
 * children off the arrow strip and where onDraw places the shape. This is why setArrowDirection
 * updates the padding and redraws together.
 */
package com.sy.westudy.widgets.bubble;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Rounded popup bubble with a small arrow on its top or bottom edge (the popups of chat and room
 * messages); the content sits inside, clear of the arrow.
 */
public class BubbleLayout extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float radius;
    private final int arrowHeight;
    private Anchor arrowDirection = Anchor.BOTTOM;

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 8 * density;
        arrowHeight = (int) (6 * density);
        paint.setColor(Color.parseColor("#CC000000"));
        // FrameLayout skips onDraw by default; without this call the bubble would never be
        // painted.
        setWillNotDraw(false);
        applyPadding();
    }

    public void setArrowDirection(Anchor arrowDirection) {
        this.arrowDirection = arrowDirection;
        applyPadding();
        invalidate();
    }

    public void setAnchor(Anchor anchor) {
        setArrowDirection(anchor);
    }

    public Anchor getArrowDirection() {
        return arrowDirection;
    }

    private void applyPadding() {
        // Overwrites both vertical paddings and keeps left and right. At density 2, arrowHeight is
        // 12 px, so TOP gives top padding 12 and bottom padding 0.
        setPadding(getPaddingLeft(), arrowDirection == Anchor.TOP ? arrowHeight : 0,
                getPaddingRight(), arrowDirection == Anchor.BOTTOM ? arrowHeight : 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float top = arrowDirection == Anchor.TOP ? arrowHeight : 0;
        float bottom = arrowDirection == Anchor.BOTTOM ? h - arrowHeight : h;
        path.reset();
        // The rectangle leaves the arrowHeight strip empty on the arrow side. The triangle then
        // fills that strip, with its base 2 × arrowHeight wide, centred at cx, and its tip on the
        // view edge. At density 3 that is a base of 36 px and a height of 18 px.
        path.addRoundRect(new RectF(0, top, w, bottom), radius, radius, Path.Direction.CW);
        float cx = w / 2f;
        if (arrowDirection == Anchor.TOP) {
            path.moveTo(cx - arrowHeight, top);
            path.lineTo(cx, 0);
            path.lineTo(cx + arrowHeight, top);
        } else {
            path.moveTo(cx - arrowHeight, bottom);
            path.lineTo(cx, h);
            path.lineTo(cx + arrowHeight, bottom);
        }
        path.close();
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
