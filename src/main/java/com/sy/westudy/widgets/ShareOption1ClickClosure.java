/*
 * Unpacks its state as listener, view and join point and passes them to
 * ShareOption1ClickListener.handleClick when the around-click advice proceeds, always returning
 * null.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class ShareOption1ClickClosure extends AroundClosure {
    public ShareOption1ClickClosure(Object[] context) {
        super(context);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ShareOption1ClickListener.handleClick((ShareOption1ClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
