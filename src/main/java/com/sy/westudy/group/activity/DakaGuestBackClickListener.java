/*
 * Finishes the given DakaGroupGuestActivity on any click, so the view it is set on acts as a back
 * button.
 */
package com.sy.westudy.group.activity;

import android.view.View;

public class DakaGuestBackClickListener implements View.OnClickListener {
    private final DakaGroupGuestActivity activity;

    public DakaGuestBackClickListener(DakaGroupGuestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
