/*
 * Plain data holder that BottomNavigationBar reads through package-private fields; its setters
 * return this for chaining.
 */
package com.sy.westudy.widgets.navigation;

/**
 * One tab of BottomNavigationBar: its icon (shown when selected), an optional icon for the
 * unselected state, the title and an optional badge.
 */
public class BottomNavigationItem {
    int iconRes;
    final String title;
    int inactiveIconRes;
    BadgeItem badgeItem;

    public BottomNavigationItem(int iconRes, String title) {
        this.iconRes = iconRes;
        this.title = title;
    }

    public BottomNavigationItem setInactiveIcon(int inactiveIconRes) {
        this.inactiveIconRes = inactiveIconRes;
        return this;
    }

    /** The icon of the selected state; the constructor's icon then serves the unselected one. */
    public BottomNavigationItem setSelectedIcon(int selectedIconRes) {
        // Call order matters: this moves the current iconRes to inactiveIconRes. A later
        // setInactiveIcon overwrites that, and a second setSelectedIcon makes the first selected
        // icon the inactive one.
        this.inactiveIconRes = iconRes;
        this.iconRes = selectedIconRes;
        return this;
    }

    public BottomNavigationItem setBadgeItem(BadgeItem badgeItem) {
        this.badgeItem = badgeItem;
        return this;
    }
}
