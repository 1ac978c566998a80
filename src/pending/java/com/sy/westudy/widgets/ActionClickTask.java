/*
 * Lets AspectJ around advice resume a click: run ignores its argument, unpacks state as handler,
 * View and JoinPoint for ItemClickHandler.handleClick, and returns null.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class ActionClickTask extends AroundClosure {

    public ActionClickTask(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ItemClickHandler.handleClick((ItemClickHandler) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
