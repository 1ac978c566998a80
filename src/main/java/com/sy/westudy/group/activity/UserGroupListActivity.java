/*
 * Shows the current user's groups on two tabs, joined and created, each a GroupListFragment in a
 * ViewPager2 kept in step with a tab bar. setContentView inflates a view binding whatever layout
 * ID it is given, and getContentViewLayoutID returns 0. initViewsAndEvents wires the pager, tabs
 * and a panel that opens CreateGroupActivity. It then gives the shared view model a load block
 * that shows a wait dialog and requests the user's groups. Finally it runs the view model's load
 * action if there is one, and LoadGroupsCallback stores the result back into the view model.
 */
package com.sy.westudy.group.activity;

import app.api.WestudyApi;
import app.api2.ApiClient;
import app.binding.TabPagerBinding2;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.jaeger.library.StatusBarUtil;
import app.diary.ui.TabItem;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import app.ui.click.UserGroupViewModel;

import android.content.Intent;
import android.graphics.Color;

import androidx.core.view.WindowCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.sy.westudy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.utils.SharedPreUtil;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UserGroupListActivity extends BaseActivity {

    /**
     * Null until setContentView runs, so getBinding() must not be used before that.
     */
    @Nullable public TabPagerBinding2 binding;

    /**
     * Indexes match the fragments list: 0 is the joined list, 1 the created list.
     */
    @NotNull public final String[] tabTitles = {"我加入的", "我创建的"};

    @NotNull public List<Fragment> fragments = new ArrayList();
    public UserGroupViewModel viewModel;
    /**
     * Set by a tab tap so the page change it causes does not push the position back to the tab
     * bar; cleared on every page selection.
     */
    public boolean tabSwitching;
    public long userId;
    public GroupListFragment joinedGroupsFragment;
    public GroupListFragment createdGroupsFragment;

    @Override
    public void initViewsAndEvents() {

        getBinding().iconView.setOnClickListener((view) -> {
            finish();
        });

        // Uses 0 when the key is missing, unlike the -1 default SetDakaTargetActivity uses for the
        // same key.
        userId = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", 0L);

        // Scoped to this activity, so anything asking the provider with this activity gets the
        // same instance.
        viewModel = new ViewModelProvider(this).get(UserGroupViewModel.class);

        joinedGroupsFragment = GroupListFragment.Companion.newInstance(0);
        createdGroupsFragment = GroupListFragment.Companion.newInstance(1);

        // Added in tab order, since createFragment and the tab bar both use these positions.
        fragments.add(joinedGroupsFragment);
        fragments.add(createdGroupsFragment);

        getBinding().viewPager.setAdapter(new FragmentStateAdapter(UserGroupListActivity.this) {
            @NotNull
            @Override
            public Fragment createFragment(int position) {
                // Returns the instances built above by position rather than new ones.
                return fragments.get(position);
            }

            @Override
            public int getItemCount() {
                return fragments.size();
            }

        });
        // With only two pages, a limit of 2 keeps both attached while either is shown.
        getBinding().viewPager.setOffscreenPageLimit(2);

        ArrayList<CustomTabEntity> tabFragmentList = new ArrayList<>();
        for (String item : tabTitles) {
            // Only the titles are used; both icon arguments are 0.
            tabFragmentList.add(new TabItem(item, 0, 0));
        }
        getBinding().tabLayout.setTabData(tabFragmentList);
        getBinding().tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tells onPageSelected that the tab bar already shows this position.
                tabSwitching = true;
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
                // A swipe arrives with the flag false and moves the tab bar. Tapping tab 1 sets
                // the flag, and setCurrentItem(1) fires onPageSelected(1), which skips
                // setCurrentTab and clears the flag.
                if (!tabSwitching) {
                    getBinding().tabLayout.setCurrentTab(position);
                }
                tabSwitching = false;
            }
        });

        getBinding().panel.setOnClickListener((view) -> {
            Intent intent = new Intent(UserGroupListActivity.this, CreateGroupActivity.class);
            startActivity(intent);
        });

        // The load block goes to the view model; the lines below take whatever action it reports
        // and run it only if non-null.
        viewModel.execute(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // Both outcomes in LoadGroupsCallback dismiss this dialog.
                WaitDialog.show("请稍候...").setOnBackPressedListener(dialog -> false);
                ApiClient.getInstance().createService(WestudyApi.class).getUserGroups(userId)
                        .enqueue(new LoadGroupsCallback(UserGroupListActivity.this));
                return Unit.INSTANCE;
            }
        });
        Function0 loadAction = viewModel.getLoadAction();
        if (loadAction != null) loadAction.invoke();
    }

    @Override
    public int getContentViewLayoutID() {
        return 0;
    }

    @Override
    public void destroyViewAndThing() {

    }

    public final TabPagerBinding2 getBinding() {
        return this.binding;
    }

    @Override
    public void setContentView(int layoutResID) {
        // 为了能够使用 ViewBinding 需重写此方法
        binding = TabPagerBinding2.inflate(getLayoutInflater());

        // The binding's root becomes the content, so the binding fields are valid once this
        // returns.
        super.setContentView(getBinding().getRoot());
        setStatusBar();
    }

    @Override
    public void setStatusBar() {
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false); // 允许内容显示到系统栏后
        getWindow().setNavigationBarColor(Color.TRANSPARENT);

        // Applied after the window flags above, giving a white status bar in light mode.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }
}
