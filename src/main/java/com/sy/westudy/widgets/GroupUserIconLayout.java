/*
 * Rebuilds the row on every setList call. It removes the old icons, adds up to MAX_ICONS 24 dp
 * circles, and has Glide load each URL into its icon. A null or empty list leaves the row empty.
 */
package com.sy.westudy.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * A group's member avatars in a row, each overlapping the previous one (group lists); setList shows
 * the given avatar URLs, at most MAX_ICONS.
 */
public class GroupUserIconLayout extends LinearLayout {
    public static final int MAX_ICONS = 5;

    public GroupUserIconLayout(Context context) {
        this(context, null);
    }

    public GroupUserIconLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setList(List<String> urls) {
        removeAllViews();
        if (urls == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (24 * density);
        int overlap = (int) (8 * density);
        for (int i = 0; i < urls.size() && i < MAX_ICONS; i++) {
            CircleImageView icon = new CircleImageView(getContext());
            LayoutParams params = new LayoutParams(size, size);
            if (i > 0) {
                // The negative margin makes the overlap. At density 2 each icon is 48 px wide and
                // starts 16 px inside the previous one, so five icons span 48 + 4 × 32 = 176 px.
                params.leftMargin = -overlap;
            }
            addView(icon, params);
            Glide.with(getContext()).load(urls.get(i)).into(icon);
        }
    }
}
