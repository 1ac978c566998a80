/*
 * Wraps a state array of listener, view and join point. run casts the three slots in that order,
 * calls CardProfileListener.ajc$around$0 with them and returns null.
 */
package com.sy.westudy.group.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CardProfileClosure extends AroundClosure {
    public CardProfileClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] s) {
        CardProfileListener.ajc$around$0((CardProfileListener) s[0], (View) s[1], (JoinPoint) s[2]);
        return null;
    }
}
