package app.imagepager;

import android.view.View;

public class DialogButtonClickCall extends od.a_2 {

    public DialogButtonClickCall(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DialogButtonClickListener.performClick((DialogButtonClickListener) state[0],(View)state[1],(md.a_2) state[2]);
        return null;
    }
}
