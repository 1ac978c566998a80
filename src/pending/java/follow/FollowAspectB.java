package follow;

import android.view.View;

import od.a_2;

public class FollowAspectB extends a_2 {
    public FollowAspectB(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The casts need the state array ordered listener, view, join point. The body returns
        // nothing, so null is returned.
        FollowClickListener.handleFollowClick_aroundBody2((FollowClickListener) state[0], (View) state[1], (md.a_2) state[2]);
        return null;
    }
}
