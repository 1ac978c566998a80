/*
 * Lets the click aspect proceed into AgreeClickListener.onAgreeClicked, using the listener, view
 * and join point stored in its state array.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class AgreeClickClosure extends AroundClosure {
    public AgreeClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // The array passed to run is ignored, so only the state given at construction reaches the
        // click body.
        Object[] state = this.state;
        AgreeClickListener.onAgreeClicked((AgreeClickListener)state[0], (View)state[1], (org.aspectj.lang.JoinPoint)state[2]);
        return null;
    }
}
