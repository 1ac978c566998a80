/*
 * Handles the reply to a join-group application sent from SendJoinGroupActivity. On success it
 * shows a tip carrying the server's message, then hides the form's second row and reveals the
 * third. On error it shows a failure tip with the throwable's message and leaves the form as it
 * was.
 */
package com.sy.westudy.group.activity;

import android.view.View;

import app.api2.WsHttpApi;

import com.sy.westudy.group.bean.GroupJoinApplyResponse;

import org.jetbrains.annotations.NotNull;

import com.kongzue.dialogx.dialogs.WaitDialog;
import com.kongzue.dialogx.dialogs.TipDialog;

public final class JoinApplyCallback extends WsHttpApi.Callback<GroupJoinApplyResponse> {

  @NotNull
  public final SendJoinGroupActivity activity;

  @Override
  public void onSuccess(@NotNull GroupJoinApplyResponse result) {
    TipDialog.show(this.activity, result.getMessage(), WaitDialog.TYPE.SUCCESS).setOnBackPressedListener((dialog) -> {
      return true;
    });
    // The rows are switched through the static binding accessor, so the user sees the
    // post-submission state only after the server accepts the request.
    SendJoinGroupActivity.getBindingOf(this.activity).secondRow.setVisibility(View.GONE);
    SendJoinGroupActivity.getBindingOf(this.activity).thirdRow.setVisibility(View.VISIBLE);
  }

  @Override
  public void onError(@NotNull Throwable t) {
    TipDialog.show(this.activity, "申请失败:" + t.getMessage(), WaitDialog.TYPE.ERROR).setOnBackPressedListener((dialog) -> {
      return true;
    });
  }

  public JoinApplyCallback(@NotNull SendJoinGroupActivity activity) {
    super();
    this.activity = activity;
  }
}
