/*
 * Hosts two LearnDurationRankFragment pages for one RankBoard in a ViewPager2 with a segmented tab
 * bar: the last seven days at index 0 and today at index 1, matching the order of tabTitles. The
 * board comes from the "ViewType" argument. updateScope refreshes the title, the subtitle and the
 * rules in a LearnDurationRankActivity host whenever the page changes. Tab taps and swipes both
 * end in onPageSelected, and the tabSwitched flag tells it whether the tab has already moved.
 */
package com.sy.westudy.user.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.diary.ui.LazyFragment;

import com.sy.westudy.user.bean.RankBoard;

import app.binding.SegmentBinding;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.flyco.tablayout.listener.OnTabSelectListener;

public final class RankPagerFragment extends LazyFragment {

    @NotNull
    public static final Companion COMPANION = new Companion(null);

    @Nullable
    public SegmentBinding binding;
    /**
     * Starts as the LINK board's value and is replaced in initViews when the argument is present.
     */
    public int rankBoardValue;
    /**
     * Set to true by a tab tap just before the pager moves, and cleared at the end of
     * onPageSelected.
     */
    public boolean tabSwitched;
    /**
     * Index 0 is the 7-day page and index 1 is today, so the order must match pageFragments.
     */
    @NotNull
    public final String[] tabTitles;

    /**
     * Filled once in initViews; the pager adapter returns these same instances instead of creating
     * new ones.
     */
    @NotNull
    public List<Fragment> pageFragments;

    public RankPagerFragment() {
        this.rankBoardValue = RankBoard.LINK.getValue();
        this.tabTitles = new String[]{"最近七天", "今天"};
        this.pageFragments = new ArrayList();
    }

    /**
     * Static forwarders to the binding, the page list, the tab flag and updateScope for the
     * anonymous listeners.
     */
    public static final SegmentBinding access$getBinding(RankPagerFragment rankPagerFragment) {
        return rankPagerFragment.getBinding();
    }

    public static final List access$getPageFragments(RankPagerFragment rankPagerFragment) {
        return rankPagerFragment.pageFragments;
    }

    public static final boolean access$getTabSwitched(RankPagerFragment rankPagerFragment) {
        return rankPagerFragment.tabSwitched;
    }

    public static final void access$setTabSwitched(RankPagerFragment rankPagerFragment, boolean tabSwitched) {
        rankPagerFragment.tabSwitched = tabSwitched;
    }

    public static final void access$updateScope(RankPagerFragment rankPagerFragment, boolean today) {
        rankPagerFragment.updateScope(today);
    }

    public final SegmentBinding getBinding() {
        SegmentBinding segmentBinding = this.binding;
        Intrinsics.checkNotNull(segmentBinding);
        return segmentBinding;
    }

    public final RankBoard getRankBoard() {
        return RankBoard.Companion.fromValue(this.rankBoardValue);
    }

    /**
     * today selects the subtitle through scopeSub. The rules are updated only when the host
     * activity is a LearnDurationRankActivity; otherwise only the texts change.
     */
    public final void updateScope(boolean today) {
        Log.d("RankList", "updateScope: board=" + getRankBoard().getLabel() + ", today=" + today);
        getBinding().titleText.setText(getRankBoard().getScopeMain());
        getBinding().subtitleText.setText(getRankBoard().scopeSub(today));
        FragmentActivity activity = getActivity();
        LearnDurationRankActivity it = activity instanceof LearnDurationRankActivity ? (LearnDurationRankActivity) activity : null;
        if (it != null) {
            it.setRulesShown(this.rankBoardValue, today);
        }
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initViews(@Nullable View view) {
        Bundle arguments = getArguments();
        // Keeps the LINK default when there are no arguments or the key is missing.
        this.rankBoardValue = arguments != null ? arguments.getInt("ViewType", this.rankBoardValue) : this.rankBoardValue;
        // rankType(false) gives the 7-day type for page 0 and rankType(true) gives the today type
        // for page 1, matching the tab titles.
        this.pageFragments.add(LearnDurationRankFragment.COMPANION.newInstance(getRankBoard().rankType(false)));
        this.pageFragments.add(LearnDurationRankFragment.COMPANION.newInstance(getRankBoard().rankType(true)));
        updateScope(false);
        FragmentActivity activity = getActivity();
        LearnDurationRankActivity it = activity instanceof LearnDurationRankActivity ? (LearnDurationRankActivity) activity : null;
        if (it != null) {
            it.setRulesShown(this.rankBoardValue, false);
        }
        getBinding().pager.setAdapter(new FragmentStateAdapter(this) {
            @Override
            public int getItemCount() {
                return RankPagerFragment.this.pageFragments.size();
            }

            @Override
            @NotNull
            public Fragment createFragment(int position) {
                return RankPagerFragment.this.pageFragments.get(position);
            }
        });
        getBinding().segmentTabs.setTabData(this.tabTitles);
        getBinding().segmentTabs.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // The flag is set before setCurrentItem so that the onPageSelected it triggers
                // does not set the tab a second time.
                RankPagerFragment.this.tabSwitched = true;
                RankPagerFragment.this.getBinding().pager.setCurrentItem(position);
                RankPagerFragment.this.updateScope(position == 1);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        getBinding().pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // a page change started by a tab tap must not move the tab again
                if (!RankPagerFragment.this.tabSwitched) {
                    RankPagerFragment.this.getBinding().segmentTabs.setCurrentTab(position);
                }
                // This runs for swipes and for taps alike, so a tap updates the scope twice with
                // the same value.
                RankPagerFragment.this.updateScope(position == 1);
                // Cleared here so the next swipe syncs the tab again.
                RankPagerFragment.this.tabSwitched = false;
            }
        });
    }

    @Override
    public void loadData() {
    }

    @Override
    @NotNull
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        this.binding = SegmentBinding.inflate(inflater, container, false);
        LinearLayout root = getBinding().getRoot();
        return root;
    }

    @Override
    public void releaseResources() {
    }

    public static final class Companion {

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public Companion() {
        }

        /**
         * Puts the board's int value under "ViewType"; initViews reads it into rankBoardValue.
         */
        @NotNull
        public final RankPagerFragment newInstance(int viewType) {
            RankPagerFragment rankPagerFragment = new RankPagerFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("ViewType", viewType);
            rankPagerFragment.setArguments(bundle);
            return rankPagerFragment;
        }
    }
}
