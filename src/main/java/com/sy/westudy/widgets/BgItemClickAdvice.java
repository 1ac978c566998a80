/*
 * Keeps a three-entry state array for the click aspect; run ignores its own arguments, replays the
 * stored entries and always returns null.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure of SavePicConfirmClickListener: state is {listener, view, join point}; run hands them to SavePicConfirmClickListener.handleClick.
 */
public class BgItemClickAdvice extends AroundClosure {
    public BgItemClickAdvice(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The casts depend on the entry order; a mismatch throws ClassCastException.
        SavePicConfirmClickListener.handleClick((SavePicConfirmClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
