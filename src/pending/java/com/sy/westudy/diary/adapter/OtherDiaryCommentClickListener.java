/*
 * Opens the comment dialog for a diary in a ForwardDiaryViewHolder row when its comment button is
 * clicked, and routes the entered text to OtherDiaryCommentSubmitListener. The adapter, diary and
 * holder are package-private because that submit listener reads them directly. The flow matches
 * DiaryCommentClickListener apart from the holder type.
 */
package com.sy.westudy.diary.adapter;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.sy.westudy.diary.bean.DiaryBean;
import com.sy.westudy.widgets.DiaryListCommentDialog;

import listener.ViewClickListener;

final class OtherDiaryCommentClickListener extends ViewClickListener {
    final DiaryListAdapter adapter;
    final DiaryBean bean;
    final DiaryListAdapter.ForwardDiaryViewHolder holder;

    OtherDiaryCommentClickListener(DiaryListAdapter adapter, DiaryBean bean,
                                   DiaryListAdapter.ForwardDiaryViewHolder holder) {
        this.adapter = adapter;
        this.bean = bean;
        this.holder = holder;
    }

    @Override
    public void onViewClick(View v) {
        DiaryListCommentDialog dialog = new DiaryListCommentDialog();
        dialog.setOnReplySubmitListener(new OtherDiaryCommentSubmitListener(this, dialog));
        // The cast to FragmentActivity is needed to get the support fragment manager that the
        // dialog is shown with.
        dialog.show(((FragmentActivity) DiaryListAdapter.getActivity(adapter)).getSupportFragmentManager(), "DiaryListCommentDialog");
    }
}
