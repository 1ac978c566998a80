package app.ui.click;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.internal.AroundClosure;

import android.view.View;

import com.sy.westudy.group.activity.SaveGroupClickListener;

public class SetDakaTargetFirstClickHandler extends AroundClosure {
    public SetDakaTargetFirstClickHandler(Object[] state){
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        {
            // Slot order is fixed: listener, View, then JoinPoint; any other order fails the casts.
            SaveGroupClickListener.saveGroup((SaveGroupClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        }
        return null;
    }
}
