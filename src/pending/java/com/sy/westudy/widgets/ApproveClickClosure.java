/*
 * An AspectJ AroundClosure whose run ignores its argument and calls
 * NestedClickListener.onClickBody with the listener, view and join point stored in that order in
 * the state array, then returns null.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ApproveClickClosure extends AroundClosure{
    public ApproveClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objArr) {
        Object[] obj = this.state;
        NestedClickListener.onClickBody((NestedClickListener) obj[0], (View) obj[1], (JoinPoint) obj[2]);
        return null;
    }
}
