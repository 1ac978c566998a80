package com.sy.westudy.activities;

import android.view.View;

import aop.MessageBackClickClosure;

import aspect.AspectRuntime;

import md.a_2;

import pd.b_2;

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
      a_2 clickJoinPoint = b_2.c(
          joinPoint,
          this,
          this,
          v
      );
      MessageBackClickClosure messageBackClickClosure = new MessageBackClickClosure(
          new Object[]{this, v, clickJoinPoint}
      );
      AspectRuntime.aspectOf().aroundOnClick(
          messageBackClickClosure.linkClosureAndJoinPoint(69648)
      );
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  public static a_2.a_3 joinPoint;

  public static void initJoinPoint() {
    b_2 joinPointFactory = new b_2(
        "MessageActivity.java",
        MessageBackClickListener.class
    );
    joinPoint = joinPointFactory.f(
        "method-execution",
        joinPointFactory.e(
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
      a_2 joinPoint
  ) {
    messageBackClickListener.activity.finish();
  }

  // 将捕获的异常原样抛出
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
