package adapters;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ItemClickHandler extends AroundClosure {
    public ItemClickHandler(Object[] state){
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        {
            // Passes the listener, View and JoinPoint from state slots 0 to 2, in order.
            BlockClickListener.onClickBody((BlockClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        }
        return null;
    }
}
