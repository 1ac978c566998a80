/*
 * The same descending size order, used by buildStorageInfoList for every entry whose status is not
 * NotStarted, so that group also lists its largest folders first.
 */
package com.sy.westudy.user.activity;

import com.sy.westudy.live.model.VideoStorageInfo;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/** Orders entries by folder size, largest first. */
public final class VideoManagerActivity$OtherSizeComparator<T> implements Comparator {
   @Override
   public final int compare(Object a, Object b) {
      return ComparisonsKt.compareValues(((VideoStorageInfo) b).getFolderSize(), ((VideoStorageInfo) a).getFolderSize());
   }
}
