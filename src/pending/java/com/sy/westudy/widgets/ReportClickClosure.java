package com.sy.westudy.widgets;

import android.view.View;

import od.a_2;

/**
 * state must hold a WaitRoomDismissAdvice, a View and a join point at indices 0, 1 and 2.
 */
public class ReportClickClosure extends a_2 {
    public ReportClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] parameters) {
        Object[] state = this.state;
        // Runs the original click body once the advice proceeds
        WaitRoomDismissAdvice.onClickBody((WaitRoomDismissAdvice) state[0], (View) state[1], (md.a_2) state[2]);
        return null;
    }
}
