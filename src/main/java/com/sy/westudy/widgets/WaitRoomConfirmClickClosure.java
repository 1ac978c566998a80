/*
 * Wraps captured WaitRoomConfirmClickListener, View and join point state. When around advice
 * proceeds, run calls onConfirmAdvice, which dismisses the dialog and notifies its cancel
 * listener.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class WaitRoomConfirmClickClosure extends AroundClosure {
    public WaitRoomConfirmClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] parameters) {
        // Proceed arguments are ignored; only the captured state is used.
        Object[] state = this.state;
        // Runs the original click body once the advice proceeds
        WaitRoomConfirmClickListener.onConfirmAdvice((WaitRoomConfirmClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
