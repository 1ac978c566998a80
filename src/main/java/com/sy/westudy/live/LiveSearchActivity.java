/*
 * Shows a searchable two-column grid of live study rooms and decides how a tapped room is entered.
 * Each edit of the search field sends a search request, and a successful reply replaces the shared
 * result list that the adapter draws from. A tap builds a RoomJoiner and then chooses a path: join
 * directly, ask for a password first, or check that the user is a friend of the room owner first.
 * The friend check uses a cached list of friends' live rooms and refreshes that list from the
 * server if the room is not found. setContentView must run before initViewsAndEvents, because
 * every view access goes through the binding it creates.
 */
package com.sy.westudy.live;

import app.api.LiveApi;
import app.api.WestudyApi;

import kotlin.jvm.internal.Intrinsics;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import app.api2.ApiClient;
import app.api2.LoginChecker;
import app.binding.SearchListBinding;

import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.live.bean.SearchLiveBean;
import com.sy.westudy.live.ui.GridSpacingItemDecoration;
import com.sy.westudy.live.ui.SearchRoomAdapter;
import com.sy.westudy.user.bean.FriendLiveBean;
import com.sy.westudy.user.bean.FriendLiveResponse;
import com.sy.westudy.utils.SharedPreUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.jaeger.library.StatusBarUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.kongzue.dialogx.dialogs.InputDialog;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.dialogs.WaitDialog;

public final class LiveSearchActivity extends BaseActivity {

    /**
     * Stays null until setContentView inflates the layout; read only through getBind.
     */
    @Nullable
    private SearchListBinding _binding;

    /**
     * Fails fast through checkNotNull if called before setContentView has set the binding.
     */
    private final SearchListBinding getBind() {
        SearchListBinding b = _binding;
        Intrinsics.checkNotNull(b);
        return b;
    }

    private SearchRoomAdapter adapter;
    /**
     * The adapter keeps this same list instance, so the search callback changes it in place and
     * then notifies the adapter instead of passing it a new list.
     */
    @NotNull private final ArrayList<SearchLiveBean.DataBean> list = new ArrayList<>();
    private long userId;
    /**
     * Cache of friends' live rooms used by the friend-only check. It is refilled by
     * getFriendLiveRequest and starts empty.
     */
    @NotNull private final ArrayList<FriendLiveBean> friendList = new ArrayList<>();

    /**
     * Runs onSuccess after both a failed call and any response. The cache is replaced only when
     * the reply has code 0 and a non-empty data list; otherwise the previous entries stay and the
     * caller re-checks those.
     */
    private void getFriendLiveRequest(final Runnable onSuccess) {
        if (!LoginChecker.isLoggedIn()) {
            return;
        }
        ApiClient.getInstance()
                .createService(WestudyApi.class)
                .getFriendsLiveList(userId, true)
                .enqueue(new Callback<FriendLiveResponse>() {
                    @Override
                    public void onFailure(@NotNull Call<FriendLiveResponse> call, @NotNull Throwable t) {
                        Intrinsics.checkNotNullParameter(call, "call");
                        Intrinsics.checkNotNullParameter(t, "t");
                        onSuccess.run();
                    }

                    @Override
                    public void onResponse(@NotNull Call<FriendLiveResponse> call, @NotNull Response<FriendLiveResponse> response) {
                        Intrinsics.checkNotNullParameter(call, "call");
                        Intrinsics.checkNotNullParameter(response, "response");
                        FriendLiveResponse body = response.body();
                        if (body != null && body.getCode() == 0) {
                            List<FriendLiveBean> data = body.getData();
                            if (data != null && data.size() > 0) {
                                friendList.clear();
                                friendList.addAll(data);
                            }
                        }
                        onSuccess.run();
                    }
                });
    }

