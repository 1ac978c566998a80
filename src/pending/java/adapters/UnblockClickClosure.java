package adapters;

import android.view.View;

public class UnblockClickClosure extends od.a_2 {
    public UnblockClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        // Uses the constructor's array, not the run argument, in the order listener, view, join
        // point.
        Object[] closureState = (Object[]) this.state;
        UnblockClickListener.onClickBody((UnblockClickListener) closureState[0], (View) closureState[1], (md.a_2) closureState[2]);
        return null;
    }
}
