package app.ui.click;

import android.view.View;

import com.sy.westudy.group.activity.SaveGroupClickListener;

public class SetDakaTargetFirstClickHandler extends od.a_2 {
    public SetDakaTargetFirstClickHandler(Object[] state){
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        {
            // Slot order is fixed: listener, View, then md.a_2; any other order fails the casts.
            SaveGroupClickListener.saveGroup((SaveGroupClickListener) state[0], (View) state[1], (md.a_2) state[2]);
        }
        return null;
    }
}
