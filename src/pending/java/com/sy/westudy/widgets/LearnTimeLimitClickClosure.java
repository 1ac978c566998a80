/*
 * Holds a LearnTimeLimitClickListener, a View and a JoinPoint in that order; run ignores its
 * argument, passes them to LearnTimeLimitClickListener.onClickAdvice and returns null.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LearnTimeLimitClickClosure extends AroundClosure {
    public LearnTimeLimitClickClosure(Object[] _args) {
        super(_args);
    }

    @Override
    public Object run(Object[] args) {

        Object[] state = this.state;
        LearnTimeLimitClickListener.onClickAdvice((LearnTimeLimitClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
