/*
 * Shows leaderboards as swipeable pages, with a tab strip kept in step with the pager and a rules
 * overlay for the board on screen. initViewsAndEvents builds one page per RankBoard value. It also
 * wires the tabs and the pager so that either one drives the other. Both of them update
 * currentBoard, which showRules reads to pick the rule text. All views come from the binding
 * assigned in setContentView, so that must run before anything calls getBinding.
 */
package com.sy.westudy.user.activity;

import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.binding.MainTabBinding;

import com.sy.westudy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.user.bean.RankBoard;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.jaeger.library.StatusBarUtil;

import app.diary.ui.TabItem;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

public final class LearnDurationRankActivity extends BaseActivity {
   @NotNull
   public final String TAG = "LearnDurationRankAct";
   @Nullable
   public MainTabBinding binding;
   /**
    * Tab labels are matched to pages by position, so their order must follow RankBoard.values(),
    * because positions are turned back into boards with fromValue.
    */
   @NotNull
   public final String[] tabTitles;
   @NotNull
   public List<Fragment> fragments;
   /**
    * Set by a tab tap and cleared on the next page change, so onPageSelected can tell a tap from a
    * swipe.
    */
   public boolean tabClicked;
   @NotNull
   public RankBoard currentBoard;
   /**
    * Holds one flag per board, indexed by RankBoard.getValue() and passed to rules() to choose
    * which rule list is shown. All flags start false.
    */
   @NotNull
   public final boolean[] rulesShown;

   public LearnDurationRankActivity() {
      RankBoard[] boards = RankBoard.values();
      this.tabTitles = new String[]{"连麦榜", "总时长", "道友榜"};
      this.fragments = new ArrayList<>();
      this.currentBoard = RankBoard.LINK;
      this.rulesShown = new boolean[boards.length];
   }

   public final void hideRules() {
      // 8 is View.GONE, so the hidden overlay takes no layout space.
      this.getBinding().frameContent.setVisibility(8);
   }

   /**
    * Out-of-range indexes are ignored rather than thrown.
    */
   public final void setRulesShown(int index, boolean shown) {
      if (index >= 0 && index < this.rulesShown.length) {
         this.rulesShown[index] = shown;
      }

   }

   public final void showRules() {
      // Reads the flag at currentBoard.getValue(), so that value must be below the number of
      // boards. 0 is View.VISIBLE.
      this.getBinding().labelTwo.setText(this.buildRules(this.currentBoard, this.rulesShown[this.currentBoard.getValue()]));
      this.getBinding().frameContent.setVisibility(0);
   }

   /**
    * Builds one bullet line per rule, joined by newlines with no trailing newline. An empty rule
    * list yields an empty builder.
    */
   public final SpannableStringBuilder buildRules(RankBoard board, boolean shown) {
      SpannableStringBuilder builder = new SpannableStringBuilder();
      int highlightColor = this.getResources().getColor(R.color.rank_tab_highlight);
      int index = 0;

      for(Iterator<String> iterator = board.rules(shown).iterator(); iterator.hasNext(); ++index) {
         String rule = iterator.next();
         if (index > 0) {
            builder.append("\n");
         }

         // start is this line's offset in the whole builder, so the spans stay correct after
         // earlier lines and separators.
         int start = builder.length();
         builder.append("•  " + rule);
         int colonIndex = rule.indexOf("：");
         // bold and colour the label up to and including the full-width colon
         if (colonIndex > 0) {
            // Skips the three-character bullet prefix. Example: a first rule "A：b" moves start
            // from 0 to 3 and has its colon at index 1, so end is 5 and the span covers "A：". A
            // colon at position 0, or no colon at all, leaves the line unstyled.
            start += 3;
            int end = colonIndex + 1 + start;
            // 1 is Typeface.BOLD. 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text appended at either edge
            // is not styled.
            builder.setSpan(new StyleSpan(1), start, end, 33);
            builder.setSpan(new ForegroundColorSpan(highlightColor), start, end, 33);
         }
      }

      return builder;
   }

