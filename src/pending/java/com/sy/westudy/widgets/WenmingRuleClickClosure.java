/*
 * An AspectJ around-closure that ignores its argument and reads its own state array as listener,
 * view and join point, passes them to WenmingRuleClickListener.onClickBody, and returns null.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class WenmingRuleClickClosure extends AroundClosure {
    public WenmingRuleClickClosure(Object[] state) {
        super(state);
    }
    @Override
    public Object run(Object[] state){
        Object[] arr = this.state;
        WenmingRuleClickListener.onClickBody((WenmingRuleClickListener) arr[0], (View) arr[1], (org.aspectj.lang.JoinPoint) arr[2]);
        return null;
    }
}
