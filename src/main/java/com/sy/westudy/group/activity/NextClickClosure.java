/*
 * When the click aspect proceeds, casts the listener, view and join point in order and calls
 * CreateGroupActivity$b.handleClick; returns null.
 */
package com.sy.westudy.group.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NextClickClosure extends AroundClosure {
    public NextClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] s) {
        CreateGroupActivity$b.handleClick((CreateGroupActivity$b) s[0], (View) s[1], (JoinPoint) s[2]);
        return null;
    }
}
