package follow;

import android.view.View;

import od.a_2;

public class FollowAspectC extends a_2 {
    public FollowAspectC(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state order matches the array built in SearchClickListener.onClick: listener, view,
        // join point.
        SearchClickListener.openSearch_aroundBody0((SearchClickListener) state[0], (View) state[1], (md.a_2) state[2]);
        return null;
    }
}
