package app.ui.click;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.internal.AroundClosure;

import android.view.View;

import com.sy.westudy.group.activity.UndoDaysClickListener;

public class SetDakaTargetThirdClickHandler extends AroundClosure {
    public SetDakaTargetThirdClickHandler(Object[] state){
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        {
            // Slot order is fixed: listener, View, then JoinPoint; a wrong type fails the cast.
            UndoDaysClickListener.showUndoDaysDialog((UndoDaysClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        }
        return null;
    }
}
