package app.imagepager;

import android.view.View;

public class DialogButtonTouchCall extends od.a_2 {

    public DialogButtonTouchCall(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        DialogButtonTouchListener.performClick((DialogButtonTouchListener) state[0],(View)state[1],(md.a_2) state[2]);
        return null;
    }
}
