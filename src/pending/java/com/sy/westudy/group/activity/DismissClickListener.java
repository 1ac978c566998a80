/*
 * Dismisses the given dialog first and then finishes the activity held by the callback; the close
 * button of the eliminate dialog uses it.
 */
package com.sy.westudy.group.activity;

import android.app.Dialog;
import android.view.View;

public class DismissClickListener implements View.OnClickListener {

    private final Dialog dialog;
    private final GroupInfoCallback groupInfoCallback;

    public DismissClickListener(GroupInfoCallback callback, Dialog dialog) {
        groupInfoCallback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        groupInfoCallback.activity.finish();
    }
}
