package com.sy.westudy.widgets;

import android.view.View;

import od.a_2;

/**
 * Runs SubmitClickListener.submit from stored state. The run argument is ignored.
 */
public class SubmitClickClosure extends a_2 {
    public SubmitClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SubmitClickListener.submit((SubmitClickListener)state[0], (View)state[1], (md.a_2)state[2]);
        return null;
    }
}
