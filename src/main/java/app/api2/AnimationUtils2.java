/*
 * Starts endless keyframe animations on a view: a shake that scales and rocks it, and a pulse that
 * scales it down and back. Each method builds PropertyValuesHolder keyframe tracks, binds them to
 * a single ObjectAnimator on the target and starts it repeating forever. Nothing is returned, so
 * the caller gets no handle to stop the loop.
 */
package app.api2;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;

public class AnimationUtils2 {

    /**
     * 抖动动画：缩放并左右摇摆，无限循环
     */
    public static void startShakeAnimation(View target,
                                           float scaleAmountLeft, float scaleAmountRight, float rotateAmount, long duration) {
        if (target == null) {
            return;
        }

        // Scale goes from 1 to scaleAmountLeft at a quarter of the cycle, then holds
        // scaleAmountRight from half to three quarters, then returns to 1. Each cycle therefore
        // starts and ends at normal size, so the infinite repeat has no jump.
        PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X, Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(0.25f, scaleAmountLeft), Keyframe.ofFloat(0.5f, scaleAmountRight),
                Keyframe.ofFloat(0.75f, scaleAmountRight), Keyframe.ofFloat(1f, 1f));

        PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(0.25f, scaleAmountLeft), Keyframe.ofFloat(0.5f, scaleAmountRight),
                Keyframe.ofFloat(0.75f, scaleAmountRight), Keyframe.ofFloat(1f, 1f));

        // Rotation flips sign every tenth of the cycle, giving nine alternating swings between
        // -rotateAmount and +rotateAmount degrees. It starts and ends at 0, so repeats join
        // smoothly.
        PropertyValuesHolder pvhRotate = PropertyValuesHolder.ofKeyframe(View.ROTATION, Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(0.1f, -rotateAmount), Keyframe.ofFloat(0.2f, rotateAmount),
                Keyframe.ofFloat(0.3f, -rotateAmount), Keyframe.ofFloat(0.4f, rotateAmount),
                Keyframe.ofFloat(0.5f, -rotateAmount), Keyframe.ofFloat(0.6f, rotateAmount),
                Keyframe.ofFloat(0.7f, -rotateAmount), Keyframe.ofFloat(0.8f, rotateAmount),
                Keyframe.ofFloat(0.9f, -rotateAmount), Keyframe.ofFloat(1f, 0f));

        // One animator drives every track, so scale and rotation share the same duration and stay
        // in step.
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(target, pvhScaleX, pvhScaleY, pvhRotate);
        anim.setDuration(duration);
        anim.setRepeatCount(ValueAnimator.INFINITE);
        anim.start();
    }

    /**
     * 脉冲动画：从 compress 缩放到原大小再回到 compress，无限循环
     */
    public static void startPulseAnimation(View target, float compress, float enlarge, long duration) {
        if (target == null) {
            return;
        }

        // Both axes go from compress to 1 at mid-cycle and back to compress. For example, compress
        // 0.9 makes the view breathe between 90% and full size.
        PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X, Keyframe.ofFloat(0f, compress),
                Keyframe.ofFloat(0.5f, 1f), Keyframe.ofFloat(1f, compress));

        PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, Keyframe.ofFloat(0f, compress),
                Keyframe.ofFloat(0.5f, 1f), Keyframe.ofFloat(1f, compress));

        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(target, pvhScaleX, pvhScaleY);
        anim.setDuration(duration);
        anim.setRepeatCount(ValueAnimator.INFINITE);
        anim.start();
    }
}
