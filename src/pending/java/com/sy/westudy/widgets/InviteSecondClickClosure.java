package com.sy.westudy.widgets;

import android.view.View;

import od.a_2;

/**
 * Expects state as ThirdInviteAdvice, View, join point, in that order, or the casts in run fail.
 */
public class InviteSecondClickClosure extends a_2 {
    public InviteSecondClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] parameters) {
        Object[] state = this.state;
        // Runs the original click body once the advice proceeds
        ThirdInviteAdvice.onClickBody((ThirdInviteAdvice) state[0], (View) state[1], (md.a_2) state[2]);
        return null;
    }
}
