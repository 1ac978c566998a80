/*
 * Finishes MessageActivity when its back button is tapped, after the click is first handed to
 * AspectRuntime's aroundClick. onClick combines the class-level static join-point description with
 * this listener and the view, and packs them into a MessageBackClickClosure. It passes that
 * closure to the aspect, and closeMessageActivity performs the finish on the stored activity.
 */
package com.sy.westudy.activities;

import android.view.View;


import aspect.AspectRuntime;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class MessageBackClickListener implements View.OnClickListener {
  public final MessageActivity activity;

  public MessageBackClickListener(MessageActivity activity) {
    this.activity = activity;
  }

  static {
    initJoinPoint();
  }

  // 点击经切面织入后再执行closeMessageActivity
  @Override
  public void onClick(View v) {
    try {
      JoinPoint clickJoinPoint = Factory.makeJP(
          joinPoint,
          this,
          this,
          v
      );
      MessageBackClickClosure messageBackClickClosure = new MessageBackClickClosure(
          new Object[]{this, v, clickJoinPoint}
      );
      AspectRuntime.aspectOf().aroundClick(
          messageBackClickClosure.linkClosureAndJoinPoint(69648)
      );
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  public static JoinPoint.StaticPart joinPoint;

  public static void initJoinPoint() {
    Factory joinPointFactory = new Factory(
        "MessageActivity.java",
        MessageBackClickListener.class
    );
    joinPoint = joinPointFactory.makeSJP(
        "method-execution",
        joinPointFactory.makeMethodSig(
            "1",
            "onClick",
            "com.sy.westudy.activities.MessageActivity$8",
            "android.view.View",
            "v",
            "",
            "void"
        ),
        253
    );
  }

  public static final void closeMessageActivity(
      MessageBackClickListener messageBackClickListener,
      View v,
      JoinPoint joinPoint
  ) {
    messageBackClickListener.activity.finish();
  }

  // 将捕获的异常原样抛出
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
