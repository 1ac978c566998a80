package app.ui.click;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.internal.AroundClosure;

import android.view.View;

import com.sy.westudy.group.activity.DakaGroupInfoClickListener;

public class DakaGroupInfoClickHandler extends AroundClosure {
    public DakaGroupInfoClickHandler(Object[] state){
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        {
            // State slots 0 to 2 must hold the listener, the clicked View and an JoinPoint, in that
            // order.
            DakaGroupInfoClickListener.onClick((DakaGroupInfoClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        }
        return null;
    }
}
