/*
 * Unpacks its state as listener, view and join point, calls PersonInfoClickListenerE.handleClick
 * with them when the around advice proceeds, and always returns null.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class PersonInfoClickClosureE extends AroundClosure {
    public PersonInfoClickClosureE(Object[] context) {
        super(context);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PersonInfoClickListenerE.handleClick((PersonInfoClickListenerE) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
