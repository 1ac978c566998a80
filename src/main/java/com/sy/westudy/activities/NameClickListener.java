/*
 * Opens ChangeNameActivity with the current nickname. The new name returns to the activity's
 * onActivityResult under REQ_CHANGE_NAME.
 */
package com.sy.westudy.activities;

import android.content.Intent;
import android.view.View;

public class NameClickListener implements View.OnClickListener {
    public final EditPersonInfoActivity activity;

    public NameClickListener(EditPersonInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * 名字点击事件处理
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, ChangeNameActivity.class);
        intent.putExtra("name", activity.tvName.getText().toString());
        activity.startActivityForResult(intent, EditPersonInfoActivity.REQ_CHANGE_NAME);
    }
}
