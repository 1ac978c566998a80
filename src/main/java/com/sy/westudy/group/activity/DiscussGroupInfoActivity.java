/*
 * Shows one group's profile and lets the user edit it, clear its chat, invite members, and quit or
 * disband the group. getContentViewLayoutID picks one of two layouts from the "isBuilder" extra.
 * init then reads the group id and stored user id, binds GlobalSocketService for a
 * LiveMessageSocket, wires click listeners and calls loadGroupInfo, which fills the views from a
 * GroupApi response. The separate listener classes reach this state through the static getters and
 * invoke helpers, and several of them act only when builder is true. A MessageEvent from screen 3
 * reloads the info; a successful quit or disband posts MessageEvent(2) and finishes.
 */
package com.sy.westudy.group.activity;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.kongzue.dialogx.dialogs.BottomDialog;
import com.jaeger.library.StatusBarUtil;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.sy.westudy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.group.bean.BaseStringResponse;
import com.sy.westudy.group.bean.GroupInfo;
import com.sy.westudy.group.bean.GroupInfoResponse;
import com.sy.westudy.group.bean.GroupUser;
import com.sy.westudy.live.service.GlobalSocketService;
import com.sy.westudy.live.socket.LiveMessageSocket;
import com.sy.westudy.message.bean.DeleteMessageBean;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.CustomBaseHeader;

import app.api.GroupApi;
import app.api.MessageApi;
import app.api2.ApiClient;
import app.api2.DensityUtil;
import app.api2.MessageDisturb;
import app.invite.InviteShareDialog;

import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.kongzue.dialogx.dialogs.MessageDialog;

import com.kongzue.dialogx.util.TextInfo;

public class DiscussGroupInfoActivity extends BaseActivity {

    /**
     * Current user's id, read from shared preferences in init; -1 when none is stored. Every group
     * request sends it as a string, so a missing id goes out as "-1".
     */
    public long userId;
    /**
     * Group id from the "groupId" extra; null if the extra is absent, and then passed as is to
     * every request and screen.
     */
    public String groupId;
    /**
     * Owner flag, set from the intent in getContentViewLayoutID. It picks the layout, the exit
     * button's action, whether the edit rows open the editor, and how the member row ends.
     */
    public boolean builder;
    /**
     * Whether joining needs approval. It stays false until loadGroupInfo succeeds, so opening the
     * join-method screen before that passes false.
     */
    public boolean needVerify = false;
    
    public ImageView avatarView;
    public TextView nameView;
    public TextView typeView;
    public TextView noticeView;
    public TextView descView;
    public TextView nicknameView;
    public TextView memberCountView;
    public TextView joinModeView;
    public LinearLayout memberAvatarLayout;
    public LinearLayout joinMethodLayout; // 入群方式布局
    public LinearLayout pendingLayout; // 待处理布局
    
    /**
     * Socket taken from the bound service and handed to the invite dialog; null until
     * onServiceConnected runs.
     */
    public LiveMessageSocket liveMessageSocket;
    /**
     * Last progress dialog shown by clearChatRecord, disbandGroup or quitGroup; each of their
     * callbacks dismisses the one stored here.
     */
    public ProgressDialog progressDialog;

    /**
     * The static accessors below let the click listener classes in this package read state and
     * trigger actions.
     */
    public static String getGroupId(DiscussGroupInfoActivity activity) {
        return activity.groupId;
    }

    public static boolean isBuilder(DiscussGroupInfoActivity activity) {
        return activity.builder;
    }

    public static TextView getNameView(DiscussGroupInfoActivity activity) {
        return activity.nameView;
    }

    public static TextView getDescView(DiscussGroupInfoActivity activity) {
        return activity.descView;
    }

    public static TextView getNoticeView(DiscussGroupInfoActivity activity) {
        return activity.noticeView;
    }

    public static TextView getNicknameView(DiscussGroupInfoActivity activity) {
        return activity.nicknameView;
    }

    public static void invokeDisband(DiscussGroupInfoActivity activity) {
        activity.disbandGroup();
    }

    public static void invokeQuitGroup(DiscussGroupInfoActivity activity) {
        activity.quitGroup();
    }

