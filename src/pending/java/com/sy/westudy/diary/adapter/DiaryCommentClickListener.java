/*
 * Opens the comment dialog for a diary in a DiaryViewHolder row when its comment button is
 * clicked. Unlike the reply path, no hint is set. The submission goes to
 * DiaryCommentSubmitListener, which reads this listener's adapter, diary and holder fields.
 */
package com.sy.westudy.diary.adapter;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.sy.westudy.diary.bean.DiaryBean;
import com.sy.westudy.widgets.DiaryListCommentDialog;

import listener.ViewClickListener;

final class DiaryCommentClickListener extends ViewClickListener {
    final DiaryListAdapter adapter;
    final DiaryBean bean;
    final DiaryListAdapter.DiaryViewHolder holder;

    DiaryCommentClickListener(DiaryListAdapter adapter, DiaryBean bean, DiaryListAdapter.DiaryViewHolder holder) {
        this.adapter = adapter;
        this.bean = bean;
        this.holder = holder;
    }

    @Override
    public void onViewClick(View v) {
        DiaryListCommentDialog dialog = new DiaryListCommentDialog();
        dialog.setOnReplySubmitListener(new DiaryCommentSubmitListener(this, dialog));
        // The dialog is shown through the host's support fragment manager, which requires the
        // adapter's activity to be a FragmentActivity.
        dialog.show(((FragmentActivity) DiaryListAdapter.getActivity(adapter)).getSupportFragmentManager(), "DiaryListCommentDialog");
    }
}
