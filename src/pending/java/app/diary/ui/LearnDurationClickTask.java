package app.diary.ui;

import android.view.View;

public class LearnDurationClickTask extends od.a_2 {

    public LearnDurationClickTask(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        // Uses the stored state, not run's argument; the same order is expected.
        Object[] args = this.state;
        LearnDurationClickListener._performClick1((LearnDurationClickListener)args[0], (View)args[1], (md.a_2)args[2]);
        return null;
    }
}