    public static void invokeClearChat(DiscussGroupInfoActivity activity) {
        activity.showClearChatDialog();
    }

    @Override
    public int getContentViewLayoutID() {
        // The flag is stored as well as used, because init and the listeners read builder later.
        // The two layouts hold different views, which is why init null-checks some of them.
        builder = getIntent().getBooleanExtra("isBuilder", false);
        return builder ? R.layout.activity_discuss_group_info_builder : R.layout.activity_discuss_group_info_member;
    }

    @Override
    public void initViewsAndEvents() {
        // The isRegistered check avoids EventBus's error when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();
    }

    @Override
    public void destroyViewAndThing() {
        // Undoes the bind from initSocketService and the EventBus registration from
        // initViewsAndEvents.
        unbindService(serviceConnection);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only events whose screen is 3 trigger a reload; all other values are ignored.
        if (event.getFromScreen() == 3) {
            loadGroupInfo();
        }
    }

    public final void init() {
        ((CustomBaseHeader) findViewById(R.id.header)).setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });

        // groupId must be set here, before insertNotifyRow and before any request reads it.
        groupId = getIntent().getStringExtra("groupId");

        MessageDisturb.INSTANCE.insertNotifyRow(this, groupId);

        SharedPreUtil helper = SharedPreUtil.getInstance();
        userId = helper.getPrefs().getLong("pOCXx_uid", -1L);

        // Binding is asynchronous, so liveMessageSocket stays null until the connection callback
        // fires. An invite opened before then passes null.
        initSocketService();

        avatarView = findViewById(R.id.iv_avatar);
        nameView = findViewById(R.id.tv_name);
        typeView = findViewById(R.id.tv_type);
        descView = findViewById(R.id.tv_group_desc);
        noticeView = findViewById(R.id.tv_group_notice);
        nicknameView = findViewById(R.id.tv_group_nickname);
        memberAvatarLayout = findViewById(R.id.ll_member);
        memberCountView = findViewById(R.id.tv_group_member_count);
        joinModeView = findViewById(R.id.tv_join_mode);
        joinMethodLayout = findViewById(R.id.ll_join_method);
        pendingLayout = findViewById(R.id.ll_pending); // 初始化待处理布局

        // For members, tapping the notice or description shows its full text in a bottom sheet
        // with blank lines added below it. For owners these views get no listener here; the edit
        // rows handle those taps.
        if (!builder) {
            noticeView.setOnClickListener(this::onNoticeClick);
            descView.setOnClickListener(this::onDescClick);
        }
        
        // Each listener keeps this activity and runs its action through the aspect's click advice.
        findViewById(R.id.ll_member_parent).setOnClickListener(new InfoMemberListClickListener(this));
        findViewById(R.id.btn_exit).setOnClickListener(new ExitOrDisbandClickListener(this));
        findViewById(R.id.rl_group_name).setOnClickListener(new EditNameClickListener(this));
        findViewById(R.id.rl_group_desc).setOnClickListener(new EditDescClickListener(this));
        findViewById(R.id.rl_group_notice).setOnClickListener(new EditNoticeClickListener(this));
        findViewById(R.id.rl_group_nickname).setOnClickListener(new EditNicknameClickListener(this));

        // The null checks below cover views that only one of the two layouts contains.
        View btnClearChat = findViewById(R.id.btn_clear_chat);
        if (btnClearChat != null) {
            btnClearChat.setOnClickListener(new ClearChatClickListener(this));
        }

        if (joinMethodLayout != null) {
            joinMethodLayout.setOnClickListener(this::onJoinMethodClick);
        }
        
        if (pendingLayout != null) {
            pendingLayout.setOnClickListener(this::onPendingClick);
        }

        loadGroupInfo();
    }

    private void onNoticeClick(View v) {
        BottomDialog.show("小组公告", noticeView.getText() + "\n\n\n\n\n\n").setMessageTextInfo(new TextInfo().setFontSize(14));
    }

    private void onDescClick(View v) {
        BottomDialog.show("小组简介", descView.getText() + "\n\n\n\n\n\n").setMessageTextInfo(new TextInfo().setFontSize(14));
    }

    private void onJoinMethodClick(View v) {
        Intent intent = new Intent(this, JoinMethodActivity.class);
        intent.putExtra("groupId", groupId);
        // Passes needVerify from the last successful load, so the next screen starts from the
        // current setting.
        intent.putExtra("needVerify", needVerify);
        startActivity(intent);
    }
    
    private void onPendingClick(View v) {
        Intent intent = new Intent(this, GroupPendingActivity.class);
        intent.putExtra("groupId", groupId);
        startActivity(intent);
    }

    public final void initSocketService() {
        Intent bindIntent = new Intent(this, GlobalSocketService.class);
        // BIND_AUTO_CREATE starts the service if it is not already running; destroyViewAndThing
        // unbinds it.
        bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Log.e("DiscussInfoActivity", "服务与活动成功绑定");
            // The cast expects the service's binder to be a JWebSocketClientBinder.
            GlobalSocketService.JWebSocketClientBinder binder = (GlobalSocketService.JWebSocketClientBinder) iBinder;
            GlobalSocketService webSocketService = binder.getService();
            liveMessageSocket = webSocketService.liveMessageSocket;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Nothing is cleared on disconnect, so liveMessageSocket keeps its last reference.
            Log.e("DiscussInfoActivity", "服务与活动绑定断开");
        }
    };

    /**
     * Fetches the group info for groupId and userId, and Retrofit runs the callbacks on the main
     * thread. Success needs a body with code 0 and non-null data. Any other outcome, including a
     * network failure, shows the same failure toast.
     */
    public final void loadGroupInfo() {
        GroupApi retrofitService = ApiClient.getInstance().createService(GroupApi.class);
        retrofitService.getGroupInfo(groupId, String.valueOf(userId)).enqueue(new Callback<GroupInfoResponse>() {
            @Override
            public void onResponse(Call<GroupInfoResponse> call, Response<GroupInfoResponse> response) {
                GroupInfoResponse body = response.body();
                if (body != null && body.getCode() == 0) {
                    GroupInfo info = body.getData();
                    if (info != null) {
                        // Glide refuses a destroyed activity, so the avatar load is skipped once
                        // the activity is finishing or gone. The text views below are still set.
                        if (!isFinishing() && !isDestroyed()) {
                            Glide.with(DiscussGroupInfoActivity.this)
                                    .load(info.getAvatarFile()).into(avatarView);
                        }
                        nameView.setText(info.getGroupName());
                        // Type 1 gets the first label and background; every other value, including
                        // unknown ones, gets the second.
                        if (info.getType() == 1) {
                            typeView.setText("普通群");
                            typeView.setBackgroundResource(R.drawable.bg_sign_in_group_type_normal);
                        } else {
                            typeView.setText("打卡群");
                            typeView.setBackgroundResource(R.drawable.bg_sign_in_group_type);
                        }
                        String desc = info.getGroupDesc();
                        // An empty or null description or notice shows the placeholder text. The
                        // description and notice edit listeners turn that placeholder back into an
                        // empty string.
                        if (TextUtils.isEmpty(desc)) {
                            descView.setText("暂无");
                        } else {
                            descView.setText(desc);
                        }

                        String notice = info.getGroupNotice();
                        if (TextUtils.isEmpty(notice)) {
                            noticeView.setText("暂无");
                        } else {
                            noticeView.setText(notice);
                        }
                        
                        // Any non-zero openVerify counts as needing approval; for example, 2 gives
                        // true.
                        needVerify = info.getOpenVerify() != 0;
                        
                        // 更新入群方式显示
                        if (joinModeView != null) {
                            joinModeView.setText(needVerify ? "需要发送进群申请" : "允许任何人加群");
                        }
                        
                        // 根据是否需要验证设置待处理项的显示/隐藏
                        if (info.getOpenVerify() == 1) {
                            if (pendingLayout != null) {
                                // 如果是群主，显示待处理
                                pendingLayout.setVisibility(builder ? View.VISIBLE : View.GONE);
                            }
                        }

                        List<GroupUser> members = info.getGroupUserVOList();
                        // info is passed along so the add button's invite dialog gets the same
                        // group data.
                        updateMemberAvatars(members, info);
                        memberCountView.setText(info.getGroupUserCount() + "人");

                        nicknameView.setText(info.getGroupNickName());
                        // Returning here skips the failure toast below, which every unsuccessful
                        // path reaches.
                        return;
                    }
                }
                Toast.makeText(getApplicationContext(), "获取群组资料失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(Call<GroupInfoResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "获取群组资料失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Rebuilds the member row from scratch: one 44dp circular avatar per member with a 20dp right
     * margin, then an add button, then for owners a jump button. Clearing the row first stops
     * repeated loads from stacking rows.
     */
    public final void updateMemberAvatars(final List<GroupUser> groupUsers, final GroupInfo info) {
        int size = DensityUtil.dpToPx(this, 44.0F);
        int margin = DensityUtil.dpToPx(this, 20.0F);
        memberAvatarLayout.removeAllViews();
        // A null or empty list still gets the add button, and for owners the jump button.
        if (groupUsers == null || groupUsers.isEmpty()) {
        } else {
            DiscussGroupInfoActivity activity = this;
            for (int i = 0; i < groupUsers.size(); i++) {
                GroupUser user = groupUsers.get(i);
                ImageView imageView = new ImageView(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
                layoutParams.rightMargin = margin;
                imageView.setLayoutParams(layoutParams);
                // Same Glide guard as in loadGroupInfo; the image view is still added, just
                // without a picture.
                if (!this.isFinishing() && !this.isDestroyed()) {
                    Glide.with(this).load(user.getAvatarUrl())
                            .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imageView);
                }
                memberAvatarLayout.addView(imageView);
            }

            // For owners with more than three avatars, the last one is removed. For example, five
            // members leave four avatars before the add and jump buttons; with three or fewer,
            // nothing is removed.
            if (builder) {
                int count = memberAvatarLayout.getChildCount();
                if (count > 3) {
                    activity.memberAvatarLayout.removeViewAt(count - 1);
                }
            }
        }

        ImageView add = new ImageView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
        add.setLayoutParams(layoutParams);
        add.setImageResource(R.mipmap.discuss_group_add);
        memberAvatarLayout.addView(add);

        // Opens an invite dialog for this group.
        add.setOnClickListener(v -> {
            onAddMemberClick(info, v);
        });

        // Only owners get the jump button, which opens the member list.
        if (builder) {
            ImageView jump = new ImageView(this);
            jump.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            layoutParams.rightMargin = margin;
            jump.setImageResource(R.mipmap.discuss_group_jump);
            memberAvatarLayout.addView(jump);

            jump.setOnClickListener(v -> {
                onMembersClick(v);
            });
        }
    }

    private void onAddMemberClick(GroupInfo info, View v) {
        InviteShareDialog.InviteData data = new InviteShareDialog.InviteData();
        // Starts on the data's primary channel tab and passes the current socket, which is null if
        // the service has not yet connected.
        data.setTabMode(data.getPrimaryChannel());
        data.setGroupInfo(info);
        data.setSocket(liveMessageSocket);
        new InviteShareDialog(data).show(this);
    }

    private void onMembersClick(View v) {
        Intent intent = new Intent(DiscussGroupInfoActivity.this, GroupMemberActivity.class);
        intent.putExtra("groupId", groupId);
        // The member screen receives the owner flag together with the group id.
        intent.putExtra("isBuilder", builder);
        startActivity(intent);
    }

    /**
     * Builds a dialog that cannot be dismissed by cancel; only its OK button calls
     * clearChatRecord, and the cancel button does nothing more.
     */
    public final void showClearChatDialog() {
        MessageDialog.build()
                .setTitle("清空聊天记录")
                .setMessage("确定清空该群的聊天记录吗？清空后不可恢复。")
                .setOkButton("确定")
                .setCancelButton("取消")
                .setCancelable(false)
                .setCancelButton((dialog, v) -> {
                    onCancelClearClick(dialog, v);
                    return false;
                })
                .setOkButton((dialog, v) -> onClearConfirm(dialog, v))
                .show();
    }

    /**
     * Cancel handler; it has no effect beyond returning false.
     */
    public static boolean onCancelClearClick(MessageDialog dialog, View v) {
        return false;
    }

    private boolean onClearConfirm(MessageDialog dialog, View v) {
        clearChatRecord();
        return false;
    }

    public final void clearChatRecord() {
        // Shows a progress dialog, stored in progressDialog, which both callbacks dismiss.
        progressDialog = ProgressDialog.show(this, "", "请稍候...");
        // The request body is JSON with toId set to groupId and type set to the string "200". A
        // JSONException is only logged, and the request is still sent with whatever fields were
        // added.
        JSONObject object = new JSONObject();
        try {
            object.put("toId", groupId);
            object.put("type", "200");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), object.toString());

        ApiClient.getInstance().createService(MessageApi.class).clearChat(body).enqueue(new Callback<DeleteMessageBean>() {
            @Override
            public void onResponse(Call<DeleteMessageBean> call, Response<DeleteMessageBean> response) {
                progressDialog.dismiss();
                DeleteMessageBean bean = response.body();
                // On code 0, removes the preference keyed "chat_group_" + groupId (group 42
                // removes "chat_group_42"). It then sends a broadcast with the clear-record
                // action.
                if (bean != null && bean.getCode() == 0) {
                    Toast.makeText(getApplicationContext(), "已清空聊天记录", Toast.LENGTH_LONG)
                            .show();
                    SharedPreUtil.getInstance().getPrefs()
                            .edit()
                            .remove("chat_group_" + groupId)
                            .apply();
                    sendBroadcast(new Intent("com.sy.westudy.group.clear.chat.record"));
                } else {
                    // The server message is appended only when a body exists; a null body shows
                    // the bare failure text.
                    Toast.makeText(getApplicationContext(), "清空失败" + (bean == null ? "" : "：" + bean.getMessage()), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<DeleteMessageBean> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "清空失败，请稍后重试", Toast.LENGTH_LONG)
                        .show();
            }
        });
    }

    /**
     * Disband and quit follow one pattern: show a progress dialog, send the request with groupId
     * and userId, and dismiss the dialog in both callbacks. Code 0 posts MessageEvent(2) and
     * finishes this screen. Anything else shows a failure toast and keeps the screen open.
     */
    public final void disbandGroup() {
        progressDialog = ProgressDialog.show(this, "", "请稍候...");
        GroupApi retrofitService = ApiClient.getInstance().createService(GroupApi.class);
        Call<BaseStringResponse> call = retrofitService.dissolveGroup(groupId, String.valueOf(userId));
        call.enqueue(new Callback<BaseStringResponse>() {
            @Override
            public void onResponse(Call<BaseStringResponse> call, Response<BaseStringResponse> response) {
                progressDialog.dismiss();
                BaseStringResponse body = response.body();
                if (body != null && body.getCode() == 0) {
                    Toast.makeText(getApplicationContext(), "解散成功", Toast.LENGTH_LONG).show();
                    EventBus.getDefault().post(new MessageEvent(2));
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "解散失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<BaseStringResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "解散失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Same flow as disbandGroup, but calls signOutGroup for the current user.
     */
    public final void quitGroup() {
        progressDialog = ProgressDialog.show(this, "", "请稍候...");
        GroupApi retrofitService = ApiClient.getInstance().createService(GroupApi.class);
        Call<BaseStringResponse> call = retrofitService.signOutGroup(groupId, String.valueOf(userId));
        call.enqueue(new Callback<BaseStringResponse>() {
            @Override
            public void onResponse(Call<BaseStringResponse> call, Response<BaseStringResponse> response) {
                progressDialog.dismiss();
                BaseStringResponse body = response.body();
                if (body != null && body.getCode() == 0) {
                    Toast.makeText(getApplicationContext(), "退出成功", Toast.LENGTH_LONG).show();
                    EventBus.getDefault().post(new MessageEvent(2));
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "退出失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<BaseStringResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "退出失败", Toast.LENGTH_LONG).show();
            }
        });
    }

}
