/*
 * Closure that the around advice runs to continue a page click: run ignores its arguments, unpacks
 * listener, view and join point from state, and calls ImageClickListener.performClick.
 */
package app.imagepager;

import android.view.View;

public class ImageClickCall extends org.aspectj.runtime.internal.AroundClosure {

    public ImageClickCall(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ImageClickListener.performClick((ImageClickListener) state[0],(View)state[1],(org.aspectj.lang.JoinPoint) state[2]);
        return null;
    }
}
