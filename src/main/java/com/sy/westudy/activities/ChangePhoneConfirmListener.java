/*
 * Opens ChangePhoneActivity when the change-phone dialog is confirmed, using request code 1, which
 * SettingActivity.onActivityResult checks before showing the new masked number.
 */
package com.sy.westudy.activities;

import android.content.Intent;

import com.sy.westudy.user.activity.ChangePhoneActivity;
import com.sy.westudy.widgets.CommonConfirmDialog;

public class ChangePhoneConfirmListener implements CommonConfirmDialog.ConfirmListener{
    public final SettingActivity activity;


    public ChangePhoneConfirmListener(SettingActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onConfirmClick() {
        Intent intent = new Intent(activity, ChangePhoneActivity.class);
        activity.startActivityForResult(intent, 1);
    }
}
