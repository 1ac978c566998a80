package adapters;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ItemLongClickHandler extends AroundClosure {
    public ItemLongClickHandler(Object[] state){
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        {
            // Forwards to GroupClickListener.onClickBody with the listener, View and JoinPoint from
            // slots 0 to 2.
            GroupClickListener.onClickBody((GroupClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        }
        return null;
    }
}
