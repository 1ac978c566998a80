/*
 * Shows a Daka group to a user who is not yet a member and lets them share it or join it. Setup
 * binds to GlobalSocketService, builds the ranking list, and then starts three independent async
 * requests: eliminated-member stats, group detail and the first page of the member ranking, which
 * is paged 10 rows at a time. loadGroupDetail stores groupInfo and openVerify, and the share and
 * join clicks read them later. Because of this, a click that comes before that reply sees null
 * values. The ranking fields page, total and users are shared between loadUserSort and the
 * adapter. The service connection supplies liveMessageSocket, which is used only by sharing.
 */
package com.sy.westudy.group.activity;

import app.api.GroupApi;

import android.app.ProgressDialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.appbar.AppBarLayout;
import com.sy.westudy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.group.bean.DakaGoalBean;
import com.sy.westudy.group.bean.DakaGroupDetailData;
import com.sy.westudy.group.bean.DakaGroupDetailResponse;
import com.sy.westudy.group.bean.DakaTaotaiData;
import com.sy.westudy.group.bean.DakaTaotaiResponse;
import com.sy.westudy.group.bean.DakaUserSortBean;
import com.sy.westudy.group.bean.DakaUserSortData;
import com.sy.westudy.group.bean.DakaUserSortResponse;
import com.sy.westudy.group.bean.GroupInfo;
import com.sy.westudy.group.bean.GroupInfoResponse;
import com.sy.westudy.live.service.GlobalSocketService;
import com.sy.westudy.live.socket.LiveMessageSocket;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.SpacingItemDecoration;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import app.group.adapter.DakaRankAdapter;

import com.kongzue.dialogx.dialogs.BottomDialog;
import com.kongzue.dialogx.util.TextInfo;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import app.api2.DensityUtil;
import app.api2.ApiClient;

import retrofit2.Callback;
import retrofit2.Call;

import app.invite.InviteShareDialog;

import com.jaeger.library.StatusBarUtil;

public class DakaGroupGuestActivity extends BaseActivity {

    private TextView titleText;

    private ImageView backButton;
    /**
     * Starts as null, so the first offset callback always applies the styling of whichever branch
     * matches.
     */
    private AppBarState appBarState;

    private TextView groupNameText;
    private TextView taotaiValueText;
    private TextView percentText;

    /**
     * Null until loadGroupDetail succeeds, and it is handed to the share dialog unchanged.
     */
    private GroupInfo groupInfo;
    /**
     * Member count reported by the last successful ranking reply. It is compared against page * 10
     * to decide whether more pages exist.
     */
    private int total;
    /**
     * Next ranking page to request: set to the page just loaded, then incremented after rows
     * arrive.
     */
    private int page = 1;
    private TextView descriptionText;
    /**
     * The same list instance is given to DakaRankAdapter, so it is changed in place and followed
     * by notifyDataSetChanged rather than replaced.
     */
    private List<DakaUserSortBean> users;
    private SwipeRecyclerView recyclerView;
    private AppBarLayout appBarLayout;

    private DakaRankAdapter adapter;
    /**
     * Boxed and null until group detail arrives. Only the value 1 routes joining through
     * SendJoinGroupActivity.
     */
    private Integer openVerify;

    private TextView difficultyText;
    private TextView remainDaysText;
    private TextView durationText;

    private String groupId;
    /**
     * Falls back to -1 when the preference is absent, and that value is then sent to the API as
     * the string "-1".
     */
    private long userId;

    /**
     * Stays null until onServiceConnected runs, so a share before binding completes passes null.
     */
    private LiveMessageSocket liveMessageSocket;

