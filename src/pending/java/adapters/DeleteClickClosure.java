package adapters;

import android.view.View;

/**
 * state holds the listener, the view and the join point, in that order, as packed by
 * DeleteClickListener.onClick.
 */
public class DeleteClickClosure extends od.a_2 {
    public DeleteClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] arguments) {
        Object[] state = (Object[]) this.state;
        DeleteClickListener.showDeleteDialog((DeleteClickListener) state[0], (View) state[1], (md.a_2) state[2]);
        return null;
    }
}
