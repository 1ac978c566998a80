/*
 * AspectJ around-closure for the chat avatar click: run ignores its argument and unpacks the saved
 * state as listener, view and join point to invoke the real click body.
 */
package com.sy.westudy.live.ui;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class ChatViewAdapter$1$AjcClosure1 extends AroundClosure {
    public ChatViewAdapter$1$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ChatViewAdapter$1.onClick_aroundBody0((ChatViewAdapter$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
