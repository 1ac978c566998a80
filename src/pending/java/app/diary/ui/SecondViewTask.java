package app.diary.ui;

import android.view.View;

public class SecondViewTask extends org.aspectj.runtime.internal.AroundClosure
{
    public SecondViewTask(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // Same slot order as the other tasks: listener, view, org.aspectj.lang.JoinPoint.
        UserGroupClickListener.performClick((UserGroupClickListener)state[0], (View)state[1], (org.aspectj.lang.JoinPoint)state[2]);
        return null;
    }
}
