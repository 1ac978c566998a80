/*
 * Closure for AspectJ around advice: run ignores its argument, passes the stored listener, View
 * and JoinPoint to InviteOptionSixClickListener.onClick_aroundBody0, and always returns null.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class GroupMenuItemClickTask extends AroundClosure {

    public GroupMenuItemClickTask(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        InviteOptionSixClickListener.onClick_aroundBody0((InviteOptionSixClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
