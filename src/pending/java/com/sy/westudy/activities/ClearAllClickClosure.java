/*
 * Carries the listener, the view and the join point that ClearAllClickListener.onClick packs, in
 * that order. run casts each slot back to its type, so any other order throws ClassCastException,
 * and it always returns null.
 */
package com.sy.westudy.activities;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** Click closure of {@link ClearAllClickListener}: the click aspect runs {@link ClearAllClickListener#handleClearAllClick} through it. */
public class ClearAllClickClosure extends AroundClosure {
    public ClearAllClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] s) {
        ClearAllClickListener.handleClearAllClick((ClearAllClickListener) s[0], (View) s[1], (JoinPoint) s[2]);
        return null;
    }
}