    private ProgressDialog progressDialog;

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.e("DakaGroupGuestActivity", "服务与活动成功绑定");
            GlobalSocketService.JWebSocketClientBinder binder = (GlobalSocketService.JWebSocketClientBinder) service;
            GlobalSocketService globalSocketService = binder.getService();
            // Reads the service's socket field once, when the connection is made. Later changes to
            // that field on the service are not picked up here.
            liveMessageSocket = globalSocketService.liveMessageSocket;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Disconnection only logs, and the socket reference taken at connect time is kept.
            Log.e("DakaGroupGuestActivity", "服务与活动绑定断开");
        }
    };

    @Override
    public void initViewsAndEvents() {
        // Binding is started before the views are built. Because the connection arrives
        // asynchronously, nothing here waits for it.
        initSocketService();
        init();
    }

    @Override
    public void destroyViewAndThing() {
        // Pairs with the bindService call in initSocketService.
        unbindService(serviceConnection);
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_groupmem_guest_layout;
    }


    @Override
    public void setStatusBar() {
        StatusBarUtil.setTransparentForImageView(DakaGroupGuestActivity.this, null);
        StatusBarUtil.setDarkMode(DakaGroupGuestActivity.this);
    }

    private void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setStatusBarColor(Color.TRANSPARENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR); //设置状态栏中字体的颜色
        }
        // May be null if the launching intent omitted the extra. Every request and the join intent
        // use it as is.
        groupId = getIntent().getStringExtra("groupId");
        userId = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", -1);

        // The header is inflated without a parent, so its layout params are set by hand and its
        // children are found through layout rather than through the activity's findViewById.
        View layout = getLayoutInflater().inflate(R.layout.flagment_group_detail_layout, null);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        remainDaysText = layout.findViewById(R.id.remain_days_textview);
        descriptionText = layout.findViewById(R.id.description_expand_text_view);
        durationText = layout.findViewById(R.id.time);
        descriptionText.setOnClickListener(v -> onIntroClick(v));

        StatusBarUtil.setTranslucentForImageView(this, null);
        StatusBarUtil.setLightMode(this);

        // These views belong to the activity layout itself, unlike the header views above.
        difficultyText = findViewById(R.id.difficuty_textview);
        taotaiValueText = findViewById(R.id.taotai_value_textview);
        percentText = findViewById(R.id.percent_textview);

        titleText = findViewById(R.id.title_textview);
        groupNameText = findViewById(R.id.group_name_textview_appbarlayout);
        backButton = findViewById(R.id.back_imageview);
        appBarLayout = findViewById(R.id.app_bar_layout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                //展开状态
                if (i >= 0 && i <= DensityUtil.dpToPx(DakaGroupGuestActivity.this, 20)) {
                    // Each branch restyles only when the state actually changes, which avoids
                    // resetting the icon and colour on every scroll frame.
                    if (appBarState != AppBarState.EXPANDED) {
                        appBarState = AppBarState.EXPANDED;
                        backButton.setImageResource(R.drawable.close_light_icon);
                        groupNameText.setTextColor(Color.WHITE);
                    }
                } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange() - DensityUtil.dpToPx(DakaGroupGuestActivity.this, 20)) {
                    //折叠状态
                    if (appBarState != AppBarState.COLLAPSED) {
                        backButton.setImageResource(R.drawable.close_icon);
                        groupNameText.setTextColor(Color.BLACK);
                        appBarState = AppBarState.COLLAPSED;
                    }
                } else {
                    //中间状态
                    if (appBarState != AppBarState.INTERNEDIATE) {
                        if (appBarState == AppBarState.COLLAPSED) {
                        }
                        backButton.setImageResource(R.drawable.close_light_icon);
                        groupNameText.setTextColor(Color.WHITE);
                        appBarState = AppBarState.INTERNEDIATE;
                    }
                }
            }
        });
        // Tapping anywhere on the app bar closes the screen.
        appBarLayout.setOnClickListener(this::onCloseClick);

        users = new ArrayList<>();
        recyclerView = findViewById(R.id.recycler_view);

        // The header and footer are added before setAdapter is called.
        recyclerView.addHeaderView(layout);
        // 底部留白
        View footView = new View(this);
        // A blank 100dp footer that leaves empty space below the last ranking row.
        footView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(this, 100)));
        recyclerView.addFooterView(footView);

        int spaceSize = DensityUtil.dpToPx(this, 20);
        SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(spaceSize, 1, true);
        recyclerView.addItemDecoration(spacingItemDecoration);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new DakaRankAdapter(users, this);

        recyclerView.setAdapter(adapter);
        recyclerView.setAutoLoadMore(true);
        recyclerView.useDefaultLoadMore();

        // loadMoreFinish(dataEmpty=false, hasMore=true) arms load-more before any data arrives, so
        // scrolling to the end can request further pages.
        recyclerView.loadMoreFinish(false, true);

        recyclerView.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Uses the page field, which is already 2 after a successful first page, so
                // scrolling fetches the following page.
                loadUserSort(page, false);
            }
        });
        // onclick
        backButton.setOnClickListener(new DakaGuestBackClickListener(this));

        findViewById(R.id.share_linearlay).setOnClickListener(v -> onShareClick(v));
        findViewById(R.id.iv_join_group).setOnClickListener(v -> onJoinClick(v));

        // The three requests run concurrently and their callbacks can return in any order. Each
        // one updates separate views, so their order does not matter.
        loadTaotaiStats();
        loadGroupDetail();
        // The refresh passes page 1 explicitly, so the isRefresh branch clears users before adding
        // rows.
        loadUserSort(1, true);
    }

    private void onIntroClick(View view) {
        // Shows the current description text, padded with trailing blank lines, in a bottom
        // dialog.
        BottomDialog.show("群介绍", descriptionText.getText() + "\n\n\n\n\n\n")
                .setMessageTextInfo(new TextInfo().setFontSize(14));
    }

    public enum AppBarState {
        EXPANDED, COLLAPSED, INTERNEDIATE
    }

    private void onCloseClick(View view) {
        finish();
    }

    private void onShareClick(View view) {
        InviteShareDialog.InviteData inviteData = new InviteShareDialog.InviteData();
        inviteData.setTabMode(inviteData.getPrimaryChannel());
        // Either value may still be null if group detail or the service binding has not yet
        // arrived.
        inviteData.setGroupInfo(groupInfo);
        inviteData.setSocket(liveMessageSocket);

        new InviteShareDialog(inviteData).show(this);
    }

    private void onJoinClick(View view) {
        // Requires openVerify to be exactly 1. Null, meaning detail has not loaded, or any other
        // value falls through to joinGroup directly.
        if (openVerify != null && openVerify == 1) {
            Intent intent = new Intent(this, SendJoinGroupActivity.class);
            intent.putExtra("groupId", groupId);
            startActivity(intent);
            return;
        }

        joinGroup();
    }

    private void initSocketService() {
        Intent intent = new Intent(this, GlobalSocketService.class);
        // BIND_AUTO_CREATE starts the service if it is not already running.
        bindService(intent, serviceConnection, Service.BIND_AUTO_CREATE);
    }

    private void loadTaotaiStats() {
        ApiClient.getInstance().createService(GroupApi.class)
                .getClockGroupMemberCount(groupId, String.valueOf(userId))
                .enqueue(new retrofit2.Callback<DakaTaotaiResponse>() {
                    @Override
                    public void onResponse(retrofit2.Call<DakaTaotaiResponse> call, retrofit2.Response<DakaTaotaiResponse> response) {
                        DakaTaotaiResponse responseBody = response.body();
                        // Only code 0 with a body updates the views. Anything else, like
                        // onFailure, leaves the layout's default text.
                        if (responseBody != null && responseBody.getCode() == 0) {
                            DakaTaotaiData data = responseBody.getData();
                            if (data != null) {
                                taotaiValueText.setText(String.valueOf(data.getTaotai()));

                                DecimalFormat df = new DecimalFormat("0.0");
                                // Eliminated share as a percentage with one decimal. For example,
                                // taotai 3 and total 40 gives 7.5, shown as "7.5%".
                                float percent = data.getTaotai().floatValue() * 100 / data.getTotal().floatValue();
                                String value = df.format(percent);
                                percentText.setText(value + "%");
                            }
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<DakaTaotaiResponse> call, Throwable t) {
                    }
                });
    }

    private void loadGroupDetail() {
        ApiClient.getInstance().createService(GroupApi.class).getClockGroupInfo(groupId, String.valueOf(userId))
                .enqueue(new retrofit2.Callback<DakaGroupDetailResponse>() {
                    @Override
                    public void onResponse(retrofit2.Call<DakaGroupDetailResponse> call, retrofit2.Response<DakaGroupDetailResponse> response) {
                        DakaGroupDetailResponse responseBody = response.body();
                        if (responseBody != null && responseBody.getCode() == 0) {
                            DakaGroupDetailData data = responseBody.getData();
                            if (data != null) {
                                groupInfo = data.getGroupInfoVO();
                                if (groupInfo != null) {
                                    groupNameText.setText(groupInfo.getGroupName());
                                    String desc = groupInfo.getGroupDesc();

                                    // This is the value onJoinClick later checks to choose between
                                    // a join request and a direct join.
                                    openVerify = groupInfo.getOpenVerify();

                                    // An empty or null description shows "暂无" instead, and that
                                    // text then also appears in the intro dialog.
                                    if (TextUtils.isEmpty(desc))
                                        descriptionText.setText("暂无");
                                    else
                                        descriptionText.setText(desc);
                                }
                                DakaGoalBean dakaGoalBean = data.getGroupGoalVO();
                                if (dakaGoalBean != null) {
                                    difficultyText.setText(dakaGoalBean.getStudyDifficulty());
                                    // Fills the remain_days_prefix_desc format string with the
                                    // undone remaining-days value.
                                    remainDaysText.setText(String.format(getString(R.string.remain_days_prefix_desc)
                                            , dakaGoalBean.getUndoRemainDays()));
                                    durationText.setText(dakaGoalBean.getLearningDuration() + "小时");
                                }
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "获取群组资料失败", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<DakaGroupDetailResponse> call, Throwable t) {
                        Toast.makeText(getApplicationContext(), "获取群组资料失败", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Only load-more failures are surfaced, through the list's load-more error. A failed first
     * load leaves the list empty with the initial load-more state.
     */
    private void setErrorRequest(boolean isRefresh) {
        if (isRefresh == false) {
            recyclerView.loadMoreError(-1, "请求失败");
        }
    }

    /**
     * The page parameter shadows the field, so the field is reached through
     * DakaGroupGuestActivity.this.
     */
    private void loadUserSort(Integer page, boolean isRefresh) {
        ApiClient.getInstance().createService(GroupApi.class)
                .getClockGroupMemberDays(groupId, String.valueOf(userId), page, 10)
                .enqueue(new Callback<DakaUserSortResponse>() {
                    @Override
                    public void onResponse(retrofit2.Call<DakaUserSortResponse> call, retrofit2.Response<DakaUserSortResponse> response) {
                        DakaUserSortResponse json = response.body();
                        if (json == null || json.getCode() != 0) {
                            setErrorRequest(isRefresh);
                            return;
                        } else {
                            DakaUserSortData dakaUserSortData = json.getData();
                            if (dakaUserSortData != null) {
                                total = dakaUserSortData.getTotal();
                                // Records the page that answered, so the increment below continues
                                // from it.
                                DakaGroupGuestActivity.this.page = page;

                                List<DakaUserSortBean> dakaUserSortBeans = dakaUserSortData.getRows();
                                if (dakaUserSortBeans != null) {
                                    if (isRefresh) {
                                        users.clear();
                                        users.addAll(dakaUserSortBeans);
                                        // After a refresh, load-more is switched off only when the
                                        // first page holds everything. For example, total 8 stops
                                        // it, while total 25 leaves it armed.
                                        if (10 >= total)
                                            recyclerView.loadMoreFinish(false, false);
                                    } else {
                                        users.addAll(dakaUserSortBeans);
                                        // hasMore is page * 10 < total. For example, with total
                                        // 25, page 2 gives 20 < 25 and keeps loading, and page 3
                                        // gives 30 and stops. An empty page also flags dataEmpty.
                                        if (dakaUserSortBeans.size() > 0) {
                                            recyclerView.loadMoreFinish(false, page * 10 < total ? true : false);
                                        } else {
                                            recyclerView.loadMoreFinish(true, page * 10 < total ? true : false);
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
                                    // The increment happens only after rows were received. A null
                                    // rows list leaves page pointing at the page just requested.
                                    DakaGroupGuestActivity.this.page++;
                                } else {
                                    // A reply whose data carries no rows list is treated like a
                                    // failed request.
                                    setErrorRequest(isRefresh);
                                }
                            } else {
                                setErrorRequest(isRefresh);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<DakaUserSortResponse> call, Throwable t) {
                        setErrorRequest(isRefresh);
                    }
                });
    }

    private void joinGroup() {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", String.valueOf(userId));
            json.put("groupId", groupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonText = json.toString();

        // Sends userId and groupId as a JSON object body with a UTF-8 JSON media type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonText);
        // The progress dialog is shown before enqueueing and is dismissed first in both callbacks,
        // whatever the outcome.
        progressDialog = ProgressDialog.show(this, "", "请稍候...");
        ApiClient.getInstance().createService(GroupApi.class)
                .addGroupUser(body)
                .enqueue(new Callback<GroupInfoResponse>() {
                    @Override
                    public void onResponse(retrofit2.Call<GroupInfoResponse> call, retrofit2.Response<GroupInfoResponse> response) {
                        progressDialog.dismiss();
                        GroupInfoResponse json = response.body();

                        if (json != null) {
                            if (json.getCode() == 0) {
                                // On success, this opens the member view with isDaka set,
                                // broadcasts ACT_JOIN_GROUP over EventBus, and finishes so the
                                // guest page leaves the back stack.
                                Intent intent = new Intent(DakaGroupGuestActivity.this, GroupMemActivityKt.class);
                                intent.putExtra("groupId", groupId);
                                intent.putExtra("isDaka", true);
                                startActivity(intent);
                                EventBus.getDefault().post(new MessageEvent(MessageEvent.ACT_JOIN_GROUP));
                                finish();
                                return;
                            } else if (json.getCode() == 100419) {
                                Toast.makeText(getApplicationContext(), "该群已满", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }

                        Toast.makeText(getApplicationContext(), "加入失败", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onFailure(retrofit2.Call<GroupInfoResponse> call, Throwable t) {
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "加入失败", Toast.LENGTH_LONG).show();
                    }
                });
    }

}
