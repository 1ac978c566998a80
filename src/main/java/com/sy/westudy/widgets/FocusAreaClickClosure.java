/*
 * An AroundClosure whose run hands its stored listener, view and join point to
 * PickImageClickListener.onClickAdvice.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FocusAreaClickClosure extends AroundClosure {
    public FocusAreaClickClosure(Object[] parameter) {
        super(parameter);
    }

    @Override
    public Object run(Object[] parameters) {
        // Uses the array given to the constructor (listener, view, join point, in that order)
        // rather than run's argument, and always returns null.
        Object[] objectArray = this.state;
        PickImageClickListener.onClickAdvice(
                (PickImageClickListener) objectArray[0],
                (View) objectArray[1],
                (JoinPoint) objectArray[2]
        );
        return null;
    }
}
