package com.sy.westudy.widgets;

import android.view.View;

import od.a_2;

/**
 * Expects state as FourthInviteAdvice, View, join point, in that order, or the casts in run fail.
 */
public class InviteFourthClickClosure extends a_2 {
    public InviteFourthClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] parameters) {
        Object[] state = this.state;
        // Runs the original click body once the advice proceeds
        FourthInviteAdvice.onClickBody((FourthInviteAdvice) state[0], (View) state[1], (md.a_2) state[2]);
        return null;
    }
}
