/*
 * Holds a MicNumClickListener, a View and a JoinPoint in that order; run ignores its argument,
 * passes them to MicNumClickListener.onClickAdvice and returns null.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ChooseMicNumClickClosure extends AroundClosure {
    public ChooseMicNumClickClosure(Object[] _args) {
        super(_args);
    }

    @Override
    public Object run(Object[] args) {

        Object[] state = this.state;
        MicNumClickListener.onClickAdvice((MicNumClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
