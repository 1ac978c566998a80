/*
 * Adapts the click aspect's proceed call to ExitOrDisbandClickListener.onClickAdvice, unpacking
 * listener, view and join point from state slots 0, 1 and 2, and returns null.
 */
package app.ui.click;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

import com.sy.westudy.group.activity.ExitOrDisbandClickListener;

public class ExitOrDisbandClickClosure extends AroundClosure {
    public ExitOrDisbandClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] s) {
        ExitOrDisbandClickListener.onClickAdvice((ExitOrDisbandClickListener) s[0], (View) s[1], (JoinPoint) s[2]);
        return null;
    }
}
