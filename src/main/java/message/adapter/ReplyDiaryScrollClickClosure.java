/*
 * Created by ReplyDiaryClickListener.onClick; when run, passes state slots 0 to 2 to that
 * listener's openDiaryWithScroll and returns null.
 */
package message.adapter;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class ReplyDiaryScrollClickClosure extends AroundClosure {
	public ReplyDiaryScrollClickClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		ReplyDiaryClickListener.openDiaryWithScroll((ReplyDiaryClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
		return null;
	}
}