    /**
     * Sends keyword as typed. A failed call, a null body, a non-zero code or null data leaves the
     * grid showing the previous results.
     */
    private void searchLiveRoom(String keyword) {
        ApiClient.getInstance()
                .createService(LiveApi.class)
                .searchLiveRoom(keyword)
                .enqueue(new Callback<SearchLiveBean>() {
                    @Override
                    public void onFailure(@NotNull Call<SearchLiveBean> call, @NotNull Throwable t) {
                        Intrinsics.checkNotNullParameter(call, "call");
                        Intrinsics.checkNotNullParameter(t, "t");
                    }

                    @Override
                    public void onResponse(@NotNull Call<SearchLiveBean> call, @NotNull Response<SearchLiveBean> response) {
                        Intrinsics.checkNotNullParameter(call, "call");
                        Intrinsics.checkNotNullParameter(response, "response");
                        SearchLiveBean bean = response.body();
                        if (bean == null || bean.getCode() != 0) return;
                        List<SearchLiveBean.DataBean> data = bean.getData();
                        if (data == null) return;
                        Log.e("liveListBeansSize", String.valueOf(data.size()));
                        // Clears and refills in place so the adapter's reference stays valid; an
                        // empty data list clears the grid.
                        list.clear();
                        list.addAll(data);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public int getContentViewLayoutID() {
        return 0;
    }

    @Override
    public void initViewsAndEvents() {
        // Falls back to -1 when no id is stored; that value is still sent with room joins and
        // friend-list requests.
        userId = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", -1L);
        adapter = new SearchRoomAdapter(this, list);

        getBind().leadingIcon.setOnClickListener(v -> finish());

        getBind().resultList.setAdapter(adapter);
        getBind().resultList.setLayoutManager(new GridLayoutManager(this, 2));
        // The 2 must match the GridLayoutManager span count above so the spacing is computed per
        // column.
        getBind().resultList.addItemDecoration(new GridSpacingItemDecoration(2, 20, false));

        getBind().searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(@Nullable CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(@Nullable CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(@Nullable Editable s) {
                // Hides the clear icon for empty text. Every change, including clearing to "",
                // then triggers a new search with the full field text.
                getBind().clearIcon.setVisibility((s == null || s.length() == 0) ? View.GONE : View.VISIBLE);
                searchLiveRoom(getBind().searchField.getText().toString());
            }
        });

        getBind().clearIcon.setOnClickListener(v -> {
            // Setting "" fires afterTextChanged, which hides this icon and searches with an empty
            // keyword.
            getBind().searchField.setText("");
            getBind().searchField.requestFocus();
        });

        adapter.setOnItemClickListener(position -> {
            final SearchLiveBean.DataBean liveRoom = list.get(position);
            if (liveRoom == null) return;
            // Built with every common field first, so each branch below only adds a password, if
            // needed, before calling startActivity.
            final RoomJoiner joiner = new RoomJoiner()
                    .setIsFromRoomList(true)
                    .setContext(this)
                    .setRoomId(liveRoom.getId())
                    .setUserId(userId)
                    .setPrivateRoom(liveRoom.getPrivateRoom() != 0);
            // For a userId of 2521 the room opens at once, skipping both the password and the
            // friend checks.
            if (userId == 2521) {
                joiner.startActivity();
                return;
            }
            // Password rooms (isPwd 1) open only when the typed text equals the room's pwd. A
            // mismatch shows an error message and joins nothing.
            if (liveRoom.getIsPwd() == 1) {
                InputDialog dialog = new InputDialog("请输入密码", null, "确定", "取消");
                dialog.setCancelable(false);
                dialog.setOkButton((baseDialog, v, inputStr) -> {
                    if (inputStr != null && Intrinsics.areEqual(inputStr, liveRoom.getPwd())) {
                        joiner.setPwd(inputStr);
                        joiner.startActivity();
                        return false;
                    }
                    MessageDialog.build().setTitle("提示").setMessage("密码错误").setOkButton("确定").show();
                    return false;
                });
                dialog.setCancelButton((baseDialog, v, s) -> false);
                dialog.show();
            } else {
                // Friend-only rooms: first look for the room id in the cached friendList, and if
                // it is missing, refresh the cache and look again before refusing.
                if (liveRoom.getIsFriend() == 1) {
                    WaitDialog.show("查询中...").setOnBackPressedListener(baseDialog -> true);
                    for (FriendLiveBean item : friendList) {
                        if (item.getRoomId() == liveRoom.getId()) {
                            joiner.startActivity();
                            WaitDialog.dismiss();
                            return;
                        }
                    }
                    // The callback also runs after a network failure, so that case re-checks the
                    // old cache and then shows the not-a-friend message.
                    getFriendLiveRequest(() -> {
                        for (FriendLiveBean item2 : friendList) {
                            if (item2.getRoomId() == liveRoom.getId()) {
                                joiner.startActivity();
                                WaitDialog.dismiss();
                                return;
                            }
                        }
                        WaitDialog.dismiss();
                        MessageDialog.build().setTitle("提示").setMessage("你不是房主好友哦，不能进入!").setOkButton("确定").show();
                    });
                } else {
                    // Rooms with neither a password nor the friend flag open directly.
                    joiner.startActivity();
                }
            }
        });
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflates the view binding and uses its root as the content, so _binding is set before
        // initViewsAndEvents reads it.
        _binding = SearchListBinding.inflate(getLayoutInflater());
        super.setContentView(getBind().getRoot());
        setStatusBar();
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setTranslucentForImageView(this, null);
        // Applied after super.setStatusBar so these settings are the last ones made.
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void destroyViewAndThing() {
    }
}
