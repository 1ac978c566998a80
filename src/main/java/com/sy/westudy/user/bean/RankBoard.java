/*
 * Defines three ranking boards, each with an int value and a Chinese label, and derives every
 * display text from the constant itself. rules joins the metric, audience, cap and focus-rule
 * texts with a period chosen by isWeek. rankType maps a board plus isWeek to a StudyRankType, and
 * Companion.fromValue turns a stored int back into a board.
 */
package com.sy.westudy.user.bean;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum RankBoard {
   LINK(0, "连麦榜"),
   TOTAL(1, "总时长"),
   FRIEND(2, "道友榜");
   
   @NotNull
   public static final Companion Companion;
   private final int value;
   @NotNull
   private final String label;

   private RankBoard(int value, String label) {
      this.value = value;
      this.label = label;
   }

   static {
      Companion = new Companion();
   }

   @NotNull
   public final String getAudience() {
      // Only FRIEND gets its own text; LINK and TOTAL share the other branch, and getCap splits
      // the same way.
      String text;
      if (this == FRIEND) {
         text = "我的道友";
      } else {
         text = "全部用户";
      }

      return text;
   }

   @NotNull
   public final String getCap() {
      String text;
      if (this == FRIEND) {
         text = "前 30 名";
      } else {
         text = "前 100 名";
      }

      return text;
   }

   @NotNull
   public final String getFocusRule() {
      String text;
      // Here TOTAL is the odd one out: LINK and FRIEND both get the link-only wording.
      if (this == TOTAL) {
         text = "本榜由连麦与专注计时合计，仅供参考；主榜「连麦榜」不计入";
      } else {
         text = "本榜只统计视频连麦学习，专注计时不计入，也不显示在榜单行里";
      }

      return text;
   }

   @NotNull
   public final String getLabel() {
      return this.label;
   }

   @NotNull
   public final String getMetric() {
      String text;
      switch (this) {
         case FRIEND:
         case LINK:
            text = "视频连麦学习时长";
            break;
         case TOTAL:
            text = "连麦 + 专注计时合计";
            break;
         // The cases cover every constant, so this throw is reached only if a constant is added
         // without a matching case.
         default:
            throw new NoWhenBranchMatchedException();
      }

      return text;
   }

   @NotNull
   public final String getScopeMain() {
      String text;
      switch (this) {
         case FRIEND:
            text = "道友之间 · 按视频连麦学习时长排名";
            break;
         case LINK:
            text = "按视频连麦学习时长排名";
            break;
         case TOTAL:
            text = "按学习总时长排名";
            break;
         default:
            throw new NoWhenBranchMatchedException();
      }

      return text;
   }

   public final int getValue() {
      return this.value;
   }

   @NotNull
   public final StudyRankType rankType(boolean isWeek) {
      StudyRankType type;
      switch (this) {
         case FRIEND:
            // When isWeek is true, this picks the *_today constant; when false, the *_last7days
            // one. For example, TOTAL with false gives total_last7days, whose value is 0.
            if (isWeek) {
               type = StudyRankType.friend_today;
            } else {
               type = StudyRankType.friend_last7days;
            }
            break;
         case LINK:
            if (isWeek) {
               type = StudyRankType.link_today;
            } else {
               type = StudyRankType.link_last7days;
            }
            break;
         case TOTAL:
            if (isWeek) {
               type = StudyRankType.total_today;
            } else {
               type = StudyRankType.total_last7days;
            }
            break;
         default:
            throw new NoWhenBranchMatchedException();
      }

      return type;
   }

   @NotNull
   public final List<String> rules(boolean isWeek) {
      // Uses the same two period strings as scopeSub; change both together, or the rules and the
      // subtitle will disagree.
      String period = isWeek ? "今天 3:00–次日 3:00" : "最近 7 天";
      // Builds five lines in fixed order. For FRIEND with isWeek false, the second line reads
      // 统计人群：我的道友，前 30 名上榜.
      return CollectionsKt.listOf(
         new String[]{  "排序口径：" + this.getMetric() + "，从高到低",
            "统计人群：" + this.getAudience() + "，" + this.getCap() + "上榜",
            "时间口径：" + period + "；每天凌晨 3:00 结算",
            "更新频率：每 10 分钟更新一次，榜单可能有短暂延迟",
            "关于专注计时：" + this.getFocusRule()
         }
      );
   }

   @NotNull
   public final String scopeSub(boolean isWeek) {
      StringBuilder builder = new StringBuilder();
      String period;
      if (isWeek) {
         period = "今天 3:00–次日 3:00";
      } else {
         period = "最近 7 天";
      }

      builder.append(period + " · 每 10 分钟更新");
      // Only TOTAL gets the extra tag; TOTAL with isWeek true builds 今天 3:00–次日 3:00 · 每 10 分钟更新 ·
      // 仅供参考.
      if (this == TOTAL) {
         builder.append(" · 仅供参考");
      }

      String result = builder.toString();
      return result;
   }

   public static final class Companion {
      private Companion() {
      }

      // 找不到对应值时返回 LINK
      @NotNull
      public final RankBoard fromValue(@Nullable Integer value) {
         // Scans the three constants in order. A null value never matches, so null falls back to
         // LINK just like an unknown number; 2 returns FRIEND and 5 returns LINK.
         RankBoard[] boards = RankBoard.values();
         int length = boards.length;

         for (int i = 0; i < length; ++i) {
            RankBoard board = boards[i];
            if (value != null && board.getValue() == value) {
               return board;
            }
         }

         return RankBoard.LINK;
      }
   }
}
