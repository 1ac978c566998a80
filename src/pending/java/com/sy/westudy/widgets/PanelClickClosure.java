/*
 * An around-advice closure. run ignores its args and calls PanelClickListener.onClickAdvice with
 * the listener, view and join point found in state slots 0 to 2, then returns null.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PanelClickClosure extends AroundClosure {
    public PanelClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PanelClickListener.onClickAdvice((PanelClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
