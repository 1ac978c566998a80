package com.sy.westudy.widgets;

import android.view.View;

import od.a_2;

/**
 * Runs onAgreeClicked from stored state. The run argument is ignored.
 */
public class AgreeClickClosure extends a_2 {
    public AgreeClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AgreeClickListener.onAgreeClicked((AgreeClickListener)state[0], (View)state[1], (md.a_2)state[2]);
        return null;
    }
}
