/*
 * Lets AspectJ around advice resume a click: run ignores its argument, unpacks state as listener,
 * View and JoinPoint for InviteOptionFourClickListener.onClick_aroundBody0, and returns null.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class GroupClickTask extends AroundClosure {

    public GroupClickTask(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        InviteOptionFourClickListener.onClick_aroundBody0((InviteOptionFourClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
