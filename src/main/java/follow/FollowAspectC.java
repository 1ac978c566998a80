/*
 * Around-closure whose run unpacks its state array as listener, view and join point, and calls
 * SearchClickListener.openSearch_aroundBody0 with them.
 */
package follow;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FollowAspectC extends AroundClosure {
    public FollowAspectC(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        SearchClickListener.openSearch_aroundBody0((SearchClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
