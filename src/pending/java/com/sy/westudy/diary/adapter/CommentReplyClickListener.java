/*
 * Handles taps on a single comment in a plain diary row by opening a reply dialog addressed to
 * that comment's author. The adapter, holder and diary it keeps are read later by
 * CommentReplySubmitListener, which builds and sends the reply. Tapping the detail link does
 * nothing here.
 */
package com.sy.westudy.diary.adapter;

import androidx.fragment.app.FragmentActivity;

import com.sy.westudy.diary.bean.CommentBean;
import com.sy.westudy.diary.bean.DiaryBean;
import com.sy.westudy.widgets.DiaryCommentsView;
import com.sy.westudy.widgets.DiaryListCommentDialog;

class CommentReplyClickListener implements DiaryCommentsView.CommentActionListener {
    /**
     * These fields are package-private so that CommentReplySubmitListener can read them directly.
     */
    final DiaryListAdapter adapter;
    final DiaryListAdapter.DiaryViewHolder holder;
    final DiaryBean bean;

    CommentReplyClickListener(DiaryListAdapter adapter, DiaryListAdapter.DiaryViewHolder holder, DiaryBean bean) {
        this.adapter = adapter;
        this.holder = holder;
        this.bean = bean;
    }

    @Override
    public void onCommentClick(CommentBean comment) {
        DiaryListCommentDialog dialog = new DiaryListCommentDialog();
        dialog.setHint("回复 " + comment.getReplyUserName());
        dialog.setOnReplySubmitListener(new CommentReplySubmitListener(this, comment, dialog));
        // The adapter's activity is cast to FragmentActivity to reach its support fragment
        // manager, so the host must be a FragmentActivity.
        dialog.show(((FragmentActivity) DiaryListAdapter.getActivity(adapter)).getSupportFragmentManager(), "DiaryListCommentDialog");
    }

    @Override
    public void onDetailClick() {

    }
}
