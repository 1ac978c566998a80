package app.ui.click;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.internal.AroundClosure;

import android.view.View;

import com.sy.westudy.group.activity.TargetHoursClickListener;

public class SetDakaTargetSecondClickHandler extends AroundClosure {
    public SetDakaTargetSecondClickHandler(Object[] state){
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        {
            // Expects the listener, the View and an JoinPoint in slots 0 to 2; returns null
            // afterwards.
            TargetHoursClickListener.showTargetHoursDialog((TargetHoursClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        }
        return null;
    }
}
