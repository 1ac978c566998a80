/*
 * Unpacks the listener, clicked view and join point stored as closure state and runs
 * ReportTypeListener4's click body with them, returning null as the around result.
 */
package com.sy.westudy.live;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ReportTypeClosure4 extends AroundClosure {
    public ReportTypeClosure4(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        Object[] state = (Object[]) this.state;
        ReportTypeListener4.onClickBody(
                (ReportTypeListener4) state[0],
                (View) state[1],
                (JoinPoint) state[2]);
        return null;
    }
}
