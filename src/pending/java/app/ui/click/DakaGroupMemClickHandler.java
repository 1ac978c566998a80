package app.ui.click;

import android.view.View;

import com.sy.westudy.group.activity.ExpandClickListener;

public class DakaGroupMemClickHandler extends od.a_2 {
    public DakaGroupMemClickHandler(Object[] state){
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        {
            // State slots 0 to 2 must hold the listener, the View and an md.a_2, in that order.
            ExpandClickListener.expandAppBar((ExpandClickListener) state[0], (View) state[1], (md.a_2) state[2]);
        }
        return null;
    }
}
