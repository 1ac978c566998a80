/*
 * Closure the click aspect runs to continue a diary tap; its state array holds the listener, view
 * and join point, in that order, handed to performClick.
 */
package adapters;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ItemClickClosure extends AroundClosure {
    public ItemClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] arguments) {
        Object[] state = (Object[]) this.state;
        DiaryClickListener.performClick((DiaryClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
