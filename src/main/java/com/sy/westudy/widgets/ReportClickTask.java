/*
 * Closure whose run passes the listener, view and join point from state slots 0, 1 and 2 to
 * InviteDialogCloseClickListener.onClickBody and returns null.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ReportClickTask extends AroundClosure {
    public ReportClickTask(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        InviteDialogCloseClickListener.onClickBody((InviteDialogCloseClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
