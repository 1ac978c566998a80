/*
 * Click handler that opens the diary detail screen for the diary a reply belongs to. The adapter
 * attaches one to the quoted-content view of rows whose type is 1, passing itself for the context.
 */
package com.sy.westudy.message.adapters;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.diary.activity.DiaryDetailActivity;
import com.sy.westudy.message.bean.MessageReplyBean;

public class DiaryClickListener implements View.OnClickListener {
    public final MessageReplyAdapter adapter;
    public final MessageReplyBean bean;

    public DiaryClickListener(MessageReplyAdapter adapter, MessageReplyBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.adapter.context, DiaryDetailActivity.class);
        // Only the diary id is sent here, with no "needScroll" extra, which is what sets this
        // apart from the row-level listeners.
        intent.putExtra("diaryId", this.bean.getDiaryId());
        this.adapter.context.startActivity(intent);
    }
}
