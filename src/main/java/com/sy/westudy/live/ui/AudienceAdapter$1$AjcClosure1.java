/*
 * AspectJ around-closure for the audience avatar click: run ignores its argument and unpacks the
 * saved state array as listener, view and join point to invoke the real click body.
 */
package com.sy.westudy.live.ui;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class AudienceAdapter$1$AjcClosure1 extends AroundClosure {
    public AudienceAdapter$1$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AudienceAdapter$1.onClick_aroundBody0((AudienceAdapter$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
