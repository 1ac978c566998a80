package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Expects state as ChatClickListener, View, join point; a different order fails the casts in run.
 */
public class ChatClickClosure extends AroundClosure {
    public ChatClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] parameters) {
        Object[] state = this.state;
        // Runs the original click body once the advice proceeds
        ChatClickListener.onChatClickBody((ChatClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
