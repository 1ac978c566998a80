/*
 * Shows a two-column, paged grid of live rooms above a horizontal strip of friends' live rooms,
 * and routes taps to room joining, search, learning statistics and a password-disable dialog.
 * initViews wires every view and listener, then starts the first room page, the friend list and a
 * VIP sync. Refresh and load-more go back through loadLiveListPage and loadFriendLives, whose
 * Retrofit callbacks refill liveList and friendLives in place, and the two adapters share those
 * lists by reference. Paging state lives in pageNum and liveTotal. Each later page is requested
 * with the createTime of the last loaded room as a cursor. joinRoomAt checks ownership, password
 * and friendship before a RoomJoiner opens a room.
 */
package app.diary;

import app.api.LiveApi;
import app.api.WestudyApi;
import app.api2.ApiClient;
import app.api2.LoginChecker;
import aspect.AspectRuntime;
import app.diary.ui.LazyFragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sy.westudy.R;
import com.sy.westudy.learntime.LearnStatisticsActivity;
import com.sy.westudy.live.LiveSearchActivity;
import com.sy.westudy.live.RoomJoiner;
import com.sy.westudy.live.bean.LiveListBean;
import com.sy.westudy.live.bean.LiveListData;
import com.sy.westudy.live.bean.LiveListResponse;
import com.sy.westudy.live.service.VideoFloatingService;
import com.sy.westudy.live.ui.GridSpacingItemDecoration;
import com.sy.westudy.live.ui.LiveFriendAdapter;
import com.sy.westudy.live.ui.RoomListAdapter;
import com.sy.westudy.minor.setting.MinorModePasswordActivity;
import com.sy.westudy.user.bean.FriendLiveBean;
import com.sy.westudy.user.bean.FriendLiveResponse;
import com.sy.westudy.user.bean.UserVipBean;
import com.sy.westudy.utils.SharedPreUtil;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.kongzue.dialogx.DialogX;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.dialogs.InputDialog;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.dialogs.TipDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;

public class MinorModeLiveFragment extends LazyFragment {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Rows shown by roomAdapter. The list is created once in initViews and afterwards only cleared
     * or appended, because the adapter keeps this same instance.
     */
    private List<LiveListBean> liveList;
    private RoomListAdapter roomAdapter;
    /**
     * Read from the preference key pOCXx_uid in initViews, or -1 when the key is absent. It is
     * sent with every room and friend request and compared against room owners.
     */
    private long userId;
    /**
     * One-based index of the last requested room page. It is reset to 1 on pull-to-refresh and
     * incremented before each load-more.
     */
    private int pageNum = 1;
    /**
     * Total room count from the last successful page response. Load-more keeps requesting while
     * liveList holds fewer entries than this.
     */
    private int liveTotal;
    private View emptyView;
    private TextView tipText;
    private RelativeLayout headerLayout;
    private View friendEmptyView;
    private LiveFriendAdapter friendAdapter;
    /**
     * Friends' live rooms, shared by reference with friendAdapter and searched by roomId when a
     * friend-only room is joined.
     */
    private List<FriendLiveBean> friendLives = new ArrayList<>();

    private UserVipBean vipBean;
    /**
     * Last value copied from the parent HomeFragment by syncVipStatus. It stays false while no
     * parent has supplied one.
     */
    private boolean isVip;

