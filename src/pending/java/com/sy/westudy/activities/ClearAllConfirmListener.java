/*
 * Runs MessageActivity.markAllRead, reached through the ClearAllClickListener's activity field,
 * when the confirm dialog's confirm button is pressed.
 */
package com.sy.westudy.activities;

import com.sy.westudy.widgets.CommonConfirmDialog;

public class ClearAllConfirmListener implements CommonConfirmDialog.ConfirmListener {
  public final ClearAllClickListener listener;

  public ClearAllConfirmListener(ClearAllClickListener clearAllClickListener) {
    this.listener = clearAllClickListener;
  }

  @Override
  public void onConfirmClick() {
    this.listener.activity.markAllRead();
  }
}
