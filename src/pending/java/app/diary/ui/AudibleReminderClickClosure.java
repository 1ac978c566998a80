package app.diary.ui;

import android.view.View;

public class AudibleReminderClickClosure extends od.a_2 {
    public AudibleReminderClickClosure(Object[] state) {
        super(state);
    }

    /**
     * State must hold the listener, view and join point in that order, or the casts fail.
     */
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AudibleReminderClickListener.$advice$onClick((AudibleReminderClickListener)state[0], (View)state[1], (md.a_2)state[2]);
        return null;
    }
}
