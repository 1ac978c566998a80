/*
 * Handles the group info response by writing the group, notice text, group name and builder flag
 * into the activity's public fields and views. Only a non-null body with code 0 and non-null data
 * counts as success. Every other outcome, including a network failure, shows a failure toast. When
 * the group reports isEliminate, a modal dialog appears, and its close button finishes the
 * activity through DismissClickListener.
 */
package com.sy.westudy.group.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.sy.westudy.R;
import com.sy.westudy.group.bean.GroupInfoResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GroupInfoCallback  implements Callback<GroupInfoResponse> {

    final DakaGroupMemActivity activity;

    public GroupInfoCallback(DakaGroupMemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<GroupInfoResponse> call, Throwable t) {
        Toast.makeText(activity.getApplicationContext(), "获取群系信息失败", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResponse(Call<GroupInfoResponse> call,
                            Response<GroupInfoResponse> resp) {
        GroupInfoResponse response = resp.body();
        // With code 0 but null data, the placeholder notice is still set and control falls through
        // to the failure toast below.
        if (response != null && response.getCode() == 0) {
            activity.groupInfo = response.getData();
            String notice = activity.groupInfo == null ? null : activity.groupInfo.getGroupNotice();
            if (TextUtils.isEmpty(notice)) {
                activity.noticeView.setText("暂无公告");
            } else {
                activity.noticeView.setText(notice);
            }
            if (activity.groupInfo != null) {
                activity.groupNameView.setText(activity.groupInfo.getGroupName());
                activity.isBuilder = activity.groupInfo.isCheckBuilder();
                if (activity.groupInfo.isEliminate()) {
                    final Dialog dialog = new Dialog(activity, R.style.DarkDialog);
                    LayoutInflater inflater = activity.getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.eliminate_dialog, null);
                    dialogView.findViewById(R.id.close_btn).setOnClickListener(
                            new DismissClickListener(GroupInfoCallback.this, dialog));
                    dialog.setContentView(dialogView);
                    // The window attributes are changed after show so the width applies to the
                    // window that is already displayed.
                    dialog.show();
                    Window dialogWindow = dialog.getWindow();
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                    Display d = activity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽度
                    // Sets the dialog width to 70% of the screen; for example, a 1080px-wide
                    // display gives a 756px dialog.
                    lp.width = (int) (d.getWidth() * 0.7);
                    dialogWindow.setAttributes(lp);
                }
                // Returning here is the only success exit, and it skips the failure toast below.
                return;
            }
        }
        Toast.makeText(activity.getApplicationContext(), "获取群系信息失败", Toast.LENGTH_LONG).show();
    }
}