   /**
    * Returns binding as is, which is null until setContentView has run.
    */
   public final MainTabBinding getBinding() {
      MainTabBinding current = this.binding;
      return current;
   }

   @Override
   public void destroyViewAndThing() {
   }

   @Override
   public int getContentViewLayoutID() {
      return 0;
   }

   @Override
   public void initViewsAndEvents() {
      Log.d(this.TAG, "initViewsAndEvents: init");
      this.getBinding().iconBadge.setOnClickListener(view -> finish());
      RankBoard[] boards = RankBoard.values();
      int index = 0;

      for(int count = boards.length; index < count; ++index) {
         RankBoard board = boards[index];
         // Adds one fragment per board in enum order, keyed by the board value, so page positions
         // follow RankBoard.values().
         this.fragments.add(RankPagerFragment.COMPANION.newInstance(board.getValue()));
      }

      // Hands out the prebuilt fragments from the list instead of creating new ones per position.
      this.getBinding().viewPager.setAdapter(new FragmentStateAdapter(this) {
         @Override
         public int getItemCount() {
            return fragments.size();
         }

         @Override
         @NotNull
         public Fragment createFragment(int position) {
            return fragments.get(position);
         }
      });
      ArrayList<CustomTabEntity> tabs = new ArrayList<>();
      String[] titles = this.tabTitles;
      int count = titles.length;

      // Each tab entry carries only a title, with both icon arguments set to 0.
      for(index = 0; index < count; ++index) {
         String title = titles[index];
         tabs.add(new TabItem(title, 0, 0));
      }

      this.getBinding().tabLayout.setTabData(tabs);
      this.getBinding().tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
         @Override
         public void onTabReselect(int position) {
         }

         @Override
         public void onTabSelect(int position) {
            // Flags the tap before moving the pager, so the page callback does not push the
            // selection back onto the tab strip.
            LearnDurationRankActivity.this.tabClicked = true;
            LearnDurationRankActivity.this.currentBoard = RankBoard.Companion.fromValue(position);
            LearnDurationRankActivity.this.getBinding().viewPager.setCurrentItem(position);
         }
      });
      this.getBinding().viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
         @Override
         public void onPageSelected(int position) {
            super.onPageSelected(position);
            // On a swipe the tab strip is moved to match. On a tap it already shows the right tab.
            if (!LearnDurationRankActivity.this.tabClicked) {
               LearnDurationRankActivity.this.getBinding().tabLayout.setCurrentTab(position);
            }

            LearnDurationRankActivity.this.currentBoard = RankBoard.Companion.fromValue(position);
            // Cleared after every page change, so a later swipe is handled as a swipe.
            LearnDurationRankActivity.this.tabClicked = false;
         }
      });
      // The rules overlay opens from labelThree and closes from labelFour or from a tap on the
      // overlay itself.
      this.getBinding().labelThree.setOnClickListener(view -> showRules());
      this.getBinding().labelFour.setOnClickListener(view -> hideRules());
      this.getBinding().frameContent.setOnClickListener(view -> hideRules());
   }

   @Override
   public void onBackPressed() {
      // While the rules overlay is visible, Back only hides it and the activity stays open.
      if (this.getBinding().frameContent.getVisibility() == 0) {
         this.hideRules();
      } else {
         super.onBackPressed();
      }
   }

   @Override
   public void setContentView(int layoutResId) {
      // layoutResId is ignored and the view always comes from MainTabBinding. Binding is assigned
      // here, before any getBinding call can succeed.
      this.binding = MainTabBinding.inflate(this.getLayoutInflater());
      super.setContentView(this.getBinding().getRoot());
      this.setStatusBar();
   }

   @Override
   public void setStatusBar() {
      // Sets a white status bar with no extra alpha, and light mode so its icons stay readable on
      // white.
      StatusBarUtil.setColor(this, this.getResources().getColor(R.color.white), 0);
      StatusBarUtil.setLightMode(this);
   }
}
