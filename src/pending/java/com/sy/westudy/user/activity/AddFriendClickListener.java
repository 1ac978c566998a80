/*
 * Reacts to taps on the add-friend button according to the activity's friendStatus, unless
 * showBannedDialog reports a banned or deregistered user.
 */
package com.sy.westudy.user.activity;

import android.view.View;
import android.widget.Toast;

import com.sy.westudy.MainApplication;

public class AddFriendClickListener implements View.OnClickListener {
    public final PersonActivity activity;

    public AddFriendClickListener(PersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.showBannedDialog()) return;
        // 0 sends a request, 1 hides the button, 2 shows a toast saying a request was already
        // sent, and other values do nothing.
        if (activity.friendStatus == 0) {
            activity.sendFriendRequest(activity.myUid, activity.userId);
        } else if (activity.friendStatus == 1) {
            activity.addFriendButton.setVisibility(View.GONE);
        } else if (activity.friendStatus == 2) {
            Toast.makeText(MainApplication.getInstance(), "您已发送好友请求", Toast.LENGTH_LONG).show();
        }
    }
}
