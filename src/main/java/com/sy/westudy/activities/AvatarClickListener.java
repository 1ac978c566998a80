/*
 * Starts the avatar change when the avatar row is tapped, by asking the activity to check storage
 * permission first.
 */
package com.sy.westudy.activities;

import android.view.View;

public class AvatarClickListener implements View.OnClickListener {
    public final EditPersonInfoActivity activity;

    public AvatarClickListener(EditPersonInfoActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.checkStoragePermission();
    }

}
