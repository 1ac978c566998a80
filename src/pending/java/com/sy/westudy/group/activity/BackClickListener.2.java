package com.sy.westudy.group.activity;

import android.view.View;

public class BackClickListener implements View.OnClickListener {
    private final DakaGroupGuestActivity activity;

    public BackClickListener(DakaGroupGuestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
