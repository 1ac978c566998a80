package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure of YoungModeGuideClickListener: state is {listener, view, join point}; run hands them to YoungModeGuideClickListener.handleClick.
 */
public class YoungModeGuideClosure extends AroundClosure {
    public YoungModeGuideClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        YoungModeGuideClickListener.handleClick((YoungModeGuideClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
