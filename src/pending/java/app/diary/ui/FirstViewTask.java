package app.diary.ui;

import android.view.View;

public class FirstViewTask extends od.a_2
{
    public FirstViewTask(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // state must hold the listener, the view and md.a_2 in slots 0 to 2.
        StudyFriendsClickListener.performClick((StudyFriendsClickListener)state[0], (View)state[1], (md.a_2)state[2]);
        return null;
    }
}
