/*
 * Wraps a state array of listener, view and join point. run casts the slots in that order, calls
 * GroupInviteCardProfileListener.ajc$around$0 with them and returns null.
 */
package com.sy.westudy.group.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GroupInviteCardProfileClosure extends AroundClosure {
    public GroupInviteCardProfileClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] s) {
        GroupInviteCardProfileListener.ajc$around$0((GroupInviteCardProfileListener) s[0], (View) s[1], (JoinPoint) s[2]);
        return null;
    }
}
