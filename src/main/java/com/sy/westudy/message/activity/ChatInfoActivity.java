/*
 * Shows the chat partner whose id, name and avatar come in the launching Intent, and lets the user
 * clear the conversation with them. setContentView installs the view binding that
 * initViewsAndEvents then uses to fill the header and wire the rows. The info row opens a
 * confirmation dialog whose OK button calls clearChatHistory. That posts the partner id to the
 * server and, on success, removes the locally stored chat entry, returns RESULT_OK and closes the
 * screen. A progress dialog covers the request and is dismissed on every outcome and on teardown.
 */
package com.sy.westudy.message.activity;

import app.api.MessageApi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.binding.AvatarItemBinding;

import com.bumptech.glide.Glide;
import com.sy.westudy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.message.bean.DeleteMessageBean;
import com.sy.westudy.user.activity.AudibleReminderActivity;
import com.sy.westudy.utils.SharedPreUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

import app.api2.ApiClient;

import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Call;

import com.kongzue.dialogx.dialogs.MessageDialog;

import okhttp3.RequestBody;
import okhttp3.MediaType;

/**
 * 聊天信息：展示指定用户的信息并支持清空聊天记录
 */
public final class ChatInfoActivity extends BaseActivity {

    @Nullable
    public AvatarItemBinding binding;
    /**
     * -1 means no toUserId extra was supplied; initIntentData finishes the activity in that case.
     */
    public long toUserId = -1L;
    @NotNull
    public String userName = "";
    @NotNull
    public String avatar = "";
    @Nullable
    public ProgressDialog progressDialog;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.avatar_item;
    }

    @Override
    public void initViewsAndEvents() {
        initIntentData();
        // The badge image works as the back button.
        getBinding().badgeImage.setOnClickListener(v -> finish());
        getBinding().nameText.setText("聊天信息");
        getBinding().timeText.setText(userName);

        Glide.with(getApplicationContext())
                .load(avatar)
                .into(getBinding().avatarImage);

        getBinding().actionContainer.setOnClickListener(v -> {
            startActivity(new Intent(this, AudibleReminderActivity.class));
        });
        getBinding().infoContainer.setOnClickListener(v -> {
            showClearDialog();
        });
    }

    public final AvatarItemBinding getBinding() {
        return binding;
    }

    public final void initIntentData() {
        toUserId = getIntent().getLongExtra("toUserId", -1L);
        String name = getIntent().getStringExtra("name");
        userName = name == null ? "" : name;
        String avatarExtra = getIntent().getStringExtra("avatar");
        avatar = avatarExtra == null ? "" : avatarExtra;
        // finish() only schedules the close, so initViewsAndEvents still goes on to fill the views
        // with the empty name and avatar.
        if (toUserId == -1L) {
            finish();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout id argument is ignored: the inflated binding root becomes the content view,
        // and this is the only place binding is assigned, so getBinding returns null before it
        // runs.
        binding = AvatarItemBinding.inflate(getLayoutInflater());
        super.setContentView(getBinding().getRoot());
    }

    public final void showClearDialog() {
        MessageDialog.build()
                .setTitle("清空聊天记录")
                .setMessage("确定要清空聊天记录吗？清空后不可恢复！")
                .setOkButton("确定")
                .setCancelButton("取消")
                .setCancelable(false)
                .setCancelButton((dialog, v) -> {
                    return false;
                })
                .setOkButton((dialog, v) -> {
                    clearChatHistory();
                    return false;
                })
                .show();
    }

    public final void clearChatHistory() {
        // Kept in a field so the response callbacks and destroyViewAndThing can dismiss it.
        progressDialog = ProgressDialog.show(this, "", "请稍候...");

        JSONObject obj = new JSONObject();
        try {
            // With toUserId 42 the posted body is {"toId":42,"type":"100"}.
            obj.put("toId", toUserId);
            obj.put("type", "100");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.Companion.create(MediaType.Companion.get("application/json; charset=utf-8"), obj.toString());

        ApiClient.getInstance().createService(MessageApi.class).clearChat(body).enqueue(new Callback<DeleteMessageBean>() {
            @Override
            public void onResponse(@NotNull Call<DeleteMessageBean> call, @NotNull Response<DeleteMessageBean> response) {
                if (progressDialog != null) progressDialog.dismiss();
                DeleteMessageBean result = response.body();
                // Only a parsed body with code 0 counts as success; an unsuccessful HTTP response
                // gives a null body here and shows the failure toast without a server message.
                if (result != null && result.getCode() == 0) {
                    Toast.makeText(getApplicationContext(), "已清空聊天记录", Toast.LENGTH_LONG).show();
                    // Removes the local entry stored under chat_ plus the partner id, for example
                    // chat_42.
                    SharedPreUtil.getInstance().getPrefs()
                            .edit().remove("chat_" + toUserId).apply();
                    // RESULT_OK tells a caller that started this screen for a result that the
                    // history was cleared.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "清空失败" + (result == null ? "" : "：" + result.getMessage()), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(@NotNull Call<DeleteMessageBean> call, @NotNull Throwable t) {
                if (progressDialog != null) progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "清空失败，请稍后重试", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void destroyViewAndThing() {
        // Closes a dialog still showing, for example when the user leaves before the request
        // returns.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
