/*
 * Same closure shape for the touch listener: run unpacks listener, view and join point from state,
 * calls DialogButtonTouchListener.performClick and returns null.
 */
package app.imagepager;

import android.view.View;

public class DialogButtonTouchCall extends org.aspectj.runtime.internal.AroundClosure {

    public DialogButtonTouchCall(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DialogButtonTouchListener.performClick((DialogButtonTouchListener) state[0],(View)state[1],(org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
