package com.sy.westudy.user.activity;

import android.app.Activity;
import android.view.View;

/**
 * Back-button handler for AddNewTargetActivity and PersonActivity. It closes the page without
 * setting a result.
 */
public class FinishClickListener implements View.OnClickListener {
    public final Activity activity;

    public FinishClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
