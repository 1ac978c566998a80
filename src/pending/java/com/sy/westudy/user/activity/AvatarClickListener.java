/*
 * Opens a full-screen preview of the profile avatar, gated on the study hours and VIP status that
 * loadUserInfo stored on the activity, with a shared-element transition on Lollipop and later.
 */
package com.sy.westudy.user.activity;

import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

public class AvatarClickListener implements View.OnClickListener {
    public final PersonActivity activity;

    public AvatarClickListener(PersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Log.d("TAG", "onClick: " + (int) Math.floor(activity.studyHours * 10f));
        // Hours are scaled by ten and floored, so 1.55 hours gives 15 and is blocked, while 1.65
        // gives 16 and passes; vipStatus 1 skips the hours check entirely.
        if ((int) Math.floor(activity.studyHours * 10f) < 16)
            if (activity.vipStatus != 1) {//不是VIP用户且学习时长小于1.6小时
                return;
            }

        Intent intent = new Intent(activity, PicturePreviewActivity.class);
        intent.putExtra("url", activity.avatarUrl);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    activity, new Pair<View, String>(activity.avatarView, "preview:photo:avatar"));
            ContextCompat.startActivity(activity, intent, compat.toBundle());
        } else {
            activity.startActivity(intent);
        }
    }
}
