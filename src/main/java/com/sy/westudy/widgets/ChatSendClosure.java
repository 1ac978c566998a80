/*
 * An AroundClosure whose run hands its stored listener, view and join point to
 * ConfirmTargetClickListener.onClickAdvice.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ChatSendClosure extends AroundClosure {
    public ChatSendClosure(Object[] parameter) {
        super(parameter);
    }

    @Override
    public Object run(Object[] parameters) {
        // Uses the array given to the constructor (listener, view, join point, in that order)
        // rather than run's argument, and always returns null.
        Object[] objectArray = this.state;
        ConfirmTargetClickListener.onClickAdvice(
                (ConfirmTargetClickListener) objectArray[0],
                (View) objectArray[1],
                (JoinPoint) objectArray[2]
        );
        return null;
    }
}
