/*
 * Opens MessageDisturbActivity from MessageActivity's settings button, but only after the click
 * has passed through AspectRuntime's aroundClick. onClick builds a join point from the static
 * description set up at class load, this listener and the view. It wraps all three in a
 * DisturbSettingClickClosure and gives that to the aspect, and openDisturbSettings then starts the
 * screen from the stored activity.
 */
package com.sy.westudy.activities;

import android.content.Intent;
import android.view.View;


import aspect.AspectRuntime;

import com.sy.westudy.user.activity.MessageDisturbActivity;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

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
      JoinPoint clickJoinPoint = Factory.makeJP(
          joinPoint,
          this,
          this,
          v
      );
      DisturbSettingClickClosure disturbSettingClickClosure = new DisturbSettingClickClosure(
          new Object[]{this, v, clickJoinPoint}
      );
      AspectRuntime.aspectOf().aroundClick(
          disturbSettingClickClosure.linkClosureAndJoinPoint(69648)
      );
    } catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  public static JoinPoint.StaticPart joinPoint;

  public static void initJoinPoint() {
    Factory joinPointFactory = new Factory(
        "MessageActivity.java",
        DisturbSettingClickListener.class
    );
    joinPoint = joinPointFactory.makeSJP(
        "method-execution",
        joinPointFactory.makeMethodSig(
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

  /**
   * Only the listener's activity is used; the view and the join point are ignored.
   */
  public static final void openDisturbSettings(
      DisturbSettingClickListener disturbSettingClickListener,
      View v,
      JoinPoint joinPoint
  ) {
    Intent intent = new Intent(disturbSettingClickListener.activity, MessageDisturbActivity.class);
    disturbSettingClickListener.activity.startActivity(intent);
  }

  // 将捕获的异常原样抛出
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
