package adapters;

import android.view.View;

/**
 * state must hold a TargetClickListener, a View and the join point, in that order.
 */
public class OtherClickClosure extends od.a_2 {
    public OtherClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] arguments) {
        Object[] state = (Object[]) this.state;
        TargetClickListener.handleClick((TargetClickListener) state[0], (View) state[1], (md.a_2) state[2]);
        return null;
    }
}
