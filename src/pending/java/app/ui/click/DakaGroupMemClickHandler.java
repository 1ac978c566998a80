package app.ui.click;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.internal.AroundClosure;

import android.view.View;

import com.sy.westudy.group.activity.ExpandClickListener;

public class DakaGroupMemClickHandler extends AroundClosure {
    public DakaGroupMemClickHandler(Object[] state){
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        {
            // State slots 0 to 2 must hold the listener, the View and an JoinPoint, in that order.
            ExpandClickListener.expandAppBar((ExpandClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        }
        return null;
    }
}
