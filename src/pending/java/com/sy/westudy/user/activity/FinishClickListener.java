package com.sy.westudy.user.activity;

import android.view.View;

/**
 * Back-button handler for AddNewTargetActivity. It closes the page without setting a result.
 */
public class FinishClickListener implements View.OnClickListener {
    public final AddNewTargetActivity activity;

    public FinishClickListener(AddNewTargetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
