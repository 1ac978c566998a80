/*
 * Around-closure whose state holds a ViewClickListener, a View and a JoinPoint in slots 0 to 2.
 * When run, it passes them to the static onClickAdvice and returns null.
 */
package app.diary;

import android.view.View;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.internal.AroundClosure;

public class ClickInfoClosure extends AroundClosure {
    /**
     * 'state' is a context or receiver of a method call.
     */
    public ClickInfoClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // XXX - static method
        ClickListenerHost.ViewClickListener.onClickAdvice((ClickListenerHost.ViewClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
