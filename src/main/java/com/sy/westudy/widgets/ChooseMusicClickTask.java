/*
 * Closure whose run calls ConfirmClickListener.confirmSelection with the listener, view and join
 * point stored in state slots 0, 1 and 2, then returns null.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ChooseMusicClickTask extends AroundClosure {
    public ChooseMusicClickTask(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        ConfirmClickListener.confirmSelection((ConfirmClickListener) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
