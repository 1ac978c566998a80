/*
 * Lets the click aspect proceed into CheerClickListener.onCheerClickBody with the listener, view
 * and join point stored, in that order, in its state array.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class CheerClickClosure extends AroundClosure {
    public CheerClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // The array passed to run is not used.
        Object[] state = this.state;
        CheerClickListener.onCheerClickBody((CheerClickListener)state[0], (View)state[1], (org.aspectj.lang.JoinPoint)state[2]);
        return null;
    }
}
