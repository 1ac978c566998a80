/*
 * AspectJ around closure for the close-button click. run takes the saved listener, view and join
 * point out of state, calls the dialog-showing body and returns null.
 */
package com.sy.westudy.live.service;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class FloatLiveService$4$AjcClosure1 extends AroundClosure {
    public FloatLiveService$4$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        FloatLiveService$4.onClick_aroundBody0((FloatLiveService$4) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
