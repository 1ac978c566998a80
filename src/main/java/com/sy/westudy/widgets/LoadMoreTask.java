/*
 * Closure whose run passes the object, view and join point from state slots 0, 1 and 2 to
 * MyLoadMoreView.onClickAdvice and returns null.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LoadMoreTask extends AroundClosure {
    public LoadMoreTask(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        MyLoadMoreView.onClickAdvice((MyLoadMoreView) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
