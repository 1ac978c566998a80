/*
 * Opens DiaryDetailActivity for the tapped diary, passing its id under the "diaryId" extra.
 * OtherCommentReplyClickListener starts the same screen the same way.
 */
package com.sy.westudy.diary.adapter;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.diary.activity.DiaryDetailActivity;
import com.sy.westudy.diary.bean.DiaryBean;

class DiaryDetailClickListener implements View.OnClickListener {
    private final DiaryListAdapter adapter;
    private final DiaryBean bean;

    DiaryDetailClickListener(DiaryListAdapter adapter, DiaryBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // The adapter's activity serves both as the intent's context and as the component that
        // starts it.
        Intent intent = new Intent(DiaryListAdapter.getActivity(adapter), DiaryDetailActivity.class);
        intent.putExtra("diaryId", bean.getId());
        DiaryListAdapter.getActivity(adapter).startActivity(intent);
    }
}
