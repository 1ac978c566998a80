package message.adapter;

import android.view.View;

import od.a_2;

public class ForwardResultClickClosure extends a_2 {
	public ForwardResultClickClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		// Expects listener, view, join point; ForwardResultClickListener.onClick builds that
		// order.
		ForwardResultClickListener.openResultDiary((ForwardResultClickListener) state[0], (View) state[1], (md.a_2) state[2]);
		return null;
	}
}
