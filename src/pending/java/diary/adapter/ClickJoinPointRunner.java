package diary.adapter;

import android.view.View;

import od.a_2;

public class ClickJoinPointRunner extends a_2 {
    public ClickJoinPointRunner(Object[] args) {
        super(args);
    }
    @Override
    public Object run(Object[] args) {
        // These indexes must match the array built in ReplyUserClickListener.onClick: listener,
        // view, join point.
        Object[] state = this.state;
        ReplyUserClickListener.openUserProfile((ReplyUserClickListener) state[0], (View) state[1], (md.a_2) state[2]);
        return null;
    }
}
