/*
 * Closes PicturePreviewActivity when its image is tapped. onClick wraps the listener, the clicked
 * view and a newly built join point into a closure and passes it to the aspect's around-click
 * advice. exitOnClick, whose parameters match those values, performs the back press on the
 * activity.
 */
package com.sy.westudy.user.activity;

import android.view.View;

import aspect.AspectRuntime;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ExitClickListener implements View.OnClickListener {
	public final PicturePreviewActivity activity;

	public ExitClickListener(PicturePreviewActivity activity) {
		this.activity = activity;
	}

	/**
	 * Created once in the static block and shared by all clicks; it describes onClick(View v)
	 * returning void.
	 */
	public static final JoinPoint.StaticPart joinPoint;

	static {
		Factory factory = new Factory("PicturePreviewActivity.java", ExitClickListener.class);
		joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.user.activity.PicturePreviewActivity$2", "android.view.View", "v", "", "void"), 93);
	}

	@Override
	public void onClick(View v) {
		try {
			JoinPoint jp = Factory.makeJP(joinPoint, this, this, v);
			AspectRuntime ajc = AspectRuntime.aspectOf();
			Object[] args = new Object[]{this, v, jp};
			ajc.aroundClick(new ExitClickClosure(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	public static final void exitOnClick(ExitClickListener listener, View v, JoinPoint joinPoint) {
		// Goes through onBackPressed, so the activity leaves the same way as with the system back
		// key.
		listener.activity.onBackPressed();
	}

	// Rethrows anything the advice throws without wrapping it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException where it is called, so checked throwables pass the
		// compiler unchanged.
		throw (T) thrown;
	}
}
