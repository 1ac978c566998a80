/*
 * Lets the click aspect proceed into NoticeClickListener.onClickAdvice, with the listener, view
 * and join point taken from the state array in that order.
 */
package com.sy.westudy.group.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class NoticeClickClosure extends AroundClosure {
    public NoticeClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] s) {
        NoticeClickListener.onClickAdvice((NoticeClickListener) s[0], (View) s[1], (JoinPoint) s[2]);
        return null;
    }
}
