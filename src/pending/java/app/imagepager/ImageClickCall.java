package app.imagepager;

import android.view.View;

public class ImageClickCall extends od.a_2 {

    public ImageClickCall(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ImageClickListener.performClick((ImageClickListener) state[0],(View)state[1],(md.a_2) state[2]);
        return null;
    }
}
