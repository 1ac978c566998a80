/*
 * Shows two lists of join requests for one group in a ViewPager2 under a tab bar. setContentView
 * inflates TabPagerBinding instead of using the given layout id. initViewsAndEvents then reads
 * groupId and calls setupPager. setupPager builds two GroupJoinApplyFragment pages for that group,
 * passing 0 for the first tab and 1 for the second, and links tabs and pages in both directions.
 * The fromTabClick flag stops the tab bar and the pager from echoing each other's selection.
 */
package com.sy.westudy.group.activity;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.binding.TabPagerBinding;

import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.utils.SharedPreUtil;

import java.util.ArrayList;
import java.util.List;


import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.diary.ui.TabItem;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import com.jaeger.library.StatusBarUtil;

/**
 * 待处理Activity
 */
public final class GroupPendingActivity extends BaseActivity {

    @NotNull
    public final String tag = "GroupPendingActivity";

    /**
     * Null until setContentView runs, so getBinding must not be called before then.
     */
    @Nullable
    public TabPagerBinding binding;
    public long userId;
    public GroupJoinApplyFragment pendingJoinRequestsFragment;
    public GroupJoinApplyFragment processedJoinRequestsFragment;
    public GroupJoinApplyViewModel viewModel;
    @NotNull
    public String groupId = "";
    /**
     * True from a tab click until the page change it causes has been handled.
     */
    public boolean fromTabClick;
    @NotNull
    public final String[] tabTitles = new String[]{"待处理", "已处理"};
    @NotNull
    public List<Fragment> fragments = new ArrayList<>();

    @NotNull
    public final String getTAG() {
        return tag;
    }

    @Override
    public void initViewsAndEvents() {
        String it = getIntent().getStringExtra("groupId");
        // A missing extra becomes an empty string, so the fragments never get a null group id.
        groupId = it == null ? "" : it;
        GroupPendingActivity activity = GroupPendingActivity.this;
        this.getBinding().iconView.setOnClickListener(v ->
                activity.finish()
        );
        setupPager();
    }

    @NotNull
    public final TabPagerBinding getBinding() {
        return binding;
    }

    public final void setupPager() {
        GroupPendingActivity activity = GroupPendingActivity.this;
        this.getBinding().iconView.setOnClickListener(v ->
                activity.finish()
        );
        userId = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", 0L);
        // Scoped to this activity, so the same instance is returned for the activity across
        // configuration changes.
        viewModel = new ViewModelProvider(GroupPendingActivity.this).get(GroupJoinApplyViewModel.class);
        pendingJoinRequestsFragment = GroupJoinApplyFragment.Companion.newInstance(groupId, 0);
        processedJoinRequestsFragment = GroupJoinApplyFragment.Companion.newInstance(groupId, 1);

        fragments.add(pendingJoinRequestsFragment);
        fragments.add(processedJoinRequestsFragment);

        getBinding().viewPager.setAdapter(new FragmentStateAdapter(this) {
            @Override
            public int getItemCount() {
                return fragments.size();
            }

            @NotNull
            @Override
            public Fragment createFragment(int position) {
                // Returns the prebuilt instances instead of new ones, so each position maps to a
                // fixed fragment.
                return fragments.get(position);
            }
        });
        // A limit of 2 keeps both pages attached, so switching tabs does not rebuild either list.
        getBinding().viewPager.setOffscreenPageLimit(2);

        ArrayList<CustomTabEntity> tabList = new ArrayList<>();
        for (String tabTitle : tabTitles) {
            tabList.add(new TabItem(tabTitle, 0, 0));
        }

        getBinding().tabLayout.setTabData(tabList);
        getBinding().tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                Log.d(getTAG(), "onTabSelect: position:" + position);
                // Set before setCurrentItem so the onPageSelected it triggers skips re-selecting
                // the tab the user just tapped.
                fromTabClick = true;
                getBinding().viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        getBinding().viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // After a swipe the flag is false, so the tab bar follows the page; the flag is
                // cleared in both cases.
                if (!fromTabClick) {
                    getBinding().tabLayout.setCurrentTab(position);
                }
                fromTabClick = false;
            }
        });
    }

    @Override
    public void setContentView(int layoutResID) {
        // layoutResID is ignored and the binding's root becomes the content view;
        // getContentViewLayoutID returns 0 and is not used here.
        binding = TabPagerBinding.inflate(getLayoutInflater());
        super.setContentView(getBinding().getRoot());
        setStatusBar();
    }

    @Override
    public void destroyViewAndThing() {
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setTransparentForImageView(GroupPendingActivity.this, null);
        StatusBarUtil.setLightMode(GroupPendingActivity.this);
    }

    @Override
    public int getContentViewLayoutID() {
        return 0;
    }
}
