/*
 * Expands only when the recorded state is not EXPANDED, so it also animates when appBarState is
 * still null or INTERNEDIATE.
 */
package com.sy.westudy.group.activity;

import android.view.View;

/**
 * Expands the app bar when the group name is tapped.
 */
public class ExpandClickListener implements View.OnClickListener {

    private final DakaGroupMemActivity activity;

    public ExpandClickListener(DakaGroupMemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.appBarState != DakaGroupMemActivity.AppBarState.EXPANDED) {
            activity.appBarLayout.setExpanded(true, true);
        }
    }
}
