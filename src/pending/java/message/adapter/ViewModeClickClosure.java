/*
 * Wraps a stored click so AspectJ around-advice can later run PersonalInfoClickListener's static
 * handler when it proceeds.
 */
package message.adapter;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Unpacks listener, view and join point for PersonalInfoClickListener.handleClick. params is
 * unused.
 */
public class ViewModeClickClosure extends AroundClosure {
    /**
     * run casts state in a fixed order and throws ClassCastException if the order or types differ.
     */
    public ViewModeClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] params) {
        Object[] state = this.state;
        PersonalInfoClickListener.handleClick((PersonalInfoClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
        // This null becomes the advice's proceed result.
        return null;
    }
}
