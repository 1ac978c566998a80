/*
 * Lets the click aspect proceed into DisagreeClickListener.onDisagreeClickBody using the listener,
 * view and join point held in its state array.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class DisagreeClickClosure extends AroundClosure {
    public DisagreeClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // Reads only the construction-time state and ignores the array passed to run.
        Object[] state = this.state;
        DisagreeClickListener.onDisagreeClickBody((DisagreeClickListener)state[0], (View)state[1], (org.aspectj.lang.JoinPoint)state[2]);
        return null;
    }
}
