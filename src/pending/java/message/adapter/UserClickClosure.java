package message.adapter;

import android.view.View;

import od.a_2;

public class UserClickClosure extends a_2 {
	public UserClickClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		// State must be listener, view, join point, or these casts throw ClassCastException.
		SenderProfileClickListener.handleClick((SenderProfileClickListener) state[0], (View) state[1], (md.a_2) state[2]);
		return null;
	}
}
