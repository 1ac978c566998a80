/*
 * Created by ReplyDiaryScrollClickListener.onClick; when run, passes state slots 0 to 2 to that
 * listener's openDiaryWithScrollAgain, ignoring run's args.
 */
package message.adapter;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class ReplyDiaryClickClosure extends AroundClosure {
	public ReplyDiaryClickClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		ReplyDiaryScrollClickListener.openDiaryWithScrollAgain((ReplyDiaryScrollClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
		return null;
	}
}
