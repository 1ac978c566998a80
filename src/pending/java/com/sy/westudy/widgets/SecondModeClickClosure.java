package com.sy.westudy.widgets;

import android.view.View;

import od.a_2;

/**
 * Runs SecondModeClickListener.selectSecondMode from stored state. The run argument is ignored.
 */
public class SecondModeClickClosure extends a_2 {
    public SecondModeClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SecondModeClickListener.selectSecondMode((SecondModeClickListener)state[0], (View)state[1], (md.a_2)state[2]);
        return null;
    }
}
