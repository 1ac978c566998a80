/*
 * Asks for confirmation before blacklisting the viewed user, and shows no dialog at all when
 * showBannedDialog reports a banned or deregistered account.
 */
package com.sy.westudy.user.activity;

import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.sy.westudy.widgets.CommonConfirmDialog;

public class BlacklistClickListener implements View.OnClickListener {
    public final PersonActivity activity;

    public BlacklistClickListener(PersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.showBannedDialog()) return;
        CommonConfirmDialog dialog = new CommonConfirmDialog(activity);
        dialog.setTitleText("加入黑名单");
        dialog.setMessage("拉黑后，将无法看到彼此的学习动态以及互相发私信，并解除道友关系，确认拉黑吗？");
        dialog.setGravity(Gravity.LEFT);
        // The confirm listener receives this listener, which gives it the activity through the
        // public activity field.
        dialog.setConfirmListener(new BlacklistConfirmListener(this));
        dialog.show();
        // The width is set after show(), to 80% of the display width; for example, a 1080-pixel
        // display gives 864 pixels.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        dialog.getWindow().setAttributes(layoutParams);
    }
}
