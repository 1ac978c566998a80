/*
 * Adapts the click aspect's proceed call to InfoMemberListClickListener.onClickAdvice, unpacking
 * listener, view and join point from state slots 0, 1 and 2.
 */
package app.ui.click;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

import com.sy.westudy.group.activity.InfoMemberListClickListener;

public class MemberListClickClosure extends AroundClosure {
    public MemberListClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] s) {
        InfoMemberListClickListener.onClickAdvice((InfoMemberListClickListener) s[0], (View) s[1], (JoinPoint) s[2]);
        return null;
    }
}
