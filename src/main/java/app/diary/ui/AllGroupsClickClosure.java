/*
 * Holds the listener, the clicked view and the join point for the aspect; when the aspect
 * proceeds, run reads them back in that order and calls AllGroupsClickListener.$advice$onClick.
 */
package app.diary.ui;

import android.view.View;

public class AllGroupsClickClosure extends org.aspectj.runtime.internal.AroundClosure {
    public AllGroupsClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AllGroupsClickListener.$advice$onClick((AllGroupsClickListener)state[0], (View)state[1], (org.aspectj.lang.JoinPoint)state[2]);
        return null;
    }
}
