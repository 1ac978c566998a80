/*
 * Around-closure run when the click aspect proceeds: it unpacks its state as listener, view and
 * join point, in that order, and calls ChooseRangeDateCancelListener.dismissDialog, returning
 * null.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

/**
 * 点击切面闭包，执行原始点击逻辑
 */
public class DelegatingClickClosure extends AroundClosure {

    public DelegatingClickClosure(Object[] objArray) {
        super(objArray);
    }

    @Override
    public Object run(Object[] objArray) {
        Object[] objArray2 = this.state;
        ChooseRangeDateCancelListener.dismissDialog((ChooseRangeDateCancelListener) objArray2[0], (View) objArray2[1], (JoinPoint) objArray2[2]);
        return null;
    }
}
