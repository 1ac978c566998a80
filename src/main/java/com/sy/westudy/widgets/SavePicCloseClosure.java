/*
 * Replays an intercepted click of SavePicCloseClickListener by passing the saved listener, view
 * and join point to its static handler.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure of SavePicCloseClickListener: state is {listener, view, join point}; run hands them to SavePicCloseClickListener.handleClick.
 */
public class SavePicCloseClosure extends AroundClosure {
    public SavePicCloseClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // The args are ignored; the casts need state ordered as listener, view, join point.
        Object[] state = this.state;
        SavePicCloseClickListener.handleClick((SavePicCloseClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
