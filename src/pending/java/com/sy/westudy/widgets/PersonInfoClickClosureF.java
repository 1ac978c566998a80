/*
 * Unpacks its state as listener, view and join point, calls PersonInfoClickListenerF.handleClick
 * with them when the around advice proceeds, and always returns null.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class PersonInfoClickClosureF extends AroundClosure {
    public PersonInfoClickClosureF(Object[] context) {
        super(context);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PersonInfoClickListenerF.handleClick((PersonInfoClickListenerF) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
