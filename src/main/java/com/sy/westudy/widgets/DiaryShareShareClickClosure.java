/*
 * Carries the listener, view and join point from DiaryShareShareListener.onClick; run ignores its
 * argument, forwards them in that order to shareClick and returns null.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class DiaryShareShareClickClosure extends AroundClosure {
    public DiaryShareShareClickClosure(Object[] _args) {
        super(_args);
    }

    @Override
    public Object run(Object[] args) {

        Object[] state = this.state;
        DiaryShareShareListener.shareClick((DiaryShareShareListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
