/*
 * Hosts two tabs, "学习动态" and "关注", over a ViewPager that holds a DiaryFragment and a
 * DiaryListFragment. initViews builds the tab entries from tabTitles, then initPager creates the
 * pages, sets the adapter and links the pager and the tabs in both directions. Each tab change, by
 * swipe or by tap, reports one analytics event through onTabChanged. TabPagerAdapter reads
 * fragments and tabTitles by index, so their order and length must match.
 */
package app.diary;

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
import com.sy.westudy.learntime.tablayout.CommonTabLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import app.diary.ui.LazyFragment;

import app.diary.ui.TabItem;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

public class FriendTabFragment extends LazyFragment {

    public CommonTabLayout tabLayout;
    public String[] tabTitles = {"学习动态", "关注"};
    public List<Fragment> fragments = new ArrayList<>();
    public ViewPager viewPager;
    public ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    public ImageView hintImage;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews(View rootView) {
        Log.e("friend", "friend数据加载！");
        initTabs(rootView);
        initPager(rootView);
    }

    public final void initTabs(View rootView) {
        tabLayout = rootView.findViewById(R.id.tab_layout);
        for (String tabTitle : tabTitles) {
            tabEntities.add(new TabItem(tabTitle, 0, 0));
        }
        tabLayout.setTabData(tabEntities);
    }

    public final void initPager(View rootView) {
        fragments.add(new DiaryFragment());
        fragments.add(new DiaryListFragment());

        viewPager = rootView.findViewById(R.id.view_pager);
        hintImage = rootView.findViewById(R.id.hint_view);

        // With the limit equal to the page count (2), the pager keeps both pages alive instead of
        // recreating them on each switch.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager()));

        // 页面与标签保持同步
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe moves the tab indicator. The tab listener below moves the pager in the
                // other direction, and this callback reports the change through onTabChanged.
                tabLayout.setCurrentTab(position);
                onTabChanged(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // setCurrentItem to the page already shown does not fire onPageSelected, so the
                // event is sent here only in that case. When the page does move, onPageSelected
                // sends it, so a tap is not counted twice.
                boolean pageMoves = viewPager.getCurrentItem() != position;
                viewPager.setCurrentItem(position);
                if (!pageMoves) {
                    onTabChanged(position);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        hintImage.setVisibility(View.GONE);
    }

    /**
     * Position 0 logs TAB_FOLLOW_1; any other position logs TAB_FOLLOW_2.
     */
    public final void onTabChanged(int position) {
        if (position == 0) {
            MobclickAgent.onEvent(getActivity(), "TAB_FOLLOW_1");
        } else {
            MobclickAgent.onEvent(getActivity(), "TAB_FOLLOW_2");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_friend_tab;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void releaseResources() {

    }

    public class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instances built in initPager rather than creating new ones.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

}
