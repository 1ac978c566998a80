/*
 * Opens the personal info screen of the user who wrote a reply, sending that user's id under the
 * "userId" extra. The adapter attaches one to each row's avatar when it binds the row.
 */
package com.sy.westudy.message.adapters;

import android.content.Intent;
import android.view.View;

import com.sy.westudy.message.bean.MessageReplyBean;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;

public class ProfileClickListener implements View.OnClickListener {
    public final MessageReplyAdapter adapter;
    public final MessageReplyBean bean;

    public ProfileClickListener(MessageReplyAdapter adapter, MessageReplyBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, PersonalInfoActivityKotlin.class);
        intent.putExtra("userId", this.bean.getReplyUserId());
        adapter.context.startActivity(intent);
    }
}
