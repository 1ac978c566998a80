/*
 * Extends flyco's tab layout with two bridges to a ViewPager2. setTitles builds text tab entries
 * from plain strings, and setViewPager2 makes page swipes move the tab highlight.
 * setOnTabSelectListener wraps a TabSelectInterceptor so that a tap either moves the pager or
 * snaps the highlight back to the pager's page. The wrapper reads the pager on every tap, so it
 * also works when setViewPager2 is called later. Until then, taps reach only the interceptor.
 */
package com.sy.westudy.learntime.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager2.widget.ViewPager2;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

import app.diary.ui.TabItem;

/**
 * The study-circle tab strip (diary_home): flyco's CommonTabLayout given plain titles, tied to a
 * ViewPager2, with a select hook that may keep the pager where it is.
 */
public class CommonTabLayout extends com.flyco.tablayout.CommonTabLayout {
    /**
     * Null until setViewPager2 runs; the select wrapper checks it before every use.
     */
    private ViewPager2 viewPager2;

    public CommonTabLayout(Context context) {
        super(context);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTitles(String[] titles) {
        ArrayList<CustomTabEntity> tabs = new ArrayList<>();
        for (String title : titles) {
            tabs.add(new TabItem(title, 0, 0));
        }
        setTabData(tabs);
    }

    public void setViewPager2(ViewPager2 pager) {
        viewPager2 = pager;
        // Swipes drive the tab through this callback, and taps drive the pager through the wrapper
        // in setOnTabSelectListener.
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                setCurrentTab(position);
            }
        });
    }

    public void setOnTabSelectListener(TabSelectInterceptor interceptor) {
        setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Boolean.TRUE.equals treats a null return as false, so an interceptor returning
                // null lets the pager move.
                if (Boolean.TRUE.equals(interceptor.onTabSelect(position))) {
                    if (viewPager2 != null) {
                        // The tab for the pager's current page is selected again, so the highlight
                        // does not stay on the intercepted tab.
                        setCurrentTab(viewPager2.getCurrentItem());
                    }
                } else if (viewPager2 != null) {
                    // Moving the pager fires onPageSelected, which calls setCurrentTab with the
                    // same position, so tab and page stay in step.
                    viewPager2.setCurrentItem(position);
                }
            }

            @Override
            public void onTabReselect(int position) {
                interceptor.onTabReselect(position);
            }
        });
    }
}
