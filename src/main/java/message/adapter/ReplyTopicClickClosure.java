/*
 * Created by ReplyTopicClickListener.onClick; when run, passes state slots 0 to 2 to
 * openTopicDiary, which opens the reply's diary.
 */
package message.adapter;

import android.view.View;

import org.aspectj.runtime.internal.AroundClosure;

public class ReplyTopicClickClosure extends AroundClosure {
	public ReplyTopicClickClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		ReplyTopicClickListener.openTopicDiary((ReplyTopicClickListener) state[0], (View) state[1], (org.aspectj.lang.JoinPoint) state[2]);
		return null;
	}
}
