/*
 * onClick passes the same view straight to onViewClick, adding nothing in between.
 */
package com.sy.westudy.widgets;

import android.view.View;

/**
 * Click listener whose subclasses handle the click in {@link #onViewClick(View)}.
 */
public abstract class OnViewClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        onViewClick(v);
    }

    public abstract void onViewClick(View v);
}
