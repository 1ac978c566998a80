package adapters;

import android.view.View;

public class UserClickClosure extends od.a_2 {
    public UserClickClosure(final Object[] state) {
        super(state);
    }
    
    @Override
    public Object run(Object[] state) {
        state = this.state;
        // Expects state as listener, view and join point, in that order.
        ProfileClickListener.openProfile((ProfileClickListener)state[0], (View)state[1], (md.a_2)state[2]);
        return null;
    }
}
