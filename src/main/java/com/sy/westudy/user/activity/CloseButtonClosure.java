/*
 * Hands a close click held by the around-advice to
 * InviteNewCodeActivity.CloseButtonListener.finishActivity.
 */
package com.sy.westudy.user.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** Click closure of InviteNewCodeActivity.CloseButtonListener: runs its body under the click aspect. */
public class CloseButtonClosure extends AroundClosure {
    public CloseButtonClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] s) {
        // Reads the three entries from the array passed to run, not from the stored state. That
        // array must hold listener, view and join point at indices 0 to 2.
        InviteNewCodeActivity.CloseButtonListener.finishActivity((InviteNewCodeActivity.CloseButtonListener) s[0], (View) s[1], (JoinPoint) s[2]);
        return null;
    }
}
