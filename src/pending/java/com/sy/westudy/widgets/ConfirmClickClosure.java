package com.sy.westudy.widgets;

import android.view.View;

import od.a_2;

/**
 * Runs ConfirmClickListener.confirm from stored state. The run argument is ignored.
 */
public class ConfirmClickClosure extends a_2 {
    public ConfirmClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ConfirmClickListener.confirm((ConfirmClickListener)state[0], (View)state[1], (md.a_2)state[2]);
        return null;
    }
}
