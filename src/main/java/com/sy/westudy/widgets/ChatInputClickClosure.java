/*
 * State is stored once at construction and replayed on each run call, so calling run twice runs
 * handleClick twice; run's own argument array is unused and the result is null.
 */
package com.sy.westudy.widgets;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-advice closure of ChatSendClickListener: state is {listener, view, join point}; run hands them to ChatSendClickListener.handleClick.
 */
public class ChatInputClickClosure extends AroundClosure {
    public ChatInputClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ChatSendClickListener.handleClick((ChatSendClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
