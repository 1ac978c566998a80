/*
 * Shows a group's details to a user who has not joined it, and lets them join or apply to join. On
 * start it binds to GlobalSocketService so the share dialog can reuse that service's
 * liveMessageSocket. It then reads the group id from the intent and the user id from preferences,
 * wires the buttons and fires two independent Retrofit requests. The group-info request fills the
 * name, description, first four members and member count, and sets openVerify; the stay-time
 * request fills the time label. The join button reads openVerify, and the service binding made at
 * start is released in destroyViewAndThing.
 */
package com.sy.westudy.group.activity;

import app.api.GroupApi;
import app.api2.ApiClient;
import app.api2.DensityUtil;
import app.invite.InviteShareDialog;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sy.westudy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.group.bean.GroupInfo;
import com.sy.westudy.group.bean.GroupInfoResponse;
import com.sy.westudy.group.bean.GroupStayTimeResponse;
import com.sy.westudy.group.bean.GroupUser;
import com.sy.westudy.live.service.GlobalSocketService;
import com.sy.westudy.live.socket.LiveMessageSocket;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.DiscussGroupMemItemView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import com.jaeger.library.StatusBarUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.kongzue.dialogx.dialogs.BottomDialog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import com.kongzue.dialogx.util.TextInfo;

/**
 * 游客未曾加群时看到的群详情界面
 */
public class DiscussGroupGuestActivity extends BaseActivity {

    /**
     * Read from preferences in init, falling back to -1 when nothing is stored, and sent as a
     * string in the join and group-info requests.
     */
    public long mUserId;
    /**
     * Comes from the "groupId" intent extra; MemberListClickListener also reads it when forwarding
     * to the member list.
     */
    public String mGroupId;
    /**
     * Copied from the loaded GroupInfo, so it stays null until loadGroupInfo succeeds; onJoinClick
     * treats null the same as "no verification".
     */
    public Integer openVerify;

    public TextView groupNameView, titleView, descView, memberCountView;

    public LinearLayout memberContainer;

    /**
     * Shown while joinGroup's request is in flight and dismissed in both of its callbacks.
     */
    public ProgressDialog mDialog;

    /**
     * Null until loadGroupInfo succeeds; shareGroup passes whatever is here at click time.
     */
    public GroupInfo mGroupInfo;

    /**
     * Set only once the service connection callback runs, so shareGroup can still pass null if the
     * user taps share before that.
     */
    public LiveMessageSocket liveMsgSocket;

    public TextView stayTimeView;

    /**
     * Binding is requested first, but its callback arrives asynchronously, so init and its
     * requests do not wait for the socket.
     */
    @Override
    public void initViewsAndEvents() {
        initSocketService();
        init();
    }

