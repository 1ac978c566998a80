/*
 * Routes the back-button click through an AspectJ around-advice. The static initializer builds the
 * method signature once. Each onClick makes a join point from it, packs the listener, view and
 * join point into a closure, and hands the closure to AspectRuntime.aroundClick. onClickBody runs
 * only when that closure's run is invoked.
 */
package com.sy.westudy.live;

import android.view.View;

import aspect.AspectRuntime;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Back-button listener. Its body only finishes the activity, and it runs through
 * AspectRuntime.aroundClick.
 */
class EditRoomActivity$1 implements View.OnClickListener {
   private static JoinPoint.StaticPart onClickJoinPoint;
   public final EditRoomActivity activity;

   public EditRoomActivity$1(EditRoomActivity activity) {
      this.activity = activity;
   }

   private static void initJoinPoints() {
      Factory factory = new Factory("EditRoomActivity.java", EditRoomActivity$1.class);
      onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.live.EditRoomActivity$1", "android.view.View", "v", "", "void"), 75);
   }

   public static final void onClickBody(EditRoomActivity$1 listener, View view, JoinPoint joinPoint) {
      // No result is set before finishing, so the caller receives the default cancelled result.
      listener.activity.finish();
   }

   static {
      initJoinPoints();
   }

   @Override
   public void onClick(View view) {
      try {
         JoinPoint joinPoint = Factory.makeJP(onClickJoinPoint, this, this, view);
         AspectRuntime clickAspect = AspectRuntime.aspectOf();
         // The array order must match the slots that EditRoomActivity$1$OnClickClosure.run reads.
         clickAspect.aroundClick(new EditRoomActivity$1$OnClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
      } catch (Throwable thrown) {
         // Anything thrown by the advice, checked or not, propagates unchanged out of onClick,
         // which declares no exceptions.
         throw rethrow(thrown);
      }

   }

   // Rethrows any throwable without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

}
