/*
 * A back-button listener that routes each click through AspectRuntime.aroundClick, passing a
 * TargetCardBackClickClosure. finishOnClick closes the activity only when the advice proceeds.
 */
package com.sy.westudy.user.activity;

import android.view.View;

import aspect.AspectRuntime;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener for the back button; the click runs through AspectRuntime advice, and
 * finishOnClick holds the action that closes the activity.
 */
public class TargetCardBackClickListener implements View.OnClickListener {
	/**
	 * The screen that finishOnClick closes.
	 */
	public final MyTargetCardActivity activity;

	public TargetCardBackClickListener(MyTargetCardActivity activity) {
		this.activity = activity;
	}

	/**
	 * Final, so it can only be assigned once, in the static block below.
	 */
	public static final JoinPoint.StaticPart joinPoint;

	static {
		Factory factory = new Factory("MyTargetCardActivity.java", TargetCardBackClickListener.class);
		// Built once when the class loads and shared by every click.
		joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.user.activity.MyTargetCardActivity$1", "android.view.View", "v", "", "void"), 69);
	}

	@Override
	public void onClick(View v) {
		try {
			// Binds this listener as both this and target, and the clicked view as the argument.
			JoinPoint jp = Factory.makeJP(joinPoint, this, this, v);
			AspectRuntime ajc = AspectRuntime.aspectOf();
			Object[] args = new Object[]{this, v, jp};
			// The array order (listener, view, join point) is what TargetCardBackClickClosure
			// casts by position.
			ajc.aroundClick(new TargetCardBackClickClosure(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			// onClick cannot declare checked exceptions, so they pass through here unwrapped.
			throw rethrow(throwable);
		}
	}

	/**
	 * Ignores v and joinPoint, and only calls finish on the stored activity.
	 */
	public static final void finishOnClick(TargetCardBackClickListener listener, View v, JoinPoint joinPoint) {
		listener.activity.finish();
	}

	// Rethrows anything the advice throws without wrapping it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
