/*
 * Draws one stroked circle, centred in the view, whose radius and opacity follow a repeating
 * 0-to-1 animation fraction. start() builds a ValueAnimator whose updates store the fraction and
 * invalidate, and onDraw turns that fraction into a radius and an alpha. The radii are read on
 * every draw, so they can change while the animation runs. stop() and detachment cancel the
 * animator.
 */
package com.sy.westudy.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The ripple around the avatar of someone studying now: a ring grows from initRadius to waveRadius
 * and fades out, over and over, once start() is called; it stops when the view is detached.
 */
public class SpreadWaveView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float initRadius;
    private float waveRadius;
    /**
     * Milliseconds per wave; only start reads it, so a change applies from the next start.
     */
    private long duration = 1000;
    /**
     * Stays 0 before start, so a still ring of initRadius at full opacity is drawn.
     */
    private float fraction;
    private ValueAnimator animator;

    public SpreadWaveView(Context context) {
        this(context, null);
    }

    public SpreadWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        paint.setColor(Color.parseColor("#02A176"));
    }

    public void setInitRadius(float initRadius) {
        this.initRadius = initRadius;
    }

    public void setWaveRadius(float waveRadius) {
        this.waveRadius = waveRadius;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void start() {
        // Cancels any running animator first, so repeated start calls never leave two animators
        // driving this view.
        stop();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(a -> {
            fraction = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: initRadius 20, waveRadius 40 and fraction 0.25 give radius 25, and alpha
        // (int)(255 × 0.75) = 191.
        float radius = initRadius + (waveRadius - initRadius) * fraction;
        paint.setAlpha((int) (255 * (1 - fraction)));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
