/*
 * Around-closure whose run casts its three state entries to listener, view and join point, and
 * calls FollowClickListener.handleFollowClick_aroundBody2 with them.
 */
package follow;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FollowAspectB extends AroundClosure {
    public FollowAspectB(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        FollowClickListener.handleFollowClick_aroundBody2((FollowClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
