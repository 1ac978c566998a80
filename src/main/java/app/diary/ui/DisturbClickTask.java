/*
 * AspectJ around closure whose run ignores its argument and forwards the stored listener, view and
 * join point to DisturbClickListener._openDisturbSettings1, returning null.
 */
package app.diary.ui;

import android.view.View;

public class DisturbClickTask extends org.aspectj.runtime.internal.AroundClosure {

    public DisturbClickTask(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        DisturbClickListener._openDisturbSettings1((DisturbClickListener)args[0], (View)args[1], (org.aspectj.lang.JoinPoint)args[2]);
        return null;
    }
}
