package com.sy.westudy.widgets;

import android.view.View;

import od.a_2;

public class GroupClickTask extends a_2 {

    public GroupClickTask(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The run argument is ignored. The stored listener, view and md.a_2 are passed to the
        // handler in order.
        Object[] state = this.state;
        InviteOptionFourClickListener.handleClick((InviteOptionFourClickListener) state[0], (View) state[1], (md.a_2) state[2]);
        return null;
    }
}
