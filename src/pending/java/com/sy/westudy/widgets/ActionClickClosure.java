/*
 * An around-advice closure whose run ignores args and calls ActionClickListener.onClickAdvice with
 * the listener, view and join point held in state slots 0 to 2, returning null.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ActionClickClosure extends AroundClosure {
    public ActionClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ActionClickListener.onClickAdvice((ActionClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
