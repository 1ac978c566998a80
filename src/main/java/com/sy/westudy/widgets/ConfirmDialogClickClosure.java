package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

/**
 * Calls DenyClickListener.onDenyClicked with state ordered listener, view, join point;
 * always returns null.
 */
public class ConfirmDialogClickClosure extends AroundClosure {
    public ConfirmDialogClickClosure(Object[] context) {
        super(context);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DenyClickListener.onDenyClicked((DenyClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
