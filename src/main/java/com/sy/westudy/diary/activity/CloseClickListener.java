/*
 * Click handler for the close button in the header view. It finishes the owning reply-detail
 * activity.
 */
package com.sy.westudy.diary.activity;

import android.view.View;

public class CloseClickListener implements View.OnClickListener {

    private final DiaryCommentReplyDetailActivity activity;

    public CloseClickListener(DiaryCommentReplyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
