/*
 * Around-closure whose run casts its three state entries to listener, view and join point, and
 * calls AvatarClickListener.handleAvatarClick_aroundBody0 with them.
 */
package follow;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class FollowAspectA extends AroundClosure {
    public FollowAspectA(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AvatarClickListener.handleAvatarClick_aroundBody0((AvatarClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
