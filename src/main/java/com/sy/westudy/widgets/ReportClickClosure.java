package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * state must hold a ReportClickListener, a View and a join point at indices 0, 1 and 2.
 */
public class ReportClickClosure extends AroundClosure {
    public ReportClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] parameters) {
        Object[] state = this.state;
        // Runs the original click body once the advice proceeds
        ReportClickListener.onReportClickBody((ReportClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
