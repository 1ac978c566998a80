/*
 * Opens DakaGroupInfoActivity with the group id and isBuilder flag as extras; isBuilder is still
 * false if group info has not loaded yet.
 */
package com.sy.westudy.group.activity;

import android.content.Intent;
import android.view.View;

public class GroupInfoClickListener implements View.OnClickListener {

    private final DakaGroupMemActivity activity;

    public GroupInfoClickListener(DakaGroupMemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, DakaGroupInfoActivity.class);
        intent.putExtra("isBuilder", activity.isBuilder);
        intent.putExtra("groupId", activity.groupId);
        activity.startActivity(intent);
    }
}
