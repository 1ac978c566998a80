/*
 * Unpacks its state as listener, view and join point and passes them to
 * ShareOption2ClickListener.handleClick when the around-click advice proceeds, always returning
 * null.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class ShareOption2ClickClosure extends AroundClosure {
    public ShareOption2ClickClosure(Object[] context) {
        super(context);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ShareOption2ClickListener.handleClick((ShareOption2ClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
