/*
 * Opens the diary detail screen for a reply's diary with needScroll set to true. The adapter
 * attaches it to the whole row when the bean's type is anything but 1, and in that case the quoted
 * text is not clickable.
 */
package com.sy.westudy.message.adapters;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.diary.activity.DiaryDetailActivity;
import com.sy.westudy.message.bean.MessageReplyBean;

public class ReplyDiaryClickListener implements View.OnClickListener {
    public final MessageReplyAdapter adapter;
    public final MessageReplyBean bean;

    public ReplyDiaryClickListener(MessageReplyAdapter adapter, MessageReplyBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, DiaryDetailActivity.class);
        intent.putExtra("diaryId", this.bean.getDiaryId());
        intent.putExtra("needScroll", true);
        adapter.context.startActivity(intent);
    }
}
