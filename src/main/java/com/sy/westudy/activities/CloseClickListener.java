/*
 * Close handler for CustomDialogActivity: posts a MessageEvent with code 21 on the default
 * EventBus, then finishes the activity it was given.
 */
package com.sy.westudy.activities;

import android.view.View;

import com.sy.westudy.diary.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;

public class CloseClickListener implements View.OnClickListener {
    private final CustomDialogActivity activity;

    public CloseClickListener(CustomDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 处理关闭逻辑
        EventBus.getDefault().post(new MessageEvent(21));
        activity.finish();
    }
}
