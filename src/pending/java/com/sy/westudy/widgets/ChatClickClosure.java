package com.sy.westudy.widgets;

import android.view.View;

import od.a_2;

/**
 * Expects state as ThirdDismissAdvice, View, join point; a different order fails the casts in run.
 */
public class ChatClickClosure extends a_2 {
    public ChatClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] parameters) {
        Object[] state = this.state;
        // Runs the original click body once the advice proceeds
        ThirdDismissAdvice.onClickBody((ThirdDismissAdvice) state[0], (View) state[1], (md.a_2) state[2]);
        return null;
    }
}
