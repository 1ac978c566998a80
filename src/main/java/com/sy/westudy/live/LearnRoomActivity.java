/*
 * Screen that lists study rooms with pull-to-refresh and automatic load-more, opens a room through
 * RoomJoiner when an item is tapped, and decides what the two create-room buttons do. Whether
 * creation is allowed comes from checkUserCreate, which asynchronously fills isVip, vipCanCreate
 * and isNoVipCanCreate from the VIP summary request; both button handlers only read those flags.
 * initViewsAndEvents registers with EventBus and then runs init before initEvent, because
 * initEvent dereferences the views, list and userId that init sets. destroyViewAndThing
 * unregisters from EventBus, and a matching MessageEvent re-runs the permission check.
 */
package com.sy.westudy.live;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.WestudyApi;
import app.api2.ApiClient;
import app.api2.LoginChecker;

import com.sy.westudy.MainApplication;
import com.sy.westudy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.follow.activity.SearchActivityKotlin;
import com.sy.westudy.live.bean.LiveListBean;
import com.sy.westudy.live.ui.RoomListAdapter;
import com.sy.westudy.user.bean.UserVipGatherInfo;
import com.sy.westudy.user.bean.UserVipGatherInfoResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.JumpToBuyVipDialog;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.yanzhenjie.recyclerview.OnItemClickListener;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.sy.westudy.widgets.OnViewClickListener;

public class LearnRoomActivity extends BaseActivity {

    private SwipeRecyclerView liveRecycler;
    private SwipeRefreshLayout refreshLayout;
    private View layoutEmpty;
    /**
     * The adapter is built on this same list instance, so a tapped position and the last element
     * used for load-more both index into what is on screen.
     */
    private List<LiveListBean> list;
    private RoomListAdapter adapter;
    private View wantLive;


