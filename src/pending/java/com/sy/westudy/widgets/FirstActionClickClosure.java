package com.sy.westudy.widgets;

import android.view.View;

import od.a_2;

/**
 * Runs FirstActionClickListener.handleClick from stored state. The run argument is ignored.
 */
public class FirstActionClickClosure extends a_2 {
    public FirstActionClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        FirstActionClickListener.handleClick((FirstActionClickListener)state[0], (View)state[1], (md.a_2)state[2]);
        return null;
    }
}
