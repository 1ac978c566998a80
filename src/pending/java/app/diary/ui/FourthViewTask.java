/*
 * Holds a listener, view and join point in AspectJ closure state; run hands them to
 * EmptyClickListener.performClick and returns null.
 */
package app.diary.ui;

import android.view.View;

public class FourthViewTask extends org.aspectj.runtime.internal.AroundClosure
{
    public FourthViewTask(Object[] args) {
        super(args);
    }

    /**
     * The args parameter is ignored; only the array given to the constructor is read.
     */
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slot order is the listener, the view, then org.aspectj.lang.JoinPoint.
        EmptyClickListener.performClick((EmptyClickListener)state[0], (View)state[1], (org.aspectj.lang.JoinPoint)state[2]);
        return null;
    }
}
