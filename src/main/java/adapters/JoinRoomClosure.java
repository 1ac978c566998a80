/*
 * Carries a join-room click into the around advice. run ignores its argument, reads the state
 * array given at construction, and passes its three slots (listener, view and join point, in that
 * order) to JoinRoomClickListener.joinRoom.
 */
package adapters;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class JoinRoomClosure extends AroundClosure {
    public JoinRoomClosure(final Object[] state) {
        super(state);
    }
    
    @Override
    public Object run(Object[] state) {
        state = this.state;
        JoinRoomClickListener.joinRoom((JoinRoomClickListener)state[0], (View)state[1], (JoinPoint)state[2]);
        return null;
    }
}