    /**
     * 初始化
     */
    public final void init() {
        //设置状态栏全透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        //设置白底黑字
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);
        }

        mGroupId = (String) getIntent().getStringExtra("groupId");

        // Yields -1L when no user id has been saved yet.
        mUserId = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", -1L);

        titleView = findViewById(R.id.title);
        descView = findViewById(R.id.desc);
        memberContainer = findViewById(R.id.members);
        memberCountView = findViewById(R.id.member_count);

        stayTimeView = findViewById(R.id.time);

        ImageView backView = findViewById(R.id.back);

        groupNameView = findViewById(R.id.group_name);


        descView.setOnClickListener(this::showIntroduction);
        StatusBarUtil.setTransparentForImageView(this, null);
        StatusBarUtil.setLightMode(this);//设置白底黑字
        // Back and member-list clicks go through listener classes that route the click through the
        // click aspect, unlike the description, share and join buttons, which use method
        // references.
        backView.setOnClickListener(new FinishClickListener(this));

        findViewById(R.id.member_container).setOnClickListener(new MemberListClickListener(this));

        findViewById(R.id.share).setOnClickListener(this::shareGroup);

        findViewById(R.id.join).setOnClickListener(this::onJoinClick);

        // The two requests run independently and their callbacks can arrive in either order.
        loadGroupInfo();//获取群信息

        loadStayTime();//计算逗留时长
    }

    /**
     * 初始化websocket
     */
    public final void initSocketService() {
        Intent intent = new Intent(this, GlobalSocketService.class);
        // BIND_AUTO_CREATE creates the service if needed; the matching unbindService is in
        // destroyViewAndThing.
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    public ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            Log.e("DiscussInfoActivity", "服务与活动成功绑定");
            // Assumes the service returns a JWebSocketClientBinder; any other binder type would
            // fail this cast.
            GlobalSocketService openService = ((GlobalSocketService.JWebSocketClientBinder) iBinder).getService();
            liveMsgSocket = openService.liveMessageSocket;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // liveMsgSocket is not cleared here, so it keeps the socket obtained at connection
            // time.
            Log.e("DiscussInfoActivity", "服务与活动绑定断开");
        }
    };

    /**
     * 展示群简介
     */
    private void showIntroduction(View view) {
        // Shows the text descView holds at that moment (the loaded description, "暂无", or the
        // layout's initial text before loading), followed by six blank lines of padding in the
        // dialog.
        BottomDialog builder = BottomDialog.show("小组简介", descView.getText() + "\n\n\n\n\n\n");
        builder.setMessageTextInfo(new TextInfo().setFontSize(14));
    }

    /**
     * 分享群组
     */
    private void shareGroup(View view) {
        InviteShareDialog.InviteData inviteData = new InviteShareDialog.InviteData();
        inviteData.setTabMode(inviteData.getPrimaryChannel());
        inviteData.setGroupInfo(mGroupInfo);
        inviteData.setSocket(liveMsgSocket);

        new InviteShareDialog(inviteData).show(this);
    }

    /**
     * 加入小组
     */
    private void onJoinClick(View view) {
        // Only the value 1 sends the user to the application screen, which receives just the group
        // id; null or any other value joins immediately.
        if (null != openVerify && openVerify == 1) {//需要申请
            Intent intent = new Intent(this, SendJoinGroupActivity.class);
            intent.putExtra("groupId", mGroupId);
            startActivity(intent);
        } else {//不用申请
            joinGroup();
        }
    }

    /**
     * 加入小组
     */
    public final void joinGroup() {
        //封装参数
        JSONObject jsonObject = new JSONObject();
        try {
            // The user id is sent as a string, so a missing id goes out as "-1".
            jsonObject.put("userId", String.valueOf(mUserId));
            jsonObject.put("groupId", mGroupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = jsonObject.toString();
        okhttp3.RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        // Shown before the request is enqueued; both onResponse and onFailure dismiss it.
        mDialog = ProgressDialog.show(this, "", "请稍候...");
        ApiClient.getInstance()
                .createService(GroupApi.class)
                .addGroupUser(body)
                .enqueue(new Callback<GroupInfoResponse>() {
                    @Override
                    public void onResponse(Call<GroupInfoResponse> call, Response<GroupInfoResponse> response) {
                        mDialog.dismiss();
                        GroupInfoResponse groupInfoResponse = response.body();
                        if (groupInfoResponse != null) {
                            // Code 0 means the join succeeded: open the member view of the group,
                            // broadcast MessageEvent(4) so other screens can refresh, and finish
                            // so Back does not return to this guest page.
                            if (groupInfoResponse.getCode() == 0) {
                                Intent toGroup = new Intent(DiscussGroupGuestActivity.this, GroupMemActivityKt.class);
                                toGroup.putExtra("groupId", mGroupId);
                                startActivity(toGroup);
                                EventBus.getDefault().post(new MessageEvent(4));//通知我已经加入了小组
                                finish();
                            } else if (groupInfoResponse.getCode() == 100419) {
                                Toast.makeText(getApplicationContext(), "该群已满", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "加入失败", Toast.LENGTH_LONG).show();
                            }

                        } else {
                            Toast.makeText(getApplicationContext(), "加入失败", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<GroupInfoResponse> call, Throwable t) {
                        mDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "加入失败", Toast.LENGTH_LONG).show();
                    }
                });
    }


    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_discuss_group_guest;
    }

    @Override
    public void setStatusBar() {
    }

    @Override
    public void destroyViewAndThing() {
        // Releases the binding made in initSocketService.
        unbindService(serviceConnection);
    }


    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // setStatusBar is empty in this class, so this override only adds a no-op call after the
        // layout is set.
        setStatusBar();
    }

    public final void loadGroupInfo() {
        ApiClient.getInstance()
                .createService(GroupApi.class)
                .getGroupInfo(mGroupId, String.valueOf(mUserId))
                .enqueue(new Callback<GroupInfoResponse>() {
                    @Override
                    public void onResponse(Call<GroupInfoResponse> call, Response<GroupInfoResponse> response) {
                        GroupInfoResponse groupInfoResponse = response.body();
                        // A null body, as Retrofit gives for a non-2xx reply, and a nonzero code
                        // both end in the same failure toast.
                        if (groupInfoResponse != null && groupInfoResponse.getCode() == 0) {
                            mGroupInfo = groupInfoResponse.getData();
                            if (mGroupInfo != null) {
                                groupNameView.setText(mGroupInfo.getGroupName());
                                titleView.setText(mGroupInfo.getGroupName());
                                // onJoinClick reads this to choose between applying and joining
                                // directly.
                                openVerify = mGroupInfo.getOpenVerify();

                                String desc = mGroupInfo.getGroupDesc();
                                if (TextUtils.isEmpty(desc)) {
                                    descView.setText("暂无");
                                } else {
                                    descView.setText(desc);
                                }
                                List<GroupUser> users = mGroupInfo.getGroupUserVOList();
                                showMembers(users);
                                // Uses the server's total count, not the list size, because
                                // showMembers displays at most four users.
                                memberCountView.setText("成员(" + mGroupInfo.getGroupUserCount() + ")");
                            } else {
                                Toast.makeText(getApplicationContext(), "获取群组资料失败", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "获取群组资料失败", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<GroupInfoResponse> call, Throwable t) {
                        Toast.makeText(getApplicationContext(), "获取群组资料失败", Toast.LENGTH_LONG).show();
                    }
                });
    }

    public final void loadStayTime() {

        ApiClient.getInstance()
                .createService(GroupApi.class)
                .getPreStayTime(mGroupId)
                .enqueue(new Callback<GroupStayTimeResponse>() {
                    @Override
                    public void onResponse(Call<GroupStayTimeResponse> call, Response<GroupStayTimeResponse> response) {
                        GroupStayTimeResponse stayTimeResponse = response.body();
                        // On failure or a nonzero code the label keeps its layout text.
                        if (stayTimeResponse != null && stayTimeResponse.getCode() == 0) {
                            float time = stayTimeResponse.getData();
                            // Float concatenation keeps one decimal at least: 2.5 shows "2.5h" and
                            // 3 shows "3.0h".
                            stayTimeView.setText(time + "h");
                        }
                    }

                    @Override
                    public void onFailure(Call<GroupStayTimeResponse> call, Throwable t) {

                    }
                });
    }

    public final void showMembers(List<GroupUser> users) {

        // Maximum number of member items shown.
        int count = 4;
        if (users != null && users.size() > 0) {
            // The loop runs over the whole list but only adds items while i < 4; with 10 users,
            // items 0 to 3 are added.
            for (int i = 0; i < users.size(); i++) {
                if (i < count) {
                    GroupUser user = users.get(i);
                    DiscussGroupMemItemView memItem = new DiscussGroupMemItemView(DiscussGroupGuestActivity.this);
                    memItem.setAvatarUrl(user.getAvatarUrl());
                    memItem.setName(user.getGroupNickName());

                    // The cast expects LinearLayout.LayoutParams from the item view; the 20dp
                    // right margin spaces the avatars in the row.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) memItem.getLayoutParams();
                    layoutParams.rightMargin = DensityUtil.dpToPx(this, 20.0F);
                    // Existing children are not removed, so a second call would append more items.
                    memberContainer.addView(memItem);
                }

            }
        }
    }
}
