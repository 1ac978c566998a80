/*
 * Around-advice closure for dialog button clicks: run ignores its arguments, passes the listener,
 * view and join point held in state to DialogButtonClickListener.performClick, and returns null.
 */
package app.imagepager;

import android.view.View;

public class DialogButtonClickCall extends org.aspectj.runtime.internal.AroundClosure {

    public DialogButtonClickCall(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DialogButtonClickListener.performClick((DialogButtonClickListener) state[0],(View)state[1],(org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
