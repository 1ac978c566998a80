/*
 * Opens the visibility picker for a result with request code 100. The diary screen then reads back
 * the range label and its integer value.
 */
package com.sy.westudy.diary.activity;

import android.content.Intent;
import android.view.View;

public class VisibilityRangeListener implements View.OnClickListener {

    private final PostLearnDiaryActivity activity;

    public VisibilityRangeListener(PostLearnDiaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivityForResult(new Intent(activity, VisibilityRangeActivity.class), 100);
    }
}
