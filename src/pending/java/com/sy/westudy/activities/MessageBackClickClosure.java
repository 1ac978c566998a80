/*
 * Holds the MessageBackClickListener, the clicked View and the JoinPoint in slots 0 to 2. run
 * casts them in that order, hands them to closeMessageActivity and returns null.
 */
package com.sy.westudy.activities;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** Click closure of {@link MessageBackClickListener}: the click aspect runs {@link MessageBackClickListener#closeMessageActivity} through it. */
public class MessageBackClickClosure extends AroundClosure {
    public MessageBackClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] s) {
        MessageBackClickListener.closeMessageActivity((MessageBackClickListener) s[0], (View) s[1], (JoinPoint) s[2]);
        return null;
    }
}
