/*
 * Click handler for the avatar in the reply-detail header. It opens the personal info screen for
 * the author of the header comment.
 */
package com.sy.westudy.diary.activity;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.diary.bean.DiaryReplyRows;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;

public class AuthorClickListener implements View.OnClickListener {

    private final DiaryCommentReplyDetailActivity activity;
    private final DiaryReplyRows rows;

    public AuthorClickListener(DiaryCommentReplyDetailActivity activity, DiaryReplyRows rows) {
        this.activity = activity;
        this.rows = rows;
    }

    @Override
    public void onClick(View v) {
        Intent intentOthersInfo = new Intent(activity, PersonalInfoActivityKotlin.class);
        // The id comes from the rows object captured when bindHeader created this listener, so it
        // names the author of the comment loaded at that time.
        intentOthersInfo.putExtra("userId", rows.getUserId());
        activity.startActivity(intentOthersInfo);
    }
}
