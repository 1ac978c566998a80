/*
 * Wraps a state array of listener, view and join point. run casts the slots in that order, calls
 * ClickableTextProfileListener.ajc$around$0 with them and always returns null.
 */
package com.sy.westudy.group.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClickableTextProfileClosure extends AroundClosure {
    public ClickableTextProfileClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] s) {
        ClickableTextProfileListener.ajc$around$0((ClickableTextProfileListener) s[0], (View) s[1], (JoinPoint) s[2]);
        return null;
    }
}
