package com.sy.westudy.widgets;

import android.view.View;

import od.a_2;

/**
 * Runs ThirdActionClickListener.handleClick from stored state. The run argument is ignored.
 */
public class ThirdActionClickClosure extends a_2 {
    public ThirdActionClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ThirdActionClickListener.handleClick((ThirdActionClickListener)state[0], (View)state[1], (md.a_2)state[2]);
        return null;
    }
}
