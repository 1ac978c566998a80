package app.ui.click;

import android.view.View;

import com.sy.westudy.group.activity.UndoDaysClickListener;

public class SetDakaTargetThirdClickHandler extends od.a_2 {
    public SetDakaTargetThirdClickHandler(Object[] state){
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        {
            // Slot order is fixed: listener, View, then md.a_2; a wrong type fails the cast.
            UndoDaysClickListener.showUndoDaysDialog((UndoDaysClickListener) state[0], (View) state[1], (md.a_2) state[2]);
        }
        return null;
    }
}
