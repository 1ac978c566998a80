package com.sy.westudy.widgets;

import android.view.View;

import od.a_2;

public class ActionClickTask extends a_2 {

    public ActionClickTask(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // The stored listener, clicked view and md.a_2 are forwarded unchanged to the handler.
        Object[] state = this.state;
        ItemClickHandler.handleClick((ItemClickHandler) state[0], (View) state[1], (md.a_2) state[2]);
        return null;
    }
}
