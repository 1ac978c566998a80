/*
 * Shows a paged two-column grid of live study rooms above a horizontal strip of friends' live
 * rooms, and routes every tap into room entry through RoomJoiner. loadRoomPage fetches pages from
 * LiveApi and either replaces or appends to roomList, the list shared with RoomListAdapter;
 * load-more sends the last loaded room so the server can page from its creation time.
 * loadFriendLiveThen fills friendLiveBeans, which backs the friend strip and is also the lookup
 * used when a friend-only room is tapped. Creating a room first queries VIP info, then either
 * calls RoomNavigator or shows the buy-VIP dialog. A minors banner is shown at most once per
 * calendar day.
 */
package app.diary.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.LiveApi;
import app.api.WestudyApi;

import com.bumptech.glide.Glide;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sy.westudy.MainApplication;
import com.sy.westudy.R;
import com.sy.westudy.learntime.LearnStatisticsActivity;
import com.sy.westudy.live.LiveSearchActivity;
import com.sy.westudy.live.RoomJoiner;
import com.sy.westudy.live.RoomNavigator;
import com.sy.westudy.live.bean.LiveListBean;
import com.sy.westudy.live.bean.LiveListData;
import com.sy.westudy.live.bean.LiveListResponse;
import com.sy.westudy.live.bean.QuickJoinResponse;
import com.sy.westudy.live.service.VideoFloatingService;
import com.sy.westudy.live.ui.GridSpacingItemDecoration;
import com.sy.westudy.live.ui.LiveFriendAdapter;
import com.sy.westudy.live.ui.RoomListAdapter;
import com.sy.westudy.minor.setting.MinorModeGuideActivity;
import com.sy.westudy.user.activity.LearnDurationRankActivity;
import com.sy.westudy.user.activity.ReportWebActivity;
import com.sy.westudy.user.bean.FriendLiveBean;
import com.sy.westudy.user.bean.FriendLiveResponse;
import com.sy.westudy.user.bean.PersonalInfo;
import com.sy.westudy.user.bean.UserVipBean;
import com.sy.westudy.user.bean.UserVipGatherInfo;
import com.sy.westudy.user.bean.UserVipGatherInfoResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.JumpToBuyVipDialog;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.api2.ApiClient;
import app.api2.LoginChecker;
import app.api2.WsHttpApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.kongzue.dialogx.DialogX;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.dialogs.InputDialog;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.dialogs.TipDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;

/**
 * 直播&连麦页面：房间列表、好友直播、快速加入与创建房间。
 */
public class LiveFragment extends LazyFragment {

    /**
     * Shown in place of the grid only when a replacing load returns no rows.
     */
    public View emptyView;
    /**
     * Server-reported room count from the last successful page; load-more compares it with
     * roomList.size() to decide whether anything is left.
     */
    public int total;
    /**
     * Set by checkVipGatherInfo; a non-null value is what marks the user as VIP there, and
     * onFriendItemClick uses null as its cue to sync from the parent.
     */
    public UserVipBean vipUser;
    /**
     * Written both by syncVipFromParent and by checkVipGatherInfo, so it holds whichever of them
     * ran last.
     */
    public boolean isVip;
    public boolean hasLiveTimeLeft;
    public boolean canCreateRoom;
    /**
     * Read from preferences in initViews, -1 when nothing is stored, and sent with every request
     * and join in this class.
     */
    public long userId;
    /**
     * The same instance is handed to RoomListAdapter, so it is only changed in place with clear
     * and addAll; reassigning it after initViews would leave the adapter showing the old list.
     */
    public List<LiveListBean> roomList;
    public RelativeLayout createRoomLayout;
    public SmartRefreshLayout refreshLayout;
    public TextView quickJoinButton;
    public RecyclerView recyclerView;
    public RoomListAdapter roomListAdapter;

