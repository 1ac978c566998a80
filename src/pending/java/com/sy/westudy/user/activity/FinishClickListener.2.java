package com.sy.westudy.user.activity;

import android.view.View;

public class FinishClickListener implements View.OnClickListener {
    public final PersonActivity activity;

    public FinishClickListener(PersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
