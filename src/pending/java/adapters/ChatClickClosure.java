package adapters;

import android.view.View;

public class ChatClickClosure extends od.a_2 {
    public ChatClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        // Uses the constructor's array, not the run argument, in the order listener, view, join
        // point.
        Object[] closureState = (Object[]) this.state;
        FriendChatClickListener.onClickBody((FriendChatClickListener) closureState[0], (View) closureState[1], (md.a_2) closureState[2]);
        return null;
    }
}
