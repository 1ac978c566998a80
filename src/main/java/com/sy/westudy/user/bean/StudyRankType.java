/*
 * Lists six rank kinds, a last7days and a today variant for each of total, friend and link,
 * numbered 0 to 5 in declaration order. RankBoard.rankType picks one of them, and
 * Companion.fromValue turns an int back into a constant.
 */
package com.sy.westudy.user.bean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum StudyRankType {
   total_last7days(0),
   total_today(1),
   friend_last7days(2),
   friend_today(3),
   link_last7days(4),
   link_today(5);
   
   @NotNull
   public static final Companion Companion;
   private final int value;

   private StudyRankType(int value) {
      this.value = value;
   }

   static {
      Companion = new Companion();
   }

   public final int getValue() {
      return this.value;
   }

   public static final class Companion {
      private Companion() {
      }

      // 找不到对应值时返回 link_last7days
      @NotNull
      public final StudyRankType fromValue(@Nullable Integer value) {
         StudyRankType[] types = StudyRankType.values();
         int length = types.length;

         for (int i = 0; i < length; ++i) {
            StudyRankType type = types[i];
            if (value != null && type.getValue() == value) {
               return type;
            }
         }

         return StudyRankType.link_last7days;
      }
   }
}
