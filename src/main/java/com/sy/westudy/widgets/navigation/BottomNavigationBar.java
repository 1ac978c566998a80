/*
 * Horizontal tab bar built in three steps. addItem collects items; initialise makes one vertical
 * tab per item (an icon frame with a badge slot, then the title) and paints each one unselected;
 * selectTab repaints the old and new tabs and reports the change. items and tabViews share
 * indices, so an item added after initialise has no tab until initialise runs again, and selectTab
 * ignores it. Colours set after initialise show only on tabs repainted later.
 */
package com.sy.westudy.widgets.navigation;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screens' bottom tab bar: tabs added with addItem are laid out by initialise()/build();
 * selectTab marks one tab (its selected icon and the active colour, the others inactive) and, when
 * asked, tells the OnTabSelectedListener (selected, unselected, or reselected for the same tab).
 */
public class BottomNavigationBar extends FrameLayout {
    private final List<BottomNavigationItem> items = new ArrayList<>();
    private final List<View> tabViews = new ArrayList<>();
    private final LinearLayout container;
    private OnTabSelectedListener listener;
    /**
     * -1 means no tab is selected; initialise resets it, so a selection must be made again after
     * every rebuild.
     */
    private int selectedPosition = -1;
    private int mode;
    private int backgroundStyle;
    private int tabMode;
    /**
     * Title colours for the selected tab and the others; paint reads them, so a change shows only
     * on tabs repainted afterwards.
     */
    private int activeColor = Color.parseColor("#02A176");
    private int inactiveColor = Color.GRAY;

    public BottomNavigationBar(Context context) {
        this(context, null);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public BottomNavigationBar setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public BottomNavigationBar setBackgroundStyle(int backgroundStyle) {
        this.backgroundStyle = backgroundStyle;
        return this;
    }

    public BottomNavigationBar setTabMode(int tabMode) {
        this.tabMode = tabMode;
        return this;
    }

    public BottomNavigationBar setBarColor(String color) {
        setBackgroundColor(Color.parseColor(color));
        return this;
    }

    public BottomNavigationBar setBarBackground(int drawableRes) {
        setBackgroundResource(drawableRes);
        return this;
    }

    public BottomNavigationBar setActiveColor(int colorRes) {
        activeColor = ContextCompat.getColor(getContext(), colorRes);
        return this;
    }

    public BottomNavigationBar setActiveColor(String color) {
        activeColor = Color.parseColor(color);
        return this;
    }

    public BottomNavigationBar setInactiveColor(int colorRes) {
        inactiveColor = ContextCompat.getColor(getContext(), colorRes);
        return this;
    }

    public BottomNavigationBar setTextColor(int colorRes) {
        // Sets the inactive title colour only; the selected tab keeps activeColor.
        return setInactiveColor(colorRes);
    }

    public BottomNavigationBar addItem(BottomNavigationItem item) {
        items.add(item);
        return this;
    }

    public void setTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public void build() {
        initialise();
    }

    public void initialise() {
        // Drops earlier tab views so a second call rebuilds the tabs instead of duplicating them;
        // each BadgeItem is then bound to its new badge view.
        container.removeAllViews();
        tabViews.clear();
        selectedPosition = -1;
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        for (int i = 0; i < items.size(); i++) {
            BottomNavigationItem item = items.get(i);
            LinearLayout tab = new LinearLayout(context);
            tab.setOrientation(LinearLayout.VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, (int) (6 * density), 0, (int) (6 * density));
            FrameLayout iconFrame = new FrameLayout(context);
            ImageView icon = new ImageView(context);
            iconFrame.addView(icon, new FrameLayout.LayoutParams((int) (24 * density), (int) (24 * density)));
            TextView badge = new TextView(context);
            badge.setTextSize(9);
            badge.setTextColor(Color.WHITE);
            badge.setVisibility(GONE);
            // The badge is an 8 dp square at the icon's top-right corner; at density 2.5 that is
            // 20 px.
            FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams((int) (8 * density), (int) (8 * density), Gravity.END | Gravity.TOP);
            iconFrame.addView(badge, badgeParams);
            if (item.badgeItem != null) {
                item.badgeItem.bind(badge);
            }
            tab.addView(iconFrame);
            TextView title = new TextView(context);
            title.setText(item.title);
            title.setTextSize(11);
            tab.addView(title);
            final int position = i;
            // position is copied into a final local so each tab's click selects its own index and
            // notifies the listener.
            tab.setOnClickListener(v -> selectTab(position, true));
            // Zero width with weight 1 splits the bar's width equally among the tabs.
            container.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            tabViews.add(tab);
            paint(i, false);
        }
    }

    public void selectTab(int position) {
        selectTab(position, true);
    }

    public void selectTab(int position, boolean callListener) {
        // Out-of-range positions are ignored, including every position before initialise has built
        // tabs.
        if (position < 0 || position >= tabViews.size()) {
            return;
        }
        int old = selectedPosition;
        // The old tab is repainted unselected only when it differs, so a reselected tab keeps its
        // selected look.
        if (old >= 0 && old != position) {
            paint(old, false);
        }
        paint(position, true);
        selectedPosition = position;
        // onTabUnselected(old) comes before onTabSelected(new). Moving from 0 to 2 calls
        // unselected(0) and then selected(2). The first selection after initialise calls only
        // selected, and tapping the current tab calls only onTabReselected.
        if (callListener && listener != null) {
            if (old == position) {
                listener.onTabReselected(position);
            } else {
                if (old >= 0) {
                    listener.onTabUnselected(old);
                }
                listener.onTabSelected(position);
            }
        }
    }

    public int getCurrentSelectedPosition() {
        return selectedPosition;
    }

    private void paint(int position, boolean selected) {
        BottomNavigationItem item = items.get(position);
        LinearLayout tab = (LinearLayout) tabViews.get(position);
        // Finds the icon and title by child index, so it depends on the tree built in initialise:
        // the frame first (icon at 0, badge at 1), the title second.
        ImageView icon = (ImageView) ((FrameLayout) tab.getChildAt(0)).getChildAt(0);
        TextView title = (TextView) tab.getChildAt(1);
        // Unselected tabs use inactiveIconRes when it is set, otherwise iconRes; an id of 0 leaves
        // the ImageView's current image.
        int iconRes = selected || item.inactiveIconRes == 0 ? item.iconRes : item.inactiveIconRes;
        if (iconRes != 0) {
            icon.setImageResource(iconRes);
        }
        title.setTextColor(selected ? activeColor : inactiveColor);
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }
}
