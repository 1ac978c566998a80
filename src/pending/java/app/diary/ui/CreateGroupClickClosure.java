package app.diary.ui;

import android.view.View;

public class CreateGroupClickClosure extends od.a_2 {
    public CreateGroupClickClosure(Object[] state) {
        super(state);
    }

    /**
     * State must hold the listener, view and join point in that order, or the casts fail.
     */
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CreateGroupClickListener.$advice$onClick((CreateGroupClickListener)state[0], (View)state[1], (md.a_2)state[2]);
        return null;
    }
}
