package com.sy.westudy.diary.activity;

import android.view.View;

import aspect.ClickAspect;

import closure.ClearTopicClickClosure;

import md.a_2;

import pd.b_2;

/**
 * Clears the topic box of the given activity. The activity's topicEdit must already be set when a
 * click arrives.
 */
public class ClearTextClickListener implements View.OnClickListener{

	public final ChooseDiaryTopicActivity activity;

	public ClearTextClickListener(ChooseDiaryTopicActivity activity) { this.activity = activity; }
	
	// Woven click: the click aspect decides whether clearTopicText runs.
	@Override
	public void onClick(View v) {
		try {
			// pointcut is set by the static initializer, so it is ready before any instance can be
			// clicked.
			a_2 joinPoint = b_2.c(pointcut, this, this, v);
			ClickAspect aspect = ClickAspect.aspectOf();
			Object[] args = {this, v, joinPoint};
			aspect.aroundClick(new ClearTopicClickClosure(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	public static a_2.a_3 pointcut;

	// Original onClick body, invoked through the around closure.
	public static final void clearTopicText(ClearTextClickListener ctx, View v, a_2 j) {
		ctx.activity.topicEdit.setText("");
	}

	public static void initPointcut() {
		b_2 factory = new b_2("ChooseDiaryTopicActivity.java", ClearTextClickListener.class);
		pointcut = factory.f("method-execution",
				factory.e("1", "onClick",
						"com.sy.westudy.diary.activity.ChooseDiaryTopicActivity$3", "android.view.View", "v",
								"", "void"), 126);
	}

	static {
		initPointcut();
	}

	/**
	 * Rethrows any Throwable, checked ones included, without wrapping it. The unchecked cast to T
	 * is erased, so no throws clause is needed.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
