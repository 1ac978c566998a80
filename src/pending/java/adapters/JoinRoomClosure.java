package adapters;

import android.view.View;

public class JoinRoomClosure extends od.a_2 {
    public JoinRoomClosure(final Object[] state) {
        super(state);
    }
    
    @Override
    public Object run(Object[] state) {
        state = this.state;
        // The indices must match the order JoinRoomClickListener.onClick packs into state.
        JoinRoomClickListener.joinRoom((JoinRoomClickListener)state[0], (View)state[1], (md.a_2)state[2]);
        return null;
    }
}
