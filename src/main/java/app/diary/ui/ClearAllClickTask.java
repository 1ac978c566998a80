/*
 * AspectJ around closure whose run ignores its argument and forwards the stored listener, view and
 * join point to ClearAllClickListener._showClearAllDialog1, returning null.
 */
package app.diary.ui;

import android.view.View;

public class ClearAllClickTask extends org.aspectj.runtime.internal.AroundClosure {

    public ClearAllClickTask(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        Object[] args = this.state;
        ClearAllClickListener._showClearAllDialog1((ClearAllClickListener)args[0], (View)args[1], (org.aspectj.lang.JoinPoint)args[2]);
        return null;
    }
}
