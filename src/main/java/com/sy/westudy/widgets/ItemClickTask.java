/*
 * Closure whose run passes the listener, view and join point from state slots 0, 1 and 2 to
 * DiaryShareCloseListener.dismissDialog and returns null.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ItemClickTask extends AroundClosure {
    public ItemClickTask(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        DiaryShareCloseListener.dismissDialog((DiaryShareCloseListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
