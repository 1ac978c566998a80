/*
 * Forwards taps on the back control to the diary screen's exit handling, which may offer to keep a
 * draft.
 */
package com.sy.westudy.diary.activity;

import android.view.View;

public class BackClickListener implements View.OnClickListener {

    private final PostLearnDiaryActivity activity;

    public BackClickListener(PostLearnDiaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.exitWithConfirmDialog();
    }

}
