/*
 * Carries a FriendChatClickListener click into the aspect and, when run, replays the click by
 * calling onClickBody.
 */
package adapters;

import android.view.View;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ChatClickClosure extends AroundClosure {
    public ChatClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        // run ignores its argument and unpacks the array given to the constructor: the listener is
        // at index 0, the view at 1 and the join point at 2.
        Object[] closureState = (Object[]) this.state;
        FriendChatClickListener.onClickBody((FriendChatClickListener) closureState[0], (View) closureState[1], (JoinPoint) closureState[2]);
        return null;
    }
}
