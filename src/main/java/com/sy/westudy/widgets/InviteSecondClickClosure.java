package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Expects state as ReportClickListener, View, join point, in that order, or the casts in run fail.
 */
public class InviteSecondClickClosure extends AroundClosure {
    public InviteSecondClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] parameters) {
        Object[] state = this.state;
        // Runs the original click body once the advice proceeds
        ReportClickListener.onReportAdvice((ReportClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
