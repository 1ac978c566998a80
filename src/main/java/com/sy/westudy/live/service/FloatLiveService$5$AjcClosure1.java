/*
 * AspectJ around closure for a tap on the floating window itself. run takes the listener, view and
 * join point out of state and calls the body that reopens the room screen.
 */
package com.sy.westudy.live.service;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class FloatLiveService$5$AjcClosure1 extends AroundClosure {
    public FloatLiveService$5$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        FloatLiveService$5.onClick_aroundBody0((FloatLiveService$5) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
