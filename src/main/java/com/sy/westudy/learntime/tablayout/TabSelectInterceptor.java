/*
 * Callers implement both methods. onTabReselect gets the position of a tab tapped while it is
 * already selected, and the wrapper treats a null onTabSelect result as false.
 */
package com.sy.westudy.learntime.tablayout;

/**
 * Tab selection hook of {@link CommonTabLayout#setOnTabSelectListener(TabSelectInterceptor)}:
 * onTabSelect returns true when it handles the tab itself, and the pager then stays where it is.
 */
public interface TabSelectInterceptor {
    Boolean onTabSelect(int position);

    void onTabReselect(int position);
}
