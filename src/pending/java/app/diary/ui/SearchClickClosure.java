package app.diary.ui;

import android.view.View;

public class SearchClickClosure extends od.a_2 {
    public SearchClickClosure(Object[] state) {
        super(state);
    }

    /**
     * State must hold the listener, view and join point in that order, as onClick packs them.
     */
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SearchClickListener.$advice$onClick((SearchClickListener)state[0], (View)state[1], (md.a_2)state[2]);
        return null;
    }
}
