/*
 * Lets a group owner switch the group's join method between "no verification" and "verification
 * required" and save it. initViewsAndEvents reads groupId (empty when missing), the starting
 * needVerify and the stored user id, then wires the back icon, the two option panels and the
 * submit label. The panels only flip needVerify and refresh the check icons. Submit posts JSON to
 * updateGroup. On code 0 it toasts, posts an EventBus MessageEvent and finishes; otherwise it
 * toasts a failure and stays open. The binding is created in the overridden setContentView, which
 * does not use the layout id, so getBinding returns null before that runs.
 */
package com.sy.westudy.group.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

import app.api.GroupApi;
import app.api2.ApiClient;
import app.binding.ItemSummaryBinding;

import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.group.bean.GroupInfoResponse;
import com.sy.westudy.utils.SharedPreUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

import com.jaeger.library.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.kongzue.dialogx.dialogs.WaitDialog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class JoinMethodActivity extends BaseActivity {

  @Nullable
  public ItemSummaryBinding binding;
  @NotNull
  public final String tag = "SendJoinGroupActivity";

  @NotNull
  public String groupId = "";

  /**
   * Stays -1 when no "pOCXx_uid" value has been stored.
   */
  public long userId = -1L;

  /**
   * Sent to the server as openVerify: 1 when true, 0 when false.
   */
  public boolean needVerify;

  
  @Override
  public int getContentViewLayoutID() {
    return 0;
  }

  
  @Override
  public void initViewsAndEvents() {
    this.groupId = getIntent().getStringExtra("groupId");
    if (groupId == null) {
      groupId = "";
    }
    needVerify = getIntent().getBooleanExtra("needVerify", false);
    SharedPreUtil prefs = SharedPreUtil.getInstance();
    userId = prefs.getPrefs().getLong("pOCXx_uid", -1L);

    // 顶部返回图标
    getBinding().iconFirst.setOnClickListener(view -> onBackClick(this, view));

    // 选中态切换
    updateVerifyViews();
    getBinding().panelLeft.setOnClickListener(view -> onSelectNoVerify(this, view));
    getBinding().panelRight.setOnClickListener(view -> onSelectVerify(this, view));

    // 提交
    getBinding().labelSub.setOnClickListener(view -> onSubmitClick(this, view));
  }

  
  @Override
  public void destroyViewAndThing() {
  }

  public static final void onBackClick(JoinMethodActivity activity, View it) {
    activity.finish();
  }

  public static final void onSelectNoVerify(JoinMethodActivity activity, View view) {
    activity.needVerify = false;
    activity.updateVerifyViews();
  }

  public static final void onSelectVerify(JoinMethodActivity activity, View view) {
    activity.needVerify = true;
    activity.updateVerifyViews();
  }

  public static final void onSubmitClick(JoinMethodActivity activity, View view) {
    activity.submitJoinRequest();
  }

  public final void updateVerifyViews() {
    
    // Exactly one of the two icons is visible at a time: iconSecond marks the no-verify choice and
    // iconThird the verify choice.
    getBinding().iconSecond.setVisibility(needVerify ? View.GONE : View.VISIBLE);
    getBinding().iconThird.setVisibility(needVerify ? View.VISIBLE : View.GONE);
  }
  public final void submitJoinRequest() {
    try {
      // The wait dialog stays up until either Retrofit callback dismisses it.
      WaitDialog.show("请稍候...").setOnBackPressedListener((dialog) -> {
        return false;
      });
      JSONObject obj = new JSONObject();
      obj.put("groupId", this.groupId);
      // userId is sent as a string while openVerify is a number, e.g. user 42 with verification on
      // gives {"groupId":…,"userId":"42","openVerify":1}.
      obj.put("userId", String.valueOf(this.userId));
      obj.put("openVerify", this.needVerify ? 1 : 0);
      RequestBody requestBody = RequestBody.Companion.create(obj.toString(), MediaType.Companion.parse("application/json; charset=utf-8"));
      GroupApi groupApi = ApiClient.getInstance().createService(GroupApi.class);
      groupApi.updateGroup(requestBody).enqueue(new Callback<GroupInfoResponse>() {
        public void onResponse(@NotNull Call<GroupInfoResponse> call, @NotNull Response<GroupInfoResponse> response) {
          WaitDialog.dismiss();
          GroupInfoResponse body = response.body();
          // Comparing from Integer.valueOf(0) means a missing body or a null code counts as
          // failure instead of throwing on unboxing.
          if (body != null && Integer.valueOf(0).equals(body.getCode())) {
            Context context = JoinMethodActivity.this.getApplicationContext();
            // Duration 1 is Toast.LENGTH_LONG.
            Toast.makeText(context, "修改成功", 1).show();
            // Subscribers are notified before the screen closes, so other views can react to the
            // saved join method.
            EventBus.getDefault().post(new MessageEvent(3));
            JoinMethodActivity.this.finish();
          } else {
            Context context = JoinMethodActivity.this.getApplicationContext();
            Toast.makeText(context, "修改失败", 1).show();
          }

        }

        // A network or conversion failure gets the same toast as a non-zero code, and the activity
        // stays open so the user can retry.
        public void onFailure(@NotNull Call<GroupInfoResponse> call, @NotNull Throwable t) {
          WaitDialog.dismiss();
          Context context = JoinMethodActivity.this.getApplicationContext();
          Toast.makeText(context, "修改失败", 1).show();
        }
      });
    } catch (Throwable thrown) {
      // JSONObject.put declares the checked JSONException; sneakyThrow rethrows it unchanged
      // without wrapping or declaring it.
      throw sneakyThrow(thrown);
    }
  }

  public final ItemSummaryBinding getBinding() {
    return this.binding;
  }

  public void setContentView(int layoutResID) {
    // The layoutResID argument is ignored; the view tree always comes from ItemSummaryBinding.
    this.binding = ItemSummaryBinding.inflate(this.getLayoutInflater());
    super.setContentView(this.getBinding().getRoot());
    // Runs after the content view exists, so the status bar styling applies to the final window.
    this.setStatusBar();
  }

  public void setStatusBar() {
    StatusBarUtil.setColor(this, Color.parseColor("#F7F7F7"), 0);
    StatusBarUtil.setLightMode(this);
  }

  // Rethrows any throwable unchanged, checked or not
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