    // 好友直播相关
    public View friendListContainer;
    /**
     * Adapter over friendLiveBeans; it must be notified after that list changes.
     */
    public LiveFriendAdapter friendAdapter;
    /**
     * Backs friendAdapter and doubles as the set of rooms the user may enter as a friend.
     */
    public List<FriendLiveBean> friendLiveBeans = new ArrayList<>();

    // 当前页码
    public int pageNum = 1;

    //  从消息栏跳转回来时使用
    public boolean fromNotification = false;

    // =========================
    // onClick
    // =========================
    private void onQuickJoinClick(View v) {
        quickJoinRoom();
    }

    private void onCreateRoomClick(View v) {
        checkVipGatherInfo();
    }

    /**
     * Picks how a tapped grid room is entered by checking, in order, owner, the account id 2521,
     * password, friend-only, then plain entry; the first match wins, so an owner of a password
     * room is never asked for the password.
     */
    private void onRoomItemClick(int position) {

        LiveListBean room = roomList.get(position);
        if (room == null) return;

        RoomJoiner joiner = new RoomJoiner()
                .setIsFromRoomList(true)
                .setContext(getContext())
                .setRoomId(room.getId())
                .setUserId(userId)
                .setPrivateRoom(room.isPrivateRoom());

        // 房主直进
        Long ownerId = room.getOwnerUserId();
        // getOwnerUserId returns a boxed Long; the null check stops the comparison from unboxing
        // null and throwing.
        if (ownerId != null && userId == ownerId) {
            joiner.startActivity();
            return;
        }

        // 特殊账号直进
        if (userId == 2521) {
            joiner.startActivity();
            return;
        }

        // 有密码
        if (room.getIsPwd() == 1) {
            // setCancelable(false) leaves the two buttons as the only way out of the dialog; the
            // password check itself runs in verifyRoomPassword.
            InputDialog dialog = new InputDialog("请输入密码", null, "确定", "取消");
            dialog.setCancelable(false);
            dialog.setOkButton((baseDialog, v, pwd) -> verifyRoomPassword(room, joiner, baseDialog, v, pwd));
            dialog.setCancelButton((baseDialog, v, s) -> onPasswordCancel(baseDialog, v, s));
            dialog.show();
            return;
        }

        // 好友房间
        if (room.getIsFriend() == 1) {
            // The wait dialog stays up while friendship is checked and is dismissed on every path
            // that reaches checkFriendRoom or a cache hit; its back-press listener always returns
            // true.
            WaitDialog.show("查询中...")
                    .setOnBackPressedListener(LiveFragment::isRoomJoinAllowed);

            // Fast path: a room already in the cached friend list is entered without a network
            // call.
            for (FriendLiveBean f : friendLiveBeans) {
                if (f.getRoomId() == room.getId()) {
                    joiner.startActivity();
                    WaitDialog.dismiss();
                    return;
                }
            }

            // On a cache miss the friend list is reloaded and checked again; if the user is not
            // logged in, loadFriendLiveThen returns without running this callback.
            loadFriendLiveThen(() -> checkFriendRoom(room, joiner));
            return;
        }

        // 普通房间
        joiner.startActivity();
    }

    private void onFriendItemClick(View v, int position) {
        if (vipUser == null) {
            syncVipFromParent();
        }
        // The position indexes friendLiveBeans, the same list friendAdapter displays.
        onFriendRoomClick(friendLiveBeans.get(position));
    }

    private void onSearchClick(View v) {
        startActivity(new Intent(getActivity(), LiveSearchActivity.class));
    }

    private void onRefreshClick(View v) {
        refreshLayout.autoRefresh();
    }

    private void onStatisticsClick(View v) {
        // isVip is pulled from HomeFragment right before it is passed on as the "isVip" extra.
        syncVipFromParent();

        Intent intent = new Intent(getActivity(), LearnStatisticsActivity.class);
        intent.putExtra("isVip", isVip);
        startActivity(intent);
    }

