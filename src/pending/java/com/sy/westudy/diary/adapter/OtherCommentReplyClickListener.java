/*
 * Handles comment actions for diaries shown in a ForwardDiaryViewHolder row. Tapping a comment
 * opens a reply dialog, hinted with that comment's author name, and hands the submission to
 * OtherCommentReplySubmitListener. Tapping the detail link opens DiaryDetailActivity with the
 * diary id. In CommentReplyClickListener the detail action is empty, but here both actions do
 * something.
 */
package com.sy.westudy.diary.adapter;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.sy.westudy.diary.activity.DiaryDetailActivity;
import com.sy.westudy.diary.bean.CommentBean;
import com.sy.westudy.diary.bean.DiaryBean;
import com.sy.westudy.widgets.DiaryCommentsView;
import com.sy.westudy.widgets.DiaryListCommentDialog;

final class OtherCommentReplyClickListener implements DiaryCommentsView.CommentActionListener {
    final DiaryListAdapter adapter;
    final DiaryListAdapter.ForwardDiaryViewHolder holder;
    final DiaryBean bean;

    OtherCommentReplyClickListener(DiaryListAdapter adapter, DiaryListAdapter.ForwardDiaryViewHolder holder,
                                   DiaryBean bean) {
        this.adapter = adapter;
        this.holder = holder;
        this.bean = bean;
    }

    @Override
    public void onCommentClick(CommentBean comment) {
        DiaryListCommentDialog dialog = new DiaryListCommentDialog();
        // The hint puts the author's name after the Chinese word for "reply" and a space.
        dialog.setHint("回复 " + comment.getReplyUserName());
        dialog.setOnReplySubmitListener(new OtherCommentReplySubmitListener(this, comment, dialog));
        dialog.show(((FragmentActivity) DiaryListAdapter.getActivity(adapter)).getSupportFragmentManager(), "DiaryListCommentDialog");
    }

    @Override
    public void onDetailClick() {
        Intent intent = new Intent(DiaryListAdapter.getActivity(adapter), DiaryDetailActivity.class);
        // The diary id goes under "diaryId", the same key DiaryDetailClickListener uses.
        intent.putExtra("diaryId", bean.getId());
        DiaryListAdapter.getActivity(adapter).startActivity(intent);
    }
}
