package com.sy.westudy.widgets;

import android.view.View;

import od.a_2;

/**
 * Built by InviteDialogFirstClickListener.onClick with listener, View and join point at indices 0
 * to 2.
 */
public class InviteFirstClickClosure extends a_2 {
    public InviteFirstClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] parameters) {
        Object[] state = this.state;
        // Runs the original click body once the advice proceeds
        InviteDialogFirstClickListener.onClickBody((InviteDialogFirstClickListener) state[0], (View) state[1], (md.a_2) state[2]);
        return null;
    }
}
