/*
 * Hands a click held by the around-advice to
 * InviteNewCodeActivity.InviteCodeClickListener.shareInviteCode.
 */
package com.sy.westudy.user.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** Click closure of InviteNewCodeActivity.InviteCodeClickListener: runs its body under the click aspect. */
public class ShareInviteClosure extends AroundClosure {
    public ShareInviteClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] s) {
        // Reads the entries from the array passed to run, not the stored state. Listener, view and
        // join point must sit at indices 0 to 2.
        InviteNewCodeActivity.InviteCodeClickListener.shareInviteCode((InviteNewCodeActivity.InviteCodeClickListener) s[0], (View) s[1], (JoinPoint) s[2]);
        return null;
    }
}
