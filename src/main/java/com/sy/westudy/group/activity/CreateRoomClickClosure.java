/*
 * Lets the click aspect proceed into DiscussCreateRoomClickListener.onClickAdvice, unpacking the
 * listener, view and join point from the state array; run always returns null.
 */
package com.sy.westudy.group.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CreateRoomClickClosure extends AroundClosure {
    public CreateRoomClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] s) {
        DiscussCreateRoomClickListener.onClickAdvice((DiscussCreateRoomClickListener) s[0], (View) s[1], (JoinPoint) s[2]);
        return null;
    }
}
