/*
 * Wraps a state array of listener, view and join point. run casts the three slots in that order,
 * calls GroupInfoJoinListener.ajc$around$0 and returns null.
 */
package com.sy.westudy.group.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GroupInfoJoinClosure extends AroundClosure {
    public GroupInfoJoinClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] s) {
        GroupInfoJoinListener.ajc$around$0((GroupInfoJoinListener) s[0], (View) s[1], (JoinPoint) s[2]);
        return null;
    }
}
