package app.diary.ui;

import android.view.View;

public class FourthViewTask extends od.a_2
{
    public FourthViewTask(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slot order is the listener, the view, then md.a_2.
        EmptyClickListener.performClick((EmptyClickListener)state[0], (View)state[1], (md.a_2)state[2]);
        return null;
    }
}
