/*
 * Handles the clear-all click by routing it through the click aspect. A static join-point part is
 * built once when the class loads. onClick wraps the listener, the view and a fresh join point in
 * a ClearAllClickClosure, and the aspect's aroundClick decides when handleClearAllClick runs. The
 * handler records the TAB_MSG_CLEAN event on every click and asks for confirmation only when
 * unread messages exist.
 */
package com.sy.westudy.activities;

import android.view.View;


import aspect.AspectRuntime;

import com.sy.westudy.widgets.CommonConfirmDialog;
import com.umeng.analytics.MobclickAgent;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class ClearAllClickListener implements View.OnClickListener {
  public final MessageActivity activity;

  public ClearAllClickListener(MessageActivity activity) {
    this.activity = activity;
  }

  static {
    initJoinPoint();
  }

  // 点击经切面织入后再执行handleClearAllClick
  @Override
  public void onClick(View v) {
    try {
      JoinPoint clickJoinPoint = Factory.makeJP(
          joinPoint,
          this,
          this,
          v
      );
      ClearAllClickClosure clearAllClickClosure = new ClearAllClickClosure(
          new Object[]{this, v, clickJoinPoint}
      );
      AspectRuntime.aspectOf().aroundClick(
          clearAllClickClosure.linkClosureAndJoinPoint(69648)
      );
    } catch (Throwable throwable) {
      // rethrow passes checked throwables through unchanged. Its RuntimeException return type only
      // allows this line to be written as a throw.
      throw rethrow(throwable);
    }
  }

  /**
   * The static initializer sets this, so it is non-null before any onClick.
   */
  public static JoinPoint.StaticPart joinPoint;

  public static void initJoinPoint() {
    Factory joinPointFactory = new Factory(
        "MessageActivity.java",
        ClearAllClickListener.class
    );
    joinPoint = joinPointFactory.makeSJP(
        "method-execution",
        joinPointFactory.makeMethodSig(
            "1",
            "onClick",
            "com.sy.westudy.activities.MessageActivity$5",
            "android.view.View",
            "v",
            "",
            "void"
        ),
        209
    );
  }

  public static final void handleClearAllClick(
      ClearAllClickListener clearAllClickListener,
      View v,
      JoinPoint joinPoint
  ) {
    MobclickAgent.onEvent(clearAllClickListener.activity,"TAB_MSG_CLEAN");
    // With no unread messages, the click only records the event.
    if (clearAllClickListener.activity.totalUnread > 0) {
      CommonConfirmDialog dialog = new CommonConfirmDialog(clearAllClickListener.activity, 2132017515);
      dialog.setTitleText("确定将所有消息都设置为已读吗？");
      dialog.setConfirmListener(new ClearAllConfirmListener(clearAllClickListener));
      dialog.show();
      android.view.WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
      // The width is applied after show. On a 1080-pixel-wide display the dialog becomes 864
      // pixels wide.
      params.width = (int) (clearAllClickListener.activity.getWindowManager().getDefaultDisplay().getWidth() * 0.8);
      dialog.getWindow().setAttributes(params);
    }
  }

  // 将捕获的异常原样抛出
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is erased, so any Throwable, checked or not, leaves without being wrapped.
    throw (T) thrown;
  }
}
