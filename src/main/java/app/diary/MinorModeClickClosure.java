/*
 * Around-closure for AspectJ advice that holds a click listener, the clicked view and a join point
 * in its state array. When run, it passes them to LiveClickListener.handleClick and returns null.
 */
package app.diary;

import android.view.View;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.internal.AroundClosure;

// 这个是一个闭包
public class MinorModeClickClosure extends AroundClosure {
    /**
     * 'state' is a context or receiver of a method call.
     */
    public MinorModeClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // XXX - static method
        MinorModeLiveFragment.LiveClickListener.handleClick((MinorModeLiveFragment.LiveClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }


}
