package com.sy.westudy.widgets;

import android.view.View;

import od.a_2;

/**
 * state order is fixed as CustomBaseHeaderAdvice, View, join point; the casts in run depend on it.
 */
public class CustomBaseHeaderClickClosure extends a_2 {
    public CustomBaseHeaderClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] parameters) {
        Object[] state = this.state;
        // Runs the original click body once the advice proceeds
        CustomBaseHeaderAdvice.onClickBody((CustomBaseHeaderAdvice) state[0], (View) state[1], (md.a_2) state[2]);
        return null;
    }
}
