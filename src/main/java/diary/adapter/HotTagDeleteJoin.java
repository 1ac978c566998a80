/*
 * Closure for the around-click advice: run casts its state to an AddClickListener, a View and a
 * JoinPoint, passes them to AddClickListener.handleClick, and returns null.
 */
package diary.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HotTagDeleteJoin extends AroundClosure {
    public HotTagDeleteJoin(Object[] args) { super(args); }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AddClickListener.handleClick((AddClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
