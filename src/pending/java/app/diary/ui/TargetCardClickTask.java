/*
 * AspectJ around closure whose run ignores its argument and forwards the stored listener, view and
 * join point to TargetCardClickListener._performClick1, returning null.
 */
package app.diary.ui;

import android.view.View;

public class TargetCardClickTask extends org.aspectj.runtime.internal.AroundClosure {

    public TargetCardClickTask(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        TargetCardClickListener._performClick1((TargetCardClickListener)args[0], (View)args[1], (org.aspectj.lang.JoinPoint)args[2]);
        return null;
    }
}
