/*
 * Forwards a tap on the create-room button to the activity's checkUserCreate, which runs the VIP
 * check before any room is created.
 */
package com.sy.westudy.group.activity;

import android.view.View;

public class CreateRoomClickListener implements View.OnClickListener {

    private final DakaGroupMemActivity activity;

    public CreateRoomClickListener(DakaGroupMemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.checkUserCreate();
    }
}
