/*
 * Receives the result of the user-groups request that UserGroupListActivity enqueues and puts the
 * groups into that activity's view model. Both outcomes first dismiss the wait dialog shown before
 * the request. A failed call, a missing body, a null code or any non-zero code shows the same long
 * toast. A zero code with a non-empty list passes the list to setGroups.
 */
package com.sy.westudy.group.activity;

import com.kongzue.dialogx.dialogs.WaitDialog;
import app.ui.click.UserGroupViewModel;

import android.widget.Toast;

import com.sy.westudy.MainApplication;
import com.sy.westudy.user.bean.UserGroupBean;
import com.sy.westudy.user.bean.UserGroupResponse;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;

public final class LoadGroupsCallback implements Callback<UserGroupResponse> {

    public LoadGroupsCallback(UserGroupListActivity activity) {
        this.activity = activity;
    }

    /**
     * Read only in onResponse; the activity assigns viewModel before it creates this callback.
     */
    public final UserGroupListActivity activity;

    @Override
    public void onFailure(@NotNull Call<UserGroupResponse> call, @NotNull Throwable t) {
        WaitDialog.dismiss();
        Toast.makeText(MainApplication.getInstance(), "获取用户群组信息失败", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResponse(@NotNull Call<UserGroupResponse> call, @NotNull Response<UserGroupResponse> response) {
        WaitDialog.dismiss();
        UserGroupResponse body = response.body();
        // The null check on the code comes before the comparison, so a missing code leads to the
        // error toast instead of being unboxed.
        if (body != null && body.getCode() != null && body.getCode() == 0) {
            List<UserGroupBean> dataList = body.getData();
            // A successful reply with a null or empty list leaves the view model unchanged and
            // shows no message.
            if (dataList != null && dataList.size() > 0) {
                UserGroupViewModel viewModel = activity.viewModel;
                viewModel.setGroups(dataList);
            }
        } else {
            Toast.makeText(MainApplication.getInstance(), "获取用户群组信息失败", Toast.LENGTH_LONG).show();
        }
    }
}
