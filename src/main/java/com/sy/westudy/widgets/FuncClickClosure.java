/*
 * Stores a DismissClickListener, a View and a JoinPoint in that order and, when run, forwards them
 * to DismissClickListener.onClick_aroundBody0, ignoring the run argument and returning null.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FuncClickClosure extends AroundClosure {
    public FuncClickClosure(Object[] _args) {
        super(_args);
    }

    @Override
    public Object run(Object[] args) {

        Object[] state = this.state;
        DismissClickListener.onClick_aroundBody0((DismissClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
