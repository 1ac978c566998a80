/*
 * Holds a ClearClickListener, a View and a JoinPoint in that order and, when run, forwards them to
 * ClearClickListener.clearText, ignoring the run argument and returning null.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NewRightFuncClickClosure extends AroundClosure {
    public NewRightFuncClickClosure(Object[] _args) {
        super(_args);
    }

    @Override
    public Object run(Object[] args) {

        Object[] state = this.state;
        ClearClickListener.clearText((ClearClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
