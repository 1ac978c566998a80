/*
 * Hosts the community screen: a three-tab strip over a ViewPager of three child pages, plus a
 * button that opens PostLearnDiaryActivity. initViews builds the tab entries from tabTitles, then
 * creates the pages and links pager and tab strip: a swipe selects the matching tab, and a tab tap
 * moves the pager. Both paths report the position through trackTabClick. tabTitles and fragments
 * are read by index in CommunityPagerAdapter, so their orders must match.
 */
package app.diary.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sy.westudy.R;
import com.sy.westudy.diary.activity.PostLearnDiaryActivity;
import com.flyco.tablayout.CommonTabLayout;
import com.umeng.analytics.MobclickAgent;

import follow.FollowDiaryFragment;
import follow.FollowFriendFragment;

import java.util.ArrayList;
import java.util.List;


import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import com.sy.westudy.widgets.OnViewClickListener;

/**
 * @FileDescription 社群
 */

public class CommunityFragment extends LazyFragment {
    public CommonTabLayout tabLayout;
    public ViewPager viewPager;
    public ImageView publishButton;


    /**
     * Titles are matched to pages by index: getPageTitle reads this array and initPages adds pages
     * in the same order, so entry 1 labels FollowDiaryFragment.
     */
    public String[] tabTitles = new String[]{"学习动态","关注","道友"};

    public List<Fragment> fragments = new ArrayList<>();

    public ArrayList<CustomTabEntity> tabEntries = new ArrayList<>();

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public int getLayoutId() {
        return R.layout.dynamic_fragment;
    }

    @Override
    public void initViews(View view) {
        // The tab strip is set up before the pages because initPages registers listeners that call
        // tabLayout.
        Log.e("friend","friend数据加载！");
        initTabLayout(view);
        initPages(view);
    }
    @Override
    public void loadData() {}


    public final void initTabLayout(View view) {
        tabLayout = view.findViewById(R.id.employer_detail_tab);

        for (String title : tabTitles) {
            // Each title becomes one TabItem with 0 for its two other arguments, and the entry
            // order is the tab order.
            tabEntries.add(new TabItem(title,0,0));
        }
        tabLayout.setTabData(tabEntries);
    }

    public final void initPages(View view) {
        fragments.add(new DiaryHomeFragment());
        fragments.add(new FollowDiaryFragment());
        fragments.add(new FollowFriendFragment());


        viewPager = view.findViewById(R.id.vp);
        publishButton = view.findViewById(R.id.community_send_diary);

        // With three pages, a limit of 3 keeps every page alive, so swiping back does not recreate
        // a page.
        viewPager.setOffscreenPageLimit(fragments.size());
        // The single-argument FragmentPagerAdapter constructor keeps the mode in which the adapter
        // calls setUserVisibleHint on its pages, which LazyFragment uses to decide when loadData
        // runs.
        viewPager.setAdapter(new CommunityPagerAdapter(getChildFragmentManager()));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
                trackTabClick(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
                trackTabClick(position);
            }

            @Override
            public void onTabReselect(int position) {}
        });

        publishButton.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                Intent intent = new Intent(getActivity(), PostLearnDiaryActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Reports a MobclickAgent event for the shown tab: position 0 sends TAB_FOLLOW_1, and every
     * other position, 1 or 2, sends TAB_FOLLOW_2.
     */
    public final void trackTabClick(int position) {
        if (position == 0){
            MobclickAgent.onEvent(this.getActivity(),"TAB_FOLLOW_1");
        }else{
            MobclickAgent.onEvent(this.getActivity(),"TAB_FOLLOW_2");
        }
    }

    @Override
    public void releaseResources() {

    }

    /**
     * Serves pages from the outer fragments list and titles from tabTitles, holding no state of
     * its own and reading both by the same position.
     */
    public class CommunityPagerAdapter extends FragmentPagerAdapter {
        public CommunityPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}
