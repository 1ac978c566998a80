package com.sy.westudy.widgets;

import android.view.View;

import od.a_2;

/**
 * Runs onDisagreeClickBody from stored state. The run argument is ignored.
 */
public class DisagreeClickClosure extends a_2 {
    public DisagreeClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DisagreeClickListener.onDisagreeClickBody((DisagreeClickListener)state[0], (View)state[1], (md.a_2)state[2]);
        return null;
    }
}
