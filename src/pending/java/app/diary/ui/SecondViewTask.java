package app.diary.ui;

import android.view.View;

public class SecondViewTask extends od.a_2
{
    public SecondViewTask(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // Same slot order as the other tasks: listener, view, md.a_2.
        UserGroupClickListener.performClick((UserGroupClickListener)state[0], (View)state[1], (md.a_2)state[2]);
        return null;
    }
}
