package adapters;

import android.view.View;

public class ItemClickHandler extends od.a_2 {
    public ItemClickHandler(Object[] state){
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        {
            // Passes the listener, View and md.a_2 from state slots 0 to 2, in order.
            BlockClickListener.onClickBody((BlockClickListener) state[0], (View) state[1], (md.a_2) state[2]);
        }
        return null;
    }
}
