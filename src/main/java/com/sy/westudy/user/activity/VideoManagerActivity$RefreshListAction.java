/*
 * Wraps VideoManagerActivity.updateVideoStorageInfoList as a no-argument function for
 * VideoAdapter. invoke reloads the activity's shared list and returns Unit. It does not notify the
 * adapter, so the adapter follows it with notifyDataSetChanged.
 */
package com.sy.westudy.user.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReference;

public final class VideoManagerActivity$RefreshListAction extends FunctionReference implements Function0 {
   @Override
   public Object invoke() {
      this.refresh();
      return Unit.INSTANCE;
   }

   public final void refresh() {
      ((VideoManagerActivity) this.receiver).updateVideoStorageInfoList();
   }

   public VideoManagerActivity$RefreshListAction(Object receiver) {
      super(0, receiver, VideoManagerActivity.class, "updateVideoStorageInfoList", "updateVideoStorageInfoList()V", 0);
   }
}
