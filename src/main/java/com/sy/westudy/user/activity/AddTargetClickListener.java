/*
 * Handles the add/edit-target button of MyTargetCardActivity. Each click builds a join point from
 * the shared static part and the clicked view. It then hands a closure over the listener, view and
 * join point to the aspect's around-click advice. Opening AddNewTargetActivity for a result is
 * done by openAddTarget, whose parameters match those three values.
 */
package com.sy.westudy.user.activity;

import android.content.Intent;
import android.view.View;

import aspect.AspectRuntime;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class AddTargetClickListener implements View.OnClickListener {
	public final MyTargetCardActivity activity;

	public AddTargetClickListener(MyTargetCardActivity activity) {
		this.activity = activity;
	}

	/**
	 * Built once when the class loads and reused by every click; it describes onClick taking one
	 * View named v and returning void.
	 */
	public static final JoinPoint.StaticPart joinPoint;

	static {
		Factory factory = new Factory("MyTargetCardActivity.java", AddTargetClickListener.class);
		joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.user.activity.MyTargetCardActivity$2", "android.view.View", "v", "", "void"), 89);
	}

	@Override
	public void onClick(View v) {
		try {
			JoinPoint jp = Factory.makeJP(joinPoint, this, this, v);
			AspectRuntime ajc = AspectRuntime.aspectOf();
			Object[] args = new Object[]{this, v, jp};
			ajc.aroundClick(new AddTargetClickClosure(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	public static final void openAddTarget(AddTargetClickListener listener, View v, JoinPoint joinPoint) {
		Intent intent = new Intent(listener.activity, AddNewTargetActivity.class);
		// 34 is the request code that MyTargetCardActivity.onActivityResult checks before it reads
		// the returned target.
		listener.activity.startActivityForResult(intent, 34);
	}

	// Rethrows anything the advice throws without wrapping it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at the call site, so checked throwables get past the
		// compiler; the throw in front of the call never completes.
		throw (T) thrown;
	}
}
