/*
 * Holds the listener, the clicked view and the join point for the aspect; when the aspect
 * proceeds, run reads them back in that order and calls CreateGroupClickListener.$advice$onClick.
 */
package app.diary.ui;

import android.view.View;

public class CreateGroupClickClosure extends org.aspectj.runtime.internal.AroundClosure {
    public CreateGroupClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CreateGroupClickListener.$advice$onClick((CreateGroupClickListener)state[0], (View)state[1], (org.aspectj.lang.JoinPoint)state[2]);
        return null;
    }
}
