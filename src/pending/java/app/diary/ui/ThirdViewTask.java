/*
 * Holds a listener, view and join point in AspectJ closure state; run hands them to
 * CouponClickListener.performClick and returns null.
 */
package app.diary.ui;

import android.view.View;

public class ThirdViewTask extends org.aspectj.runtime.internal.AroundClosure
{
    public ThirdViewTask(Object[] args) {
        super(args);
    }

    /**
     * The args parameter is ignored; only the array given to the constructor is read.
     */
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slots 0 to 2 hold the listener, the view and org.aspectj.lang.JoinPoint.
        CouponClickListener.performClick((CouponClickListener)state[0], (View)state[1], (org.aspectj.lang.JoinPoint)state[2]);
        return null;
    }
}