    /**
     * The flags below start false and change only in checkUserCreate, so until a response arrives
     * both create buttons fall through to showCreateDialog.
     */
    private boolean isVip;
    private int totalNums;
    /**
     * Read only when isVip is true, while isNoVipCanCreate is read only when isVip is false.
     */
    private boolean vipCanCreate;
    private boolean isNoVipCanCreate;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_learn_room;
    }

    @Override
    public void initViewsAndEvents() {
        // The guard prevents a second registration, which EventBus rejects with an exception if
        // initViewsAndEvents runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();
        initEvent();
        getLiveListRequest(1, true, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Only events whose fromScreen is 12 refresh the creation permission; every other
        // MessageEvent is ignored.
        if (messageEvent.getFromScreen() == 12) {
            checkUserCreate();
        }
    }

    @Override
    public void destroyViewAndThing() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void init() {
        liveRecycler = findViewById(R.id.live_recycler);
        refreshLayout = findViewById(R.id.refresh_layout);
        layoutEmpty = findViewById(R.id.emptyview);
        list = new ArrayList<>();
        adapter = new RoomListAdapter(this, list);
        wantLive = findViewById(R.id.btn_create);
        // Defaults to -1 when no id is stored; the same value is sent when querying VIP status,
        // joining a room and creating one.
        userId = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", -1);
    }

    private long userId;

    private void initEvent() {
        layoutEmpty.findViewById(R.id.btn_add).setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                MobclickAgent.onEvent(LearnRoomActivity.this, "SEARCH_FRIEND");
                Intent intent = new Intent(LearnRoomActivity.this, SearchActivityKotlin.class);
                startActivity(intent);
            }
        });
        liveRecycler.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {

                Integer roomId = list.get(position).getId();
                // Joins as a non-private room and asks RoomJoiner to update room info; an error
                // message from the joiner is shown as a long toast, and the lambda returns null to
                // satisfy the callback's return type.
                new RoomJoiner()
                        .setContext(LearnRoomActivity.this)
                        .setRoomId(roomId)
                        .setUserId(userId)
                        .setPrivateRoom(false)
                        .setUpdateRoomInfo(LearnRoomActivity.this, true)
                        .setOnError(response -> {
                            Toast.makeText(LearnRoomActivity.this, response, Toast.LENGTH_LONG).show();
                            return null;
                        })
                        .startActivity();
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        wantLive.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                MobclickAgent.onEvent(LearnRoomActivity.this, "LIVE_CREATE_ROOM");
                // Four outcomes: a VIP with allowance left creates a room, a VIP without allowance
                // gets the used-up toast, a non-VIP allowed to create also creates, and any other
                // user sees the buy-VIP dialog.
                if (isVip) {
                    if (vipCanCreate) {
                        getLearnTimeState();
                    } else {
                        Toast.makeText(MainApplication.getInstance(), "本月的连麦时长已经用尽，暂时无法创建房间。请合理安排学习时间。详细使用情况请在我的界面中查看。", Toast.LENGTH_LONG).show();
                    }
                } else {
                    if (isNoVipCanCreate) {
                        //创建房间
                        getLearnTimeState();
                    } else {
                        //提示
                        showCreateDialog();
                    }
                }
            }
        });

        liveRecycler.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets the footer to "not empty, more available" so load-more works again after
                // an earlier page reported an end or error.
                liveRecycler.loadMoreFinish(false, true);
                currentPage = 1;
                getLiveListRequest(currentPage, true, null);
            }
        });
        liveRecycler.setAutoLoadMore(true);//自动加载更多
        liveRecycler.useDefaultLoadMore();
        liveRecycler.loadMoreFinish(false, true);
        liveRecycler.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Sends the current page with the last shown item, so the next page continues
                // after what is already listed.
                getLiveListRequest(currentPage, false, list.get(list.size() - 1));
            }
        });

        // Logged-out users never query VIP status, so their flags stay false and both create
        // buttons open the buy-VIP dialog.
        if (LoginChecker.isLoggedIn()) checkUserCreate();
        // The empty-state button uses the same VIP gating as the main create button.
        layoutEmpty.findViewById(R.id.btn_join).setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                MobclickAgent.onEvent(LearnRoomActivity.this, "LIVE_CREATE_ROOM");
                if (isVip) {
                    if (vipCanCreate) {
                        getLearnTimeState();
                    } else {
                        Toast.makeText(MainApplication.getInstance(), "本月的连麦时长已经用尽，暂时无法创建房间。请合理安排学习时间。详细使用情况请在我的界面中查看。", Toast.LENGTH_LONG).show();
                    }
                } else {
                    if (isNoVipCanCreate) {
                        getLearnTimeState();
                    } else {
                        showCreateDialog();
                    }
                }
            }
        });
    }

    /**
     * Updates the flags only when the response has both a body and data; on request failure or a
     * missing body or data they keep their previous values.
     */
    private void checkUserCreate() {
        WestudyApi api = ApiClient.getInstance().createService(WestudyApi.class);
        api.getVipGatherInfo(userId).enqueue(new Callback<UserVipGatherInfoResponse>() {
            @Override
            public void onResponse(Call<UserVipGatherInfoResponse> call, Response<UserVipGatherInfoResponse> response) {
                UserVipGatherInfoResponse body = response.body();
                if (body != null) {
                    UserVipGatherInfo data = body.getData();
                    if (data != null) {
                        data.getFreeTimesUser();
                        data.getLiveExperience();
                        if (data.getVipUser() != null) {
                            isVip = true;
                            // Only the flag for the branch taken is written, so after a switch
                            // between VIP and non-VIP the other flag keeps its older value.
                            vipCanCreate = data.isCreateRoom();
                        } else {
                            isVip = false;
                            isNoVipCanCreate = data.isCreateRoom();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<UserVipGatherInfoResponse> call, Throwable t) {
            }
        });

    }


    private int currentPage = 1;

    private void getLiveListRequest(Integer page, boolean isRefresh, LiveListBean lastBean) {
    }

    /**
     * A failed refresh just stops the spinner, while a failed load-more shows an error footer with
     * code -1 and a request-failed message.
     */
    private void setErrorRequest(boolean isRefresh) {
        if (isRefresh) {
            refreshLayout.setRefreshing(false);
        } else {
            liveRecycler.loadMoreError(-1, "请求失败");
        }
    }

    /**
     * Hands the checks and the creation step to the RoomNavigator singleton, passing the stored
     * userId.
     */
    private void getLearnTimeState() {
        RoomNavigator roomNavigator = RoomNavigator.INSTANCE;
        roomNavigator.checkAndCreateRoom(this, userId);
    }

    private void showCreateDialog() {
        JumpToBuyVipDialog jumpToBuyVipDialog = new JumpToBuyVipDialog();
        jumpToBuyVipDialog.setTitle("创建房间");
        jumpToBuyVipDialog.setMessage("您还不是VIP会员，请充值");
        jumpToBuyVipDialog.setListener(new JumpToBuyVipDialog.BuyVipListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onBuy() {
                // Tapping buy only records an analytics event; no other action is taken here.
                MobclickAgent.onEvent(LearnRoomActivity.this, "LIVE_VIP_B");
            }
        });
        jumpToBuyVipDialog.show(getSupportFragmentManager(), "JumpToBuyVipDialog");
    }
}
