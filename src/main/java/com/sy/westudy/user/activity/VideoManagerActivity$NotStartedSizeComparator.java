/*
 * Comparator that buildStorageInfoList uses for the not-started group; passing b before a to
 * compareValues reverses ascending Long order, and equal sizes compare as 0.
 */
package com.sy.westudy.user.activity;

import com.sy.westudy.live.model.VideoStorageInfo;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/** Orders entries by folder size, largest first. */
public final class VideoManagerActivity$NotStartedSizeComparator<T> implements Comparator {
   @Override
   public final int compare(Object a, Object b) {
      return ComparisonsKt.compareValues(((VideoStorageInfo) b).getFolderSize(), ((VideoStorageInfo) a).getFolderSize());
   }
}
