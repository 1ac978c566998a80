package com.sy.westudy.widgets;

import android.view.View;

import od.a_2;

/**
 * Expects state as SecondaryDismissAdvice, View, join point; any other order fails the casts in
 * run.
 */
public class ClickAdviceClosure2 extends a_2 {
    public ClickAdviceClosure2(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] parameters) {
        Object[] state = this.state;
        // Runs the original click body once the advice proceeds
        SecondaryDismissAdvice.onClickBody((SecondaryDismissAdvice) state[0], (View) state[1], (md.a_2) state[2]);
        return null;
    }
}
