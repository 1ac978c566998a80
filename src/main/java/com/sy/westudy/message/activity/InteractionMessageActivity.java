/*
 * Hosts four message tabs, backed by MessageReplyFragment, MessageForwardFragment,
 * MessageZanFragment and MessageFansFragment, in a ViewPager kept in step with a CommonTabLayout,
 * and tracks a red dot per tab. initViewsAndEvents builds tabs and pages and moves both to the
 * position from the Intent. It then loads each tab's last-seen time from shared preferences and
 * only after that sets initialized. From then on, selecting a tab stamps it as seen now and hides
 * its dot. updateTabBadge compares a newest-message time with that seen time. Times are stored as
 * yyyy-MM-dd HH:mm:ss text, so plain string comparison orders them in time.
 */
package com.sy.westudy.message.activity;

import android.content.SharedPreferences;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.message.fragment.MessageFansFragment;
import app.message.fragment.MessageForwardFragment;
import app.message.fragment.MessageReplyFragment;
import app.message.fragment.MessageZanFragment;

import com.sy.westudy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.learntime.tablayout.CommonTabLayout;
import com.sy.westudy.utils.SharedPreUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.diary.ui.TabItem;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import com.jaeger.library.StatusBarUtil;

public class InteractionMessageActivity extends BaseActivity {

    /**
     * Tab index from the position extra, default 0; it indexes seenTimes and seenKeys, so values
     * outside 0 to 3 do not fit those arrays.
     */
    public int initialPosition;

    public CommonTabLayout tabLayout;
    public ViewPager viewPager;
    public String[] tabTitles = {"回复", "转发", "点赞", "粉丝"};
    public List<Fragment> fragments = new ArrayList<>();
    public ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();

    // 各 tab 最后一次查看时间，与服务端返回的最新消息时间比较判断红点
    public String[] seenTimes = new String[4];
    /**
     * Guards onTabSelect so that selections made before restoreSeenTimes has filled seenTimes are
     * not recorded as seen.
     */
    public boolean initialized = false;

    /**
     * Preference keys in tab order, index for index with seenTimes and the fragments.
     */
    public static final String[] seenKeys = {
            "interaction_seen_reply",
            "interaction_seen_forward",
            "interaction_seen_zan",
            "interaction_seen_fans"
    };

    /**
     * Shared static formatter; its fixed-width, largest-unit-first pattern is what makes string
     * comparison in updateTabBadge follow time order.
     */
    public static final SimpleDateFormat timeFormat =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_interaction_message;
    }

    @Override
    public void initViewsAndEvents() {
        init();
        initTabs();
        initPagers();
        tabLayout.setCurrentTab(initialPosition);
        viewPager.setCurrentItem(initialPosition);
        restoreSeenTimes();
        initialized = true;
    }

    public final void restoreSeenTimes() {
        SharedPreferences prefs = SharedPreUtil.getInstance().getPrefs();
        String now = timeFormat.format(new Date());
        for (int i = 0; i < 4; i++) {
            String saved = prefs.getString(seenKeys[i], null);
            String safeValue;
            // A tab with no saved time is stamped with the current time and saved, so messages
            // older than the first visit raise no dot.
            if (saved == null) {
                safeValue = now;
                prefs.edit().putString(seenKeys[i], safeValue).apply();
            } else {
                safeValue = saved;
            }
            seenTimes[i] = safeValue;
        }
    }

    @Override
    public void destroyViewAndThing() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final void init() {
        findViewById(R.id.message_interaction_header_back).setOnClickListener(new BackClickListener(this));
        initialPosition = getIntent().getIntExtra("position", 0);
    }

    public final void initTabs() {
        tabLayout = findViewById(R.id.interaction_message_tab_layout);
        for (String title : tabTitles) {
            // One entry per title, in the same order as the fragments added in initPagers.
            tabEntities.add(new TabItem(title, 0, 0));
        }
        tabLayout.setTabData(tabEntities);
    }

    public final void initPagers() {
        // Order matters: index 0 reply, 1 forward, 2 zan, 3 fans must line up with tabTitles and
        // seenKeys.
        MessageReplyFragment replyFragment = new MessageReplyFragment();
        replyFragment.setMessageType(0);
        fragments.add(replyFragment);
        MessageForwardFragment forwardFragment = new MessageForwardFragment();
        forwardFragment.setMessageType(1);
        fragments.add(forwardFragment);
        MessageZanFragment zanFragment = new MessageZanFragment();
        zanFragment.setMsgId(2);
        fragments.add(zanFragment);
        MessageFansFragment fansFragment = new MessageFansFragment();
        fansFragment.setMessageType(3);
        fragments.add(fansFragment);
        viewPager = findViewById(R.id.interaction_message_view_pager);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // A limit of 3 keeps all four pages alive whichever one is shown.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab strip in step when the user swipes between pages.
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //设置tab的监听器
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);  // 切换到对应位置的页面
                // Selections before initialization only switch the page and leave seenTimes and
                // preferences untouched.
                if (initialized) {
                    markTabSeen(position);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /**
     * Records the tab as seen now, in memory for updateTabBadge and in preferences for the next
     * launch, then clears its dot.
     */
    public final void markTabSeen(int position) {
        String now = timeFormat.format(new Date());
        seenTimes[position] = now;
        SharedPreUtil.getInstance().getPrefs().edit()
                .putString(seenKeys[position], now).apply();
        if (tabLayout != null) {
            tabLayout.hideMsg(position);
        }
    }

    /**
     * Shows the dot only when newestTime sorts after the tab's seen time. A null or empty time, or
     * one equal to or older than the seen time, hides it. The comparison needs seenTimes filled by
     * restoreSeenTimes first.
     */
    public void updateTabBadge(int position, String newestTime) {
        // Does nothing if the tabs have not been built yet.
        if (tabLayout == null) return;
        if (newestTime != null && !newestTime.isEmpty() && newestTime.compareTo(seenTimes[position]) > 0) {
            tabLayout.showDot(position);
        } else {
            tabLayout.hideMsg(position);
        }
    }

    /**
     * Serves the prebuilt fragments list by index, with titles from tabTitles.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        /**
         * Left empty without calling super, so the adapter does not detach pages that move out of
         * range.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

        }
    }

    @Override
    public void setStatusBar() {
        // Same status bar styling as the other message screens: top_orange_bg in light mode.
        int color = this.getResources().getColor(R.color.top_orange_bg);
        StatusBarUtil.setColor(this, color, 0);
        StatusBarUtil.setLightMode(this);
    }
}
