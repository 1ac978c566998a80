package adapters;

import android.view.View;

public class ItemLongClickHandler extends od.a_2 {
    public ItemLongClickHandler(Object[] state){
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        {
            // Forwards to GroupClickListener.onClickBody with the listener, View and md.a_2 from
            // slots 0 to 2.
            GroupClickListener.onClickBody((GroupClickListener) state[0], (View) state[1], (md.a_2) state[2]);
        }
        return null;
    }
}
