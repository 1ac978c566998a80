/*
 * AroundClosure whose run ignores its argument and passes the constructor's state, read as
 * listener, view and join point, to HeaderClickListener.onHeaderClickBody, then returns null.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HeaderAdviceClosure extends AroundClosure {
    public HeaderAdviceClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] state2 = this.state;
        HeaderClickListener.onHeaderClickBody((HeaderClickListener) state2[0], (View) state2[1], (JoinPoint) state2[2]);
        return null;
    }
}
