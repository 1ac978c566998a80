/*
 * Opens the diary detail screen for a reply's diary and also sends needScroll as true. The adapter
 * attaches it to the whole row when the bean's type is 1.
 */
package com.sy.westudy.message.adapters;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.diary.activity.DiaryDetailActivity;
import com.sy.westudy.message.bean.MessageReplyBean;

public class DiaryScrollClickListener implements View.OnClickListener {
    public final MessageReplyAdapter adapter;
    public final MessageReplyBean bean;

    public DiaryScrollClickListener(MessageReplyAdapter adapter, MessageReplyBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.adapter.context, DiaryDetailActivity.class);
        intent.putExtra("diaryId", this.bean.getDiaryId());
        // This boolean is the only extra that differs from the listener on the quoted content.
        intent.putExtra("needScroll", true);
        this.adapter.context.startActivity(intent);
    }
}