    /**
     * 是否是从消息进入
     */
    private boolean launchedFromNotification = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_minor_home;
    }

    /**
     * Opens a dimmed custom dialog whose confirm button leads to the password screen. The view
     * argument comes from the header click and is not read.
     */
    private void showDisablePasswordDialog(View view) {
        WindowManager windowManager = requireActivity().getWindowManager();
        CustomDialog customDialog = CustomDialog.build();
        customDialog.setMaskColor(Color.parseColor("#6D000000"));
        Display display = windowManager.getDefaultDisplay();
        // Example: a display 1080 pixels wide gives a dialog 756 pixels wide, and the int cast
        // drops any fraction.
        customDialog.setWidth((int) (display.getWidth() * 0.7));
        customDialog.setCustomView(new DisablePasswordDialog(this, R.layout.input_dialog_confirm));
        customDialog.show(requireActivity());
    }

    private void onItemClick(View view, int position) {
        if (vipBean == null) {
            syncVipStatus();
        }
        // The position comes from friendRecyclerView's item click, so it indexes friendLives
        // directly.
        FriendLiveBean liveBean = friendLives.get(position);
        onFriendLiveClick(liveBean);
    }

    private void openSearch(View view) {
        startActivity(new Intent(getActivity(), LiveSearchActivity.class));
    }

    private void onHelpClick(View view) {
        // Starts the refresh layout's automatic refresh, which runs onRefresh and so reloads page
        // 1 and the friend list.
        refreshLayout.autoRefresh();
    }

    private void openLearnStatistics(View view) {
        // Synced first so the isVip extra passed to LearnStatisticsActivity carries the parent's
        // current value.
        syncVipStatus();
        Intent statisticsIntent = new Intent(getActivity(), LearnStatisticsActivity.class);
        statisticsIntent.putExtra("isVip", isVip);
        startActivity(statisticsIntent);
    }

    /**
     * Binds the disable-password dialog layout. Being static, it reaches the fragment only through
     * the reference given to its constructor.
     */
    static class DisablePasswordDialog extends OnBindView<CustomDialog> {
        private final MinorModeLiveFragment fragment;

        DisablePasswordDialog(MinorModeLiveFragment fragment, int resId) {
            super(resId);
            this.fragment = fragment;
        }

        @Override
        public void onBind(CustomDialog dialog, View v) {
            // Each listener captures the dialog being bound, so its button dismisses that same
            // instance.
            v.findViewById(R.id.dialog_cancel).setOnClickListener(v1 -> MinorModeLiveFragment.DisablePasswordDialog.onCancelClick(dialog, v1));
            v.findViewById(R.id.tv_confirm).setOnClickListener(v1 -> MinorModeLiveFragment.DisablePasswordDialog.this.onConfirmClick(dialog, v1));
        }

        private static void onCancelClick(CustomDialog dialog, View v) {
            dialog.dismiss();
        }

        /**
         * Dismisses the dialog, then launches MinorModePasswordActivity through the fragment.
         * requireActivity throws if the fragment is no longer attached.
         */
        private void onConfirmClick(CustomDialog dialog, View v) {
            dialog.dismiss();
            Intent intent = new Intent(fragment.requireActivity(), MinorModePasswordActivity.class);
            intent.putExtra("passwordType", "disable");
            fragment.startActivity(intent);
        }
    }

    @Override
    public void initViews(View view) {
        headerLayout = view.findViewById(R.id.headerLayout);
        recyclerView = view.findViewById(R.id.rv_room_info);
        emptyView = view.findViewById(R.id.ll_live_empty);
        // The lists are created before their adapters so that each adapter holds the instance
        // later callbacks clear and refill.
        liveList = new ArrayList<>();
        friendLives = new ArrayList<>();
        roomAdapter = new RoomListAdapter(getActivity(), liveList);
        tipText = view.findViewById(R.id.tv_current_tip);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        // Falls back to -1 when no user id was stored.
        userId = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", -1);
        tipText.setVisibility(View.GONE);

        // Tapping the header opens the disable-password confirmation dialog.
        headerLayout.setOnClickListener(MinorModeLiveFragment.this::showDisablePasswordDialog);
        friendEmptyView = view.findViewById(R.id.ll_current_empty);
        SwipeRecyclerView friendRecyclerView = view.findViewById(R.id.friend_recycler);
        friendRecyclerView.setOnItemClickListener((itemView, adapterPosition) -> onItemClick(itemView, adapterPosition));
        friendRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        if (friendLives == null) {
            friendLives = new ArrayList<>();
        }
        friendAdapter = new LiveFriendAdapter(getActivity(), friendLives);
        friendRecyclerView.setAdapter(friendAdapter);
        // Taps on the grid view itself go through LiveClickListener and its around advice. This is
        // separate from roomAdapter's per-item listener.
        recyclerView.setOnClickListener(new LiveClickListener(this));
        View searchBtn = view.findViewById(R.id.rl_search_live);
        searchBtn.setOnClickListener(v -> MinorModeLiveFragment.this.openSearch(v));

        View helpBtn = view.findViewById(R.id.rl_practice);
        helpBtn.setOnClickListener(v -> MinorModeLiveFragment.this.onHelpClick(v));

        View learnStatisticsBtn = view.findViewById(R.id.statistics);
        learnStatisticsBtn.setOnClickListener(v -> MinorModeLiveFragment.this.openLearnStatistics(v));

        View returnFrg = view.findViewById(R.id.return_frg);
        returnFrg.setVisibility(View.GONE);

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                MinorModeLiveFragment parent = MinorModeLiveFragment.this;
                // Example: with liveTotal 25 and 20 rows loaded, this requests page 3 using the
                // 20th row's createTime. Once 25 rows are loaded, the footer switches to
                // no-more-data.
                if (parent.liveTotal > parent.liveList.size()) {
                    parent.pageNum++;
                    parent.loadLiveListPage(parent.pageNum, false, parent.liveList.get(parent.liveList.size() - 1));
                } else {
                    parent.refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout ignored) {
                // Resets paging so the first load-more after this refresh asks for page 2.
                pageNum = 1;
                // Nothing has to follow the friend reload here, so its completion callback is
                // empty.
                loadFriendLives(() -> {

                });
                loadLiveListPage(pageNum, true, null);
                // Closes the header after a 100 ms delay without waiting for either network
                // response. The lists update whenever the callbacks arrive.
                refreshLayout.finishRefresh(100);
            }
        });
        // Per-item taps reported by roomAdapter go to joinRoomAt with the row position.
        roomAdapter.setOnItemClickListener(position -> joinRoomAt(position));

        recyclerView.setAdapter(roomAdapter);
        // The span count of 2 is repeated in the spacing decoration, so both must change together.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 20, false));
        // Initial load: page 1 with no cursor, replacing the list.
        loadLiveListPage(1, true, null);
        loadFriendLives(() -> {

        });
        syncVipStatus();
    }

    /**
     * Fetches friends' live rooms and runs runnable exactly once when done. It runs immediately
     * when logged out, after a response whatever its code, or after a failure. Callers can
     * therefore use it as a completion hook, as joinRoomAt does to recheck friendship.
     */
    private void loadFriendLives(Runnable runnable) {
        if (!LoginChecker.isLoggedIn()) {
            runnable.run();
            return;
        }
        ApiClient.getInstance()
                .createService(WestudyApi.class)
                .getFriendsLiveList(userId, true)
                .enqueue(new Callback<FriendLiveResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<FriendLiveResponse> call, @NonNull Response<FriendLiveResponse> response) {
                        FriendLiveResponse friendLiveResponse = response.body();
                        // Only a body with code 0 changes state. A null body or any other code
                        // leaves friendLives as it was, but still reaches the runnable.
                        if (friendLiveResponse != null && friendLiveResponse.getCode() == 0) {
                            List<FriendLiveBean> beans = friendLiveResponse.getData();
                            // The list is refilled in place so that friendAdapter, which holds
                            // this instance, shows the new rows after notifyDataSetChanged. A null
                            // or empty data list keeps the previous entries.
                            if (beans != null && beans.size() > 0) {
                                friendLives.clear();
                                friendLives.addAll(beans);
                                friendAdapter.notifyDataSetChanged();
                                friendEmptyView.setVisibility(View.VISIBLE);
                            } else {
                                friendEmptyView.setVisibility(View.GONE);
                            }
                        }
                        runnable.run();
                    }

                    @Override
                    public void onFailure(Call<FriendLiveResponse> call, Throwable t) {
                        runnable.run();
                    }
                });
    }

    /**
     * Copies the VIP flag from the parent fragment. The cast assumes any parent is a HomeFragment.
     * With no parent, isVip keeps its previous value.
     */
    private void syncVipStatus() {
        HomeFragment homeFragment_1 = (HomeFragment) getParentFragment();
        if (homeFragment_1 != null) {
            isVip = homeFragment_1.getVipStatus();
        }
    }


    /**
     * Chooses how to enter the room at a grid position, checking in this order: owner, the fixed
     * user id 2521, password-protected, friend-only, then open rooms. Every path ends in
     * roomJoiner.startActivity or in a message dialog.
     */
    private void joinRoomAt(int position) {
        LiveListBean bean = liveList.get(position);
        if (bean == null) {
            return;
        }
        // One joiner is prepared up front, so every branch, including the asynchronous ones,
        // launches with the same room, user and privacy settings.
        final RoomJoiner roomJoiner = new RoomJoiner()
                .setIsFromRoomList(true)
                .setContext(getContext())
                .setRoomId(bean.getId())
                .setUserId(this.userId)
                .setPrivateRoom(bean.isPrivateRoom());

        Long ownerUserId = bean.getOwnerUserId();
        // ownerUserId is a boxed Long that may be null, so it is checked before being unboxed for
        // the comparison. The owner enters without any password or friendship check.
        if (ownerUserId != null && userId == ownerUserId) {// 房主
            roomJoiner.startActivity();
        } else if (userId == 2521L) {
            roomJoiner.startActivity();
        } else if (bean.getIsPwd() == 1) {// 加密
            InputDialog dialog = new InputDialog("请输入密码", null, "确定", "取消");
            dialog.setCancelable(false)
                    .setOkButton((baseDialog, v, inputStr) -> {
                        // The typed text is compared with the password carried in the list bean.
                        // On a match it is also stored on the joiner before launch. A mismatch or
                        // null input shows an error dialog instead.
                        if (inputStr != null && inputStr.equals(bean.getPwd())) {
                            roomJoiner.setPwd(inputStr);
                            roomJoiner.startActivity();
                        } else {
                            MessageDialog.build().setTitle("提示")
                                    .setMessage("密码错误")
                                    .setOkButton("确定")
                                    .show();
                        }
                        return false;
                    })
                    .setCancelButton((baseDialog, v, inputStr) -> false)
                    .show();
        } else if (bean.getIsFriend() == 1) { // 仅房主好友可进入
            // Friend-only rooms: a wait dialog covers the check. The cached friendLives is
            // searched first by roomId, and only on a miss is the friend list reloaded.
            WaitDialog.show("查询中...")
                    .setOnBackPressedListener(baseDialog -> true);
            for (FriendLiveBean friend : friendLives) {
                if (friend.getRoomId() == bean.getId()) {
                    roomJoiner.startActivity();
                    WaitDialog.dismiss();
                    return;
                }
            }
            // This callback also runs after a failed request or when logged out. In those cases it
            // searches the unchanged cache and falls through to the not-a-friend message. The wait
            // dialog is dismissed on every path.
            loadFriendLives(() -> {
                for (FriendLiveBean friend : friendLives) {
                    if (friend.getRoomId() == bean.getId()) {
                        roomJoiner.startActivity();
                        WaitDialog.dismiss();
                        return;
                    }
                }

                WaitDialog.dismiss();
                MessageDialog.build().setTitle("提示")
                        .setMessage("你不是房主好友哦，不能进入!")
                        .setOkButton("确定")
                        .show();

            });
        } else {
            roomJoiner.startActivity();
        }
    }

    /**
     * Requests one page of 10 rooms. The createTime of lastLiveBean is sent as a cursor, or null
     * for a fresh load, along with the floating video service's isShou flag. clearList chooses
     * between replacing the list and appending to it.
     */
    void loadLiveListPage(Integer pageNum, boolean clearList, LiveListBean lastLiveBean) {
        VideoFloatingService videoService = VideoFloatingService.Companion.getVideoFloatingService();
        boolean isRoomInfoNotNull = false;
        // The service may not exist, in which case isRoomInfoNotNull stays false.
        if (videoService != null) {
            isRoomInfoNotNull = videoService.isShou();
        }
        Log.e("pageNum", "" + pageNum);
        ApiClient.getInstance()
                .createService(LiveApi.class)
                .getRoomList(pageNum, 10, userId, lastLiveBean == null ? null : lastLiveBean.getCreateTime(), true, isRoomInfoNotNull)
                .enqueue(new Callback<LiveListResponse>() {

                    @Override
                    public void onResponse(@NonNull Call<LiveListResponse> call, @NonNull Response<LiveListResponse> response) {
                        LiveListResponse liveListResponse = response.body();
                        if (liveListResponse != null && liveListResponse.getCode() == 0) {
                            LiveListData data = liveListResponse.getData();
                            if (data != null) {
                                // Updated from every successful page, so load-more stops once
                                // liveList reaches this count.
                                liveTotal = data.getTotal();
                                List<LiveListBean> liveListBeans = data.getRows();
                                Log.e("liveListBeansSize", "" + liveListBeans.size());
                                // A fresh load swaps in the new rows, and shows the empty view
                                // instead of the grid when there are none.
                                if (clearList) {
                                    liveList.clear();
                                    liveList.addAll(liveListBeans);
                                    if (liveListBeans.size() <= 0) {
                                        recyclerView.setVisibility(View.GONE);
                                        emptyView.setVisibility(View.VISIBLE);
                                    } else {
                                        emptyView.setVisibility(View.GONE);
                                        recyclerView.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // New rows follow the previous page, and finishLoadMore(100)
                                    // closes the footer after 100 ms.
                                    liveList.addAll(liveListBeans);
                                    Log.e("listSize", "" + liveList.size());
                                    refreshLayout.finishLoadMore(100);
                                }
                                // Needed because liveList is changed in place behind roomAdapter.
                                roomAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<LiveListResponse> call, Throwable t) {
                    }
                });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Missing arguments or a missing key give false. The flag is logged and then reset, so it
        // is always false once onCreate returns.
        launchedFromNotification = args != null && args.getBoolean("launcher_from_notification", false);
        Log.i(this.getClass().getSimpleName(), "是否是从消息进入:" + launchedFromNotification);
        if (launchedFromNotification) {
            launchedFromNotification = false;
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    public void releaseResources() {
    }

    public void onFriendLiveClick(FriendLiveBean friendLiveBean) {
        // Logged-out users see only a warning tip. Otherwise the confirmation dialog for the
        // friend's room opens.
        if (!LoginChecker.isLoggedIn()) {
            TipDialog.show("\u672a\u767b\u5f55\u8d26\u53f7", WaitDialog.TYPE.WARNING);
            return;
        }
        showFriendRoomDialog(friendLiveBean);
    }

    private void showFriendRoomDialog(FriendLiveBean friendLiveBean) {
        FragmentActivity activity = getActivity();
        // Returns without showing anything when the fragment is detached, because the dialog needs
        // the activity for its width and for Glide.
        if (activity == null) {
            return;
        }
        CustomDialog dialog = CustomDialog.build();
        dialog.setDialogImplMode(DialogX.IMPL_MODE.DIALOG_FRAGMENT);
        dialog.setMaskColor(Color.parseColor("#4D000000"));

        Display display = activity.getWindowManager().getDefaultDisplay();
        // Eighty percent of the display width, for example 864 pixels on a display 1080 pixels
        // wide.
        dialog.setWidth((int) (display.getWidth() * 0.8));

        OnBindView<CustomDialog> bindView = new OnBindView<CustomDialog>(R.layout.input_new_room_dialog) {
            @Override
            public void onBind(CustomDialog dialog, View v) {
                CircleImageView avatar = v.findViewById(R.id.iv_room_icon);
                TextView liveName = v.findViewById(R.id.tv_live_name);
                TextView cancelView = v.findViewById(R.id.btn_cancel);
                TextView okView = v.findViewById(R.id.btn_ok);
                Glide.with(activity)
                        .load(friendLiveBean.getAvatarUrl())
                        .into(avatar);
                liveName.setText(friendLiveBean.getName());
                cancelView.setOnClickListener(v1 -> dismissDialog(dialog, v1));
                // OK dismisses the dialog and joins the room, while cancel only dismisses.
                okView.setOnClickListener(v1 -> joinFriendRoom(dialog, friendLiveBean, v1));
            }

            // Joins by the friend's roomId with setUpdateRoomInfo enabled. Unlike joinRoomAt, it
            // makes no password or friendship check.
            private void joinFriendRoom(CustomDialog dialog, FriendLiveBean friendLiveBean, View view) {
                dialog.dismiss();
                new RoomJoiner()
                        .setContext(getContext())
                        .setRoomId(friendLiveBean.getRoomId())
                        .setUserId(userId)
                        .setUpdateRoomInfo(getActivity(), true)
                        .setPrivateRoom(friendLiveBean.isPrivateRoom())
                        .startActivity();
            }

            private void dismissDialog(CustomDialog dialog, View view) {
                dialog.dismiss();
            }
        };

        dialog.setCustomView(bindView);
        dialog.show();
    }

    /**
     * Click listener that does no work itself. It builds an AspectJ join point and hands a closure
     * to AspectRuntime.aroundClick, which decides whether the closure runs and so whether
     * handleClick is reached.
     */
    public static class LiveClickListener implements View.OnClickListener {
        /**
         * Static description of the onClick execution join point, built once and reused for every
         * click.
         */
        public static JoinPoint.StaticPart onClickStaticPart;
        private MinorModeLiveFragment fragment;

        static {
            // Runs when the class loads, so onClickStaticPart is set before any onClick can use
            // it.
            initStaticParts();
        }

        LiveClickListener(MinorModeLiveFragment fragment) {
            this.fragment = fragment;
        }

        public static void initStaticParts() {
            Factory factory = new Factory("MinorModeLiveFragment.java", LiveClickListener.class);
            onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.sy.westudy.minor.home.MinorModeLiveFragment$2", "android.view.View", "view", "", "void"), 193);
        }

        @Override
        public void onClick(View v) {
            try {
                // Records this listener as both this and target, with the clicked view as the
                // argument.
                JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
                AspectRuntime aspect = AspectRuntime.aspectOf();
                // The state order of listener, view, join point must match the casts in
                // MinorModeClickClosure.run.
                aspect.aroundClick(new MinorModeClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
            } catch (Throwable throwable) {
                // Any throwable from the advice, checked or unchecked, is rethrown unchanged
                // instead of being wrapped.
                throw rethrow(throwable);
            }
        }

        /**
         * Reached through MinorModeClickClosure.run when the around advice proceeds.
         */
        public static final void handleClick(LiveClickListener listener, View v, JoinPoint joinPoint) {
        }

        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
