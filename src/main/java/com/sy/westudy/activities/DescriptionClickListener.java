/*
 * Opens ChangeDescriptionActivity with the current description text. The result comes back to the
 * activity's onActivityResult under REQ_CHANGE_DESCRIPTION.
 */
package com.sy.westudy.activities;

import android.content.Intent;
import android.view.View;

public class DescriptionClickListener implements View.OnClickListener {
    public final EditPersonInfoActivity activity;

    public DescriptionClickListener(EditPersonInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * 点击个性简介，提示编辑
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, ChangeDescriptionActivity.class);
        intent.putExtra("description", activity.tvDesc.getText().toString());
        activity.startActivityForResult(intent, EditPersonInfoActivity.REQ_CHANGE_DESCRIPTION);
    }
}
