package app.diary.ui;

import android.view.View;

public class FirstViewTask extends org.aspectj.runtime.internal.AroundClosure
{
    public FirstViewTask(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // state must hold the listener, the view and org.aspectj.lang.JoinPoint in slots 0 to 2.
        StudyFriendsClickListener.performClick((StudyFriendsClickListener)state[0], (View)state[1], (org.aspectj.lang.JoinPoint)state[2]);
        return null;
    }
}
