/*
 * Runs after a successful merge. It shows a short toast (duration 0 is LENGTH_SHORT), reloads the
 * activity's list through the adapter's reload function, and then calls notifyDataSetChanged. The
 * reload must come first because it refills the list without notifying.
 */
package com.sy.westudy.user.activity;

import android.widget.Toast;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class VideoManagerActivity$VideoAdapter$MergeDoneCallback extends Lambda implements Function0 {
   public final VideoManagerActivity.VideoAdapter adapter;

   @Override
   public Object invoke() {
      this.onMergeDone();
      return Unit.INSTANCE;
   }

   public final void onMergeDone() {
      Toast.makeText(this.adapter.getAct(), "视频合并完成", 0).show();
      this.adapter.getUpdateVideoStorageInfoList().invoke();
      this.adapter.notifyDataSetChanged();
   }

   public VideoManagerActivity$VideoAdapter$MergeDoneCallback(VideoManagerActivity.VideoAdapter adapter) {
      super(0);
      this.adapter = adapter;
   }
}
