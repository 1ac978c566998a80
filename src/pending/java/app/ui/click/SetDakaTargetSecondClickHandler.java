package app.ui.click;

import android.view.View;

import com.sy.westudy.group.activity.TargetHoursClickListener;

public class SetDakaTargetSecondClickHandler extends od.a_2 {
    public SetDakaTargetSecondClickHandler(Object[] state){
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        {
            // Expects the listener, the View and an md.a_2 in slots 0 to 2; returns null
            // afterwards.
            TargetHoursClickListener.showTargetHoursDialog((TargetHoursClickListener) state[0], (View) state[1], (md.a_2) state[2]);
        }
        return null;
    }
}
