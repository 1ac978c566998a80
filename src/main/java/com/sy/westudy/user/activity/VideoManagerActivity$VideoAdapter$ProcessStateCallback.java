/*
 * Receives the processing states passed to the callback that VideoAdapter.mergeVideo hands to
 * startVideoProcessing. Only a Success state does anything: it shows a pop-up tip and runs
 * onSuccess, which is MergeDoneCallback for merges started from a row. Every other state, failures
 * included, is ignored. The Object overload casts its argument to FVideoProcessState.
 */
package com.sy.westudy.user.activity;

import com.sy.westudy.live.model.FFmpegStatus;
import com.sy.westudy.live.model.FVideoProcessState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

import com.kongzue.dialogx.dialogs.PopTip;

public final class VideoManagerActivity$VideoAdapter$ProcessStateCallback extends Lambda implements Function1 {
   public final Function0<Unit> onSuccess;

   @Override
   public Object invoke(Object state) {
      this.invoke((FVideoProcessState) state);
      return Unit.INSTANCE;
   }

   public final void invoke(@NotNull FVideoProcessState state) {
      if (state.getType() == FFmpegStatus.Success) {
         PopTip.show("视频处理完成");
         this.onSuccess.invoke();
      }
   }

   public VideoManagerActivity$VideoAdapter$ProcessStateCallback(Function0<Unit> onSuccess) {
      super(1);
      this.onSuccess = onSuccess;
   }
}
