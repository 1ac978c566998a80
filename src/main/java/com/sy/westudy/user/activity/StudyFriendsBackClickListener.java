/*
 * Each click goes through AspectRuntime.aroundClick: onClick builds a join point from the shared
 * static part, then wraps this listener, the view and that join point in an AdviceClosure. The
 * advice runs finishAdvice only if it proceeds.
 */
package com.sy.westudy.user.activity;

import android.view.View;

import aspect.AspectRuntime;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener for the back button. onClick hands the click to the aspect runtime with a join
 * point.
 */
public class StudyFriendsBackClickListener implements View.OnClickListener {
  /**
   * Not final, because initJoinPoint assigns it after declaration.
   */
  public static JoinPoint.StaticPart joinPoint;
  /**
   * The screen that finishAdvice closes.
   */
  public final MyStudyFriendsActivity activity;

  static {
    // The join point is built once when the class loads and is shared by every click.
    initJoinPoint();
  }

  public StudyFriendsBackClickListener(MyStudyFriendsActivity activity) {
    this.activity = activity;
  }

  /**
   * Calling this again replaces the shared static part for every later click.
   */
  public static void initJoinPoint() {
    Factory factory = new Factory("MyStudyFriendsActivity.java", StudyFriendsBackClickListener.class);
    joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.user.activity.MyStudyFriendsActivity$1", "android.view.View", "v", "", "void"), 89);
  }

  /**
   * Ignores v and joinPoint. The only effect is finishing the activity.
   */
  public static final void finishAdvice(StudyFriendsBackClickListener listener, View v, JoinPoint joinPoint) {
    listener.activity.finish();
  }

  @Override
  public void onClick(View v) {
    try {
      // Binds this listener as both this and target, and v as the single argument.
      JoinPoint jp = Factory.makeJP(joinPoint, this, this, v);
      // If aroundClick never proceeds, finishAdvice does not run and the screen stays open.
      AspectRuntime.aspectOf().aroundClick(new AdviceClosure(new Object[]{this, v, jp}).linkClosureAndJoinPoint(69648));
    } catch (Throwable thrown) {
      // rethrow lets any Throwable, including a checked one, leave onClick as-is without being
      // wrapped.
      throw rethrow(thrown);
    }
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // Generic types are erased, so this cast does no check at runtime and the original throwable
    // is thrown unchanged.
    throw (T) thrown;
  }
}