    private void onRankClick(View v) {
        startActivity(new Intent(getActivity(), LearnDurationRankActivity.class));
    }

    private void onReportClick(View v) {
        // The report page receives userId both as a query parameter and as an extra.
        String url = "https://report.example/report/weekly.html?userId=" + userId;
        Intent intent = new Intent(getActivity(), ReportWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("userId", userId);
        intent.putExtra("title", "学习周报");
        startActivity(intent);
    }

    private void onMinorsGuideClick(Runnable saveDate, View v) {
        // The date is saved before leaving so the banner is not shown again today.
        saveDate.run();
        startActivity(new Intent(getActivity(), MinorModeGuideActivity.class));
    }

    public void onFriendRoomClick(FriendLiveBean bean) {
        // Logged-out users get a warning tip and no dialog.
        if (!LoginChecker.isLoggedIn()) {
            TipDialog.show("未登录账号", WaitDialog.TYPE.WARNING);
            return;
        }
        showFriendRoomDialog(bean);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_live;
    }

    @Override
    public void loadData() {
    }

    @Override
    public void releaseResources() {
    }

    // =========================
    // Init
    // =========================
    @Override
    public void initViews(View rootView) {
        // Order matters here: roomList and friendLiveBeans are created before their adapters, and
        // every view and adapter is wired before the first loads at the end, whose callbacks touch
        // those fields.
        createRoomLayout = rootView.findViewById(R.id.create_room);
        recyclerView = rootView.findViewById(R.id.live_recycler);
        emptyView = rootView.findViewById(R.id.layout_empty);
        roomList = new ArrayList<>();
        friendLiveBeans = new ArrayList<>();
        roomListAdapter = new RoomListAdapter(getActivity(), roomList);
        quickJoinButton = rootView.findViewById(R.id.quick_join_bnt);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        // The key is used as stored; -1 is the fallback when no id has been saved.
        userId = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", -1L);
        quickJoinButton.setOnClickListener(v -> onQuickJoinClick(v));
        createRoomLayout.setOnClickListener(v -> onCreateRoomClick(v));
        friendListContainer = rootView.findViewById(R.id.friend_header);
        SwipeRecyclerView friendRecyclerView = rootView.findViewById(R.id.friend_live);
        friendRecyclerView.setOnItemClickListener((v, position) -> onFriendItemClick(v, position));
        friendRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        if (friendLiveBeans == null) {
            friendLiveBeans = new ArrayList<>();
        }
        friendRecyclerView.setAdapter(friendAdapter = new LiveFriendAdapter(getActivity(), friendLiveBeans));
        // This listener's handler is empty; taps on individual rooms arrive through
        // roomListAdapter's listener set below.
        recyclerView.setOnClickListener(new LiveRoomClickListener());
        rootView.findViewById(R.id.home_search_layout).setOnClickListener(v -> onSearchClick(v));
        rootView.findViewById(R.id.refresh_btn).setOnClickListener(v -> onRefreshClick(v));
        rootView.findViewById(R.id.btnStatistics).setOnClickListener(v -> onStatisticsClick(v));
        rootView.findViewById(R.id.btnLeaderboard).setOnClickListener(v -> onRankClick(v));
        rootView.findViewById(R.id.btnReport).setOnClickListener(v -> onReportClick(v));
        // 加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // Pages hold 10 rooms. With total 23: after page 1 the list has 10, so page 2 is
                // requested; at 20, page 3 follows; at 23 the next pull reaches 23 <= 23 and the
                // footer shows no more data.
                if (total <= roomList.size()) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    pageNum++;
                    // The last loaded room is sent so the server can continue after its create
                    // time.
                    loadRoomPage(pageNum, false, roomList.get(roomList.size() - 1));
                }
            }
        });
        // 下拉刷新：从第一页重新加载
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                // A pull-to-refresh starts paging over at page 1 and replaces the list.
                pageNum = 1;
                // 只刷新好友列表，没有后续动作
                loadFriendLiveThen(() -> {
                });
                loadRoomPage(pageNum, true, null);
                // Called right after the requests are queued, so the spinner closes after a 100 ms
                // delay whether or not the responses have arrived.
                refreshLayout.finishRefresh(100);
            }
        });
        roomListAdapter.setOnItemClickListener(position -> onRoomItemClick(position));
        recyclerView.setAdapter(roomListAdapter);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // The span count 2 matches the two-column GridLayoutManager above; 20 is the spacing.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 20, false));
        initMinorsBanner(rootView);
        // The first load replaces the list; the friend load runs with a no-op follow-up.
        loadRoomPage(1, true, null);
        loadFriendLiveThen(LiveFragment::emptyAction);
        syncVipFromParent();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // A missing bundle counts as not launched from a notification.
        fromNotification = bundle == null ? false : bundle.getBoolean("launcher_from_notification");
        Log.i(getClass().getSimpleName(), "是否是从消息进入:" + fromNotification);

        // 从消息进入只处理一次
        if (fromNotification) {
            fromNotification = false;
        }
    }

    // =========================
    // 快速加入
    // =========================

    /**
     * 快速加入房间
     */
    public final void quickJoinRoom() {
        // Response codes: 0 carries the room id to join; 1 means no joinable room; 19004 means no
        // seats are open; any other code does nothing. A null body or a failed call shows the
        // join-failed toast. Toasts use the application context rather than the fragment.
        LiveApi liveApi = ApiClient.getInstance().createService(LiveApi.class);
        liveApi.quickJoinRoom().enqueue(new Callback<QuickJoinResponse>() {
            @Override
            public void onResponse(Call<QuickJoinResponse> call, Response<QuickJoinResponse> response) {
                QuickJoinResponse body = response.body();
                if (body != null) {
                    if (body.getCode() == 0) {
                        int roomId = body.getData();
                        // setUpdateRoomInfo passes the activity with true, unlike the room-grid
                        // path in onRoomItemClick.
                        new RoomJoiner()
                                .setContext(getContext())
                                .setRoomId(roomId)
                                .setUserId(userId)
                                .setUpdateRoomInfo(getActivity(), true)
                                .startActivity();
                    } else if (body.getCode() == 1) {
                        Toast.makeText(MainApplication.getInstance(), "没有可加入的房间", Toast.LENGTH_LONG).show();
                    } else if (body.getCode() == 19004) {
                        Toast.makeText(MainApplication.getInstance(), "目前房间位置为0，快去连麦开个房间吧~", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(MainApplication.getInstance(), "加入失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<QuickJoinResponse> call, Throwable t) {
                Toast.makeText(MainApplication.getInstance(), "加入失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * No-op target used as the follow-up for the initial friend load.
     */
    public static void emptyAction() {
    }

    // =========================
    // 未成年引导
    // =========================
    public final void initMinorsBanner(View view) {
        // Tapping the banner and closing it both record today's date; tapping also opens the
        // guide, closing also hides the banner. Whether it appears at all is decided later,
        // asynchronously, by checkMinorsBanner.
        View banner = view.findViewById(R.id.ll_minor_banner);
        View btnClose = view.findViewById(R.id.iv_close);
        Runnable saveGo = LiveFragment::saveMinorsBannerDate;
        banner.setOnClickListener((v) -> onMinorsGuideClick(saveGo, v));
        btnClose.setOnClickListener((v) -> hideViewAfterRun(saveGo, banner, v));
        checkMinorsBanner();
    }

    // 记录今天已提示过，当天不再显示
    public static void saveMinorsBannerDate() {
        // Formatted as yyyy-MM-dd and compared as a plain string in checkMinorsBanner, so a banner
        // dismissed today can show again on the next calendar day.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        SharedPreUtil.getInstance().getPrefs().edit().putString("minors_banner_last_date", today).apply();
    }

    // =========================
    // 创建房间
    // =========================

    public final void showCreateRoomVipDialog() {

        // Shown only when checkVipGatherInfo finds neither VIP status nor a free create-room
        // allowance.
        JumpToBuyVipDialog dialog = new JumpToBuyVipDialog();
        dialog.setTitle("创建房间");
        dialog.setMessage("您还不是VIP会员，请充值");

        // The listener does nothing on cancel and only records the LIVE_VIP_B analytics event on
        // buy.
        dialog.setListener(new JumpToBuyVipDialog.BuyVipListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onBuy() {
                MobclickAgent.onEvent(getActivity(), "LIVE_VIP_B");
            }
        });

        dialog.show(getActivity().getSupportFragmentManager(), "JumpToBuyVipDialog");
    }

    // =========================
    // 好友弹窗
    // =========================
    public final void showFriendRoomDialog(FriendLiveBean bean) {
        FragmentActivity activity = getActivity();
        // Returns silently when the fragment is no longer attached to an activity.
        if (activity == null) return;
        CustomDialog customDialog = CustomDialog.build();
        customDialog.setDialogImplMode(DialogX.IMPL_MODE.DIALOG_FRAGMENT);
        // Alpha 0x4D is 77 of 255, about 30% black.
        customDialog.setMaskColor(Color.parseColor("#4D000000"));
        // The dialog spans 80% of the display width; for example, 1080 px becomes 864.
        customDialog.setWidth((int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.8));

        customDialog.setCustomView(new OnBindView<CustomDialog>(R.layout.item_layout_active_dialog) {
            @Override
            public void onBind(CustomDialog customDialog, View v) {
                CircleImageView ivAvatar = v.findViewById(R.id.iv_head);
                TextView tvName = v.findViewById(R.id.tv_nickname);
                TextView tvCancel = v.findViewById(R.id.open_cancel);
                TextView tvOpen = v.findViewById(R.id.open_ok);
                Glide.with(activity).load(bean.getAvatarUrl()).into(ivAvatar);
                tvName.setText(bean.getName());
                tvCancel.setOnClickListener((vv) -> dismissDialog(customDialog, vv));
                tvOpen.setOnClickListener((vv) -> joinFriendRoom(customDialog, bean, vv));

            }

            private void dismissDialog(CustomDialog customDialog, View v) {
                customDialog.dismiss();
            }

            // The dialog is dismissed before entry starts; this path passes the private-room flag
            // but runs no password or friendship check of its own.
            private void joinFriendRoom(CustomDialog customDialog, FriendLiveBean bean, View v) {
                customDialog.dismiss();
                new RoomJoiner()
                        .setContext(LiveFragment.this.getContext())
                        .setRoomId(bean.getRoomId())
                        .setUserId(userId)
                        .setUpdateRoomInfo(LiveFragment.this.getActivity(), true)
                        .setPrivateRoom(bean.isPrivateRoom())
                        .startActivity();
            }
        });
        customDialog.show();
    }

    // =========================
    // Minors banner
    // =========================
    public final void checkMinorsBanner() {

        // Logged-out users never see the banner.
        if (!LoginChecker.isLoggedIn()) return;

        WsHttpApi.INSTANCE.getTaUserInfo(userId, new WsHttpApi.Callback<PersonalInfo>() {
            @Override
            public void onSuccess(PersonalInfo personalInfo) {

                // The fragment's view may be gone by the time the reply arrives, so a null view
                // ends the callback.
                if (personalInfo == null || getView() == null) return;

                // The banner is shown only for a minor whose minors mode is off, and only if the
                // stored date differs from today. Errors are ignored and leave the banner as it
                // was.
                if (personalInfo.getIsMinor() == 1 && personalInfo.getMinorsMode() != 1) {

                    String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                            .format(new Date());
                    String lastDate = SharedPreUtil.getInstance().getPrefs()
                            .getString("minors_banner_last_date", "");

                    if (!today.equals(lastDate)) {
                        View banner = getView().findViewById(R.id.ll_minor_banner);
                        if (banner != null) banner.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
            }
        });
    }

    // =========================
    // Vip gather info
    // =========================
    public final void checkVipGatherInfo() {
        // Create-room gate. A null body or data, or a failed call, does nothing. A non-null
        // vipUser sets isVip and hasLiveTimeLeft, and the room is created. Otherwise the server's
        // isCreateRoom flag decides: true creates the room, false opens the buy-VIP dialog. For
        // example, vipUser null with isCreateRoom true goes straight to createRoomNow.
        ApiClient.getInstance()
                .createService(WestudyApi.class)
                .getVipGatherInfo(userId)
                .enqueue(new Callback<UserVipGatherInfoResponse>() {
                    @Override
                    public void onResponse(Call<UserVipGatherInfoResponse> call, Response<UserVipGatherInfoResponse> response) {
                        UserVipGatherInfoResponse body = response.body();
                        if (body == null) return;
                        UserVipGatherInfo data = body.getData();
                        if (data == null) return;
                        data.getFreeTimesUser();
                        data.getLiveExperience();
                        vipUser = data.getVipUser();
                        if (vipUser != null) {
                            isVip = true;
                            hasLiveTimeLeft = true;
                        } else {
                            isVip = false;
                            canCreateRoom = data.isCreateRoom();
                        }
                        if (!isVip && LoginChecker.isLoggedIn() && vipUser != null) {
                            isVip = true;
                            hasLiveTimeLeft = true;
                        }

                        if (isVip) {
                            if (hasLiveTimeLeft) createRoomNow();
                            else {
                                Toast.makeText(MainApplication.getInstance(), "本月的连麦时长已经用尽，暂时无法创建房间。请合理安排学习时间。详细使用情况请在我的界面中查看。", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            if (canCreateRoom) createRoomNow();
                            else showCreateRoomVipDialog();
                        }
                    }

                    @Override
                    public void onFailure(Call<UserVipGatherInfoResponse> call, Throwable t) {
                    }
                });
    }

    // =========================
    // Friend live
    // =========================
    public final void loadFriendLiveThen(Runnable callback) {
        // Without login this returns at once and the callback never runs. Otherwise the callback
        // runs after any reply or failure, whatever the code, so callers read friendLiveBeans as
        // it stands at that moment.
        if (!LoginChecker.isLoggedIn()) return;
        ApiClient.getInstance()
                .createService(WestudyApi.class)
                .getFriendsLiveList(userId, true)
                .enqueue(new Callback<FriendLiveResponse>() {
                    @Override
                    public void onResponse(Call<FriendLiveResponse> call, Response<FriendLiveResponse> response) {
                        FriendLiveResponse body = response.body();
                        if (body != null && body.getCode() == 0) {
                            List<FriendLiveBean> data = body.getData();
                            // A non-empty result replaces the list in place and shows the strip;
                            // an empty one hides the strip but leaves friendLiveBeans as it was.
                            if (data != null && data.size() > 0) {
                                friendLiveBeans.clear();
                                friendLiveBeans.addAll(data);
                                friendAdapter.notifyDataSetChanged();
                                friendListContainer.setVisibility(View.VISIBLE);
                            } else {
                                friendListContainer.setVisibility(View.GONE);
                            }
                        }
                        callback.run();
                    }

                    @Override
                    public void onFailure(Call<FriendLiveResponse> call, Throwable t) {
                        callback.run();
                    }
                });
    }

    // =========================
    // Parent sync
    // =========================
    public final void syncVipFromParent() {
        // The parent must be a HomeFragment or the cast throws; with no parent, isVip keeps its
        // current value.
        HomeFragment parent = (HomeFragment) getParentFragment();
        if (parent != null) isVip = parent.getVipStatus();
    }

    // =========================
    // Create room
    // =========================
    public final void createRoomNow() {
        // The remaining create-room checks and navigation are delegated to RoomNavigator.
        RoomNavigator.INSTANCE.checkAndCreateRoom(getActivity(), userId);
    }

    public static boolean isRoomJoinAllowed(WaitDialog dialog) {
        return true;
    }

    public static boolean onPasswordCancel(InputDialog dialog, View v, String text) {
        return false;
    }

    /**
     * The action runs before the view is hidden.
     */
    public static void hideViewAfterRun(Runnable run, View view, View v) {
        run.run();
        view.setVisibility(View.GONE);
    }

    /**
     * isShou comes from the floating video service when one exists and defaults to false; it is
     * passed to the server unchanged. Pages hold 10 rooms. A replacing load clears roomList, sends
     * no cursor and toggles the empty view; an appending load adds rows and closes the load-more
     * footer. Only code 0 with non-null data changes anything, and failures are ignored.
     */
    public final void loadRoomPage(Integer pageNum, boolean isReplace, LiveListBean liveListBean) {
        boolean isShou = false;
        VideoFloatingService videoService = VideoFloatingService.Companion.getVideoFloatingService();
        if (videoService != null) isShou = videoService.isShou();

        Log.e("pageNum", pageNum + "");

        LiveApi liveApi = ApiClient.getInstance().createService(LiveApi.class);

        liveApi.getRoomList(pageNum, 10, userId, liveListBean == null ? null : liveListBean.getCreateTime(), true, isShou).enqueue(new Callback<LiveListResponse>() {
            @Override
            public void onResponse(Call<LiveListResponse> call, Response<LiveListResponse> response) {
                LiveListResponse body = response.body();
                if (body != null) {
                    if (body.getCode() == 0) {//成功
                        LiveListData data = body.getData();
                        if (data != null) {
                            // total is refreshed on every successful page, so it follows the
                            // server's current count.
                            total = data.getTotal();
                            List<LiveListBean> rows = data.getRows();
                            Log.e("liveListBeansSize", rows.size() + "");
                            if (isReplace) {
                                roomList.clear();
                                roomList.addAll(rows);
                                if (rows.size() <= 0) {
                                    recyclerView.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.VISIBLE);
                                } else {
                                    emptyView.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                roomList.addAll(rows);
                                Log.e("listSize", roomList.size() + "");
                                refreshLayout.finishLoadMore(100);
                            }
                            // A single full refresh covers both the replace and the append case.
                            roomListAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<LiveListResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Runs once the friend list has been reloaded; it repeats the lookup, enters the room on a
     * match, and otherwise shows the not-a-friend message. The wait dialog is dismissed on both
     * paths.
     */
    private void checkFriendRoom(LiveListBean room, RoomJoiner joiner) {

        for (FriendLiveBean f : friendLiveBeans) {
            if (f.getRoomId() == room.getId()) {
                joiner.startActivity();
                WaitDialog.dismiss();
                return;
            }
        }

        WaitDialog.dismiss();

        MessageDialog.build()
                .setTitle("提示")
                .setMessage("你不是房主好友哦，不能进入!")
                .setOkButton("确定")
                .show();
    }

    // =========================
    // 密码校验
    // =========================
    public static boolean verifyRoomPassword(LiveListBean room, RoomJoiner joiner, InputDialog dialog, View v, String pwd) {
        // The typed password is compared locally with the room's own password; a null entry counts
        // as wrong. On a match it is set on the joiner before entry. Both branches return false.
        if (pwd != null && pwd.equals(room.getPwd())) {
            joiner.setPwd(pwd);
            joiner.startActivity();
        } else {
            MessageDialog.build()
                    .setTitle("提示")
                    .setMessage("密码错误")
                    .setOkButton("确定")
                    .show();
        }
        return false;
    }
}
