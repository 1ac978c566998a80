/*
 * An AroundClosure whose run hands its stored listener, view and join point to
 * ConfirmBgClickListener.onClickAdvice.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ConfirmBgClickClosure extends AroundClosure {

    public ConfirmBgClickClosure(Object[] parameter) {
        super(parameter);
    }

    @Override
    public Object run(Object[] parameters) {
        // Uses the array given to the constructor (listener, view, join point, in that order)
        // rather than run's argument, and always returns null.
        Object[] objectArray = this.state;
        ConfirmBgClickListener.onClickAdvice(
                (ConfirmBgClickListener) objectArray[0],
                (View) objectArray[1],
                (JoinPoint) objectArray[2]
        );
        return null;
    }
}
