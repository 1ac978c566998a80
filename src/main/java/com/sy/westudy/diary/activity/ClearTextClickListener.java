/*
 * Clears the activity's topic text box when the clear button is tapped. The tap is routed through
 * an AspectJ around-advice: onClick builds a join point from the static pointcut and passes a
 * closure wrapping clearTopicText to AspectRuntime.aroundClick.
 */
package com.sy.westudy.diary.activity;

import android.view.View;

import aspect.AspectRuntime;

import clicks.ChooseDiaryTopicClick;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class ClearTextClickListener implements View.OnClickListener{

	public final ChooseDiaryTopicActivity activity;

	public ClearTextClickListener(ChooseDiaryTopicActivity activity) { this.activity = activity; }
	
	// Woven click: the click aspect decides whether clearTopicText runs.
	@Override
	public void onClick(View v) {
		try {
			// The join point uses this listener as both this and target, and the clicked view as
			// its single argument.
			JoinPoint joinPoint = Factory.makeJP(pointcut, this, this, v);
			AspectRuntime aspect = AspectRuntime.aspectOf();
			Object[] args = {this, v, joinPoint};
			aspect.aroundClick(new ChooseDiaryTopicClick(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			// Passes any throwable on unchanged, checked ones included, without wrapping it.
			throw rethrow(throwable);
		}
	}

	public static JoinPoint.StaticPart pointcut;

	// Original onClick body, invoked through the around closure.
	public static final void clearTopicText(ClearTextClickListener ctx, View v, JoinPoint j) {
		// Setting empty text triggers the activity's TextWatcher, which disables the save button.
		ctx.activity.topicEdit.setText("");
	}

	public static void initPointcut() {
		Factory factory = new Factory("ChooseDiaryTopicActivity.java", ClearTextClickListener.class);
		pointcut = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onClick",
						"com.sy.westudy.diary.activity.ChooseDiaryTopicActivity$3", "android.view.View", "v",
								"", "void"), 126);
	}

	static {
		// The static block sets pointcut during class initialisation, which always runs before the
		// first instance is created, so onClick never sees it null.
		initPointcut();
	}

	/**
	 * The unchecked cast to T lets checked exceptions escape without being declared. The return
	 * type exists only so callers can write throw.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
