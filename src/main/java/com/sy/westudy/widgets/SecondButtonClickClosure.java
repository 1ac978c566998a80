/*
 * Resumes an intercepted click of WechatClickListener by giving the saved listener, view and join
 * point to its static handleClick.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure of WechatClickListener: state is {listener, view, join point}; run hands them to WechatClickListener.handleClick.
 */
public class SecondButtonClickClosure extends AroundClosure {
    public SecondButtonClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // Nothing is read from args; a state array in any other order fails with
        // ClassCastException.
        Object[] state = this.state;
        WechatClickListener.handleClick((WechatClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
