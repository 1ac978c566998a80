package adapters;

import android.view.View;

/**
 * state holds the listener, the view and the join point, in that order, as packed by
 * DiaryClickListener.onClick.
 */
public class ItemClickClosure extends od.a_2 {
    public ItemClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] arguments) {
        Object[] state = (Object[]) this.state;
        DiaryClickListener.performClick((DiaryClickListener) state[0], (View) state[1], (md.a_2) state[2]);
        return null;
    }
}
