package com.sy.westudy.activities;

import android.content.Intent;
import android.view.View;

import aop.DisturbSettingClickClosure;

import aspect.AspectRuntime;

import com.sy.westudy.user.activity.MessageDisturbActivity;

import md.a_2;

import pd.b_2;

public class DisturbSettingClickListener implements View.OnClickListener {
  public final MessageActivity activity;



  public DisturbSettingClickListener(MessageActivity activity) {
    this.activity = activity;
  }

  static {
    initJoinPoint();
  }

  // 点击经切面织入后再执行openDisturbSettings
  @Override
  public void onClick(View v) {
    try {
      a_2 clickJoinPoint = b_2.c(
          joinPoint,
          this,
          this,
          v
      );
      DisturbSettingClickClosure disturbSettingClickClosure = new DisturbSettingClickClosure(
          new Object[]{this, v, clickJoinPoint}
      );
      AspectRuntime.aspectOf().aroundOnClick(
          disturbSettingClickClosure.linkClosureAndJoinPoint(69648)
      );
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  public static a_2.a_3 joinPoint;

  public static void initJoinPoint() {
    b_2 joinPointFactory = new b_2(
        "MessageActivity.java",
        DisturbSettingClickListener.class
    );
    joinPoint = joinPointFactory.f(
        "method-execution",
        joinPointFactory.e(
            "1",
            "onClick",
            "com.sy.westudy.activities.MessageActivity$6",
            "android.view.View",
            "v",
            "",
            "void"
        ),
        234
    );
  }

  public static final void openDisturbSettings(
      DisturbSettingClickListener disturbSettingClickListener,
      View v,
      a_2 joinPoint
  ) {
    Intent intent = new Intent(disturbSettingClickListener.activity, MessageDisturbActivity.class);
    disturbSettingClickListener.activity.startActivity(intent);
  }

  // 将捕获的异常原样抛出
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
