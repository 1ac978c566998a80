/*
 * Shows a user's profile page: a header with avatar, name, VIP badge, study target, ID, friend
 * count and study hours, above a paged, pull-to-refresh list of that user's diaries.
 * initViewsAndEvents reads the target userId and the stored own uid, binds views and listeners,
 * then starts loadUserInfo and the first loadDiaries. loadUserInfo stores avatarUrl, userStatus,
 * vipStatus, friendStatus and studyHours in fields that the separate avatar, add-friend and
 * blacklist listeners read later. showBannedDialog is the shared gate those actions call first. On
 * the viewer's own profile, the chat, add-friend, report and blacklist controls are hidden.
 */
package com.sy.westudy.user.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.sy.westudy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.diary.activity.DiaryDetailActivity;
import com.sy.westudy.diary.bean.DiaryBean;
import com.sy.westudy.diary.bean.DiaryListData;
import com.sy.westudy.diary.bean.DiaryListResponse;
import com.sy.westudy.live.ReportActivity;
import com.sy.westudy.message.activity.ChatActivityKt;
import com.sy.westudy.user.bean.LoginResponse;
import com.sy.westudy.user.bean.PersonalInfo;
import com.sy.westudy.user.bean.PersonalInfoResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.CommonConfirmDialog;
import com.sy.westudy.widgets.DividerItemDecoration;
import com.sy.westudy.widgets.MyLoadMoreView;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import adapters.DiaryAdapter;

import app.api.LiveApi;
import app.api.WestudyApi;

import com.sy.westudy.widgets.OnViewClickListener;

import app.api2.ActivityChecker;
import app.api2.ApiClient;
import app.api2.DensityUtil;

import com.google.gson.internal.LinkedTreeMap;

import diary.adapter.ItemMoveListener;

import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 用户主页
 */
public class PersonActivity extends BaseActivity {

    /**
     * Fields are public so the listener classes in this package can read and change them.
     */
    public SwipeRecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public View chatButton;
    public View addFriendButton;
    /**
     * Next diary page to request. loadDiaries overwrites it with the server's pageNumber and then
     * increments it, and a refresh resets it to 1.
     */
    public int page = 1;
    public List<DiaryBean> diaries;
    public DiaryAdapter adapter;
    /**
     * Compared with page * 10 to decide whether more pages remain.
     */
    public int total;//总数量
    /**
     * Set from getIsFriend in loadUserInfo, and set to 2 after a successful sendFriendRequest.
     */
    public int friendStatus;//好友状态：0 非好友，1 已是好友，2 已发送邀请
    public long userId;//当前主页的用户id
    public TextView nameView;
    public TextView studyTargetView;
    public TextView inviteCodeView;
    public TextView studyHoursView;
    public TextView friendCountView;
    public View emptyView;
    /**
     * Used by AvatarClickListener's 1.6-hour gate; it starts at 0 until the profile arrives.
     */
    public float studyHours;
    /**
     * The viewer's own uid from shared preferences, or -1 when none is stored; equality with
     * userId marks the viewer's own profile.
     */
    public long myUid;
    /**
     * The code shows a banned text for -2 and a deregistered text for 4; showBannedDialog blocks
     * actions for both.
     */
    public int userStatus;
    public ImageView avatarView;
    public String avatarUrl;
    /**
     * A value of 1 shows the VIP badge and lifts the study-hours limit on the avatar preview.
     */
    public int vipStatus;
    public ImageView vipIconView;

    /**
     * Sends a friend request from myUid to userId, passing an empty string and 3 as the other
     * arguments. On code 0 it sets friendStatus to 2, so a later tap only shows the already-sent
     * toast.
     */
    public final void sendFriendRequest(long myUid, long userId) {
        ApiClient.getInstance().createService(LiveApi.class)
                .applyBindFriends(myUid, userId, "", 3)
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> httpResponse) {
                        // The body type is Object, so Gson yields a LinkedTreeMap whose numbers
                        // are doubles; a JSON code of 0 therefore prints as "0.0".
                        LinkedTreeMap mapbaseResponse = (LinkedTreeMap) httpResponse.body();
                        if (mapbaseResponse != null) {
                            String code = mapbaseResponse.get("code").toString();
                            // Any other code leaves friendStatus unchanged and shows no toast.
                            if (code.equals("0.0")) {
                                friendStatus = 2;
                                Toast.makeText(getApplicationContext(), "添加道友邀请发送成功", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // A null body, which Retrofit gives for non-2xx responses, is reported
                            // as a failed request.
                            Toast.makeText(getApplicationContext(), "添加道友失败", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        Toast.makeText(getApplicationContext(), "添加道友失败", Toast.LENGTH_LONG).show();

                    }
                });
    }

    /**
     * Fetches one page of 10 diaries for userId. If isRefresh is true, the page replaces the list
     * and toggles the empty view; if false, it is appended and the load-more state is reported. A
     * null body, a non-zero code, null data or null rows all go to setErrorRequest.
     */
    public final void loadDiaries(Integer currentPage, boolean isRefresh) {
        ApiClient.getInstance().createService(WestudyApi.class)
                .getUserDiaryPage(userId, currentPage, 10)
                .enqueue(new Callback<DiaryListResponse>() {
                    @Override
                    public void onResponse(Call<DiaryListResponse> call, Response<DiaryListResponse> httpResponse) {
                        // Stops the refresh spinner before any checks, so it stops on success and
                        // on error alike.
                        refreshLayout.setRefreshing(false);
                        DiaryListResponse response = httpResponse.body();
                        if (response == null || response.getCode() != 0) {
                            setErrorRequest(isRefresh);
                            return;
                        }
                        DiaryListData data = response.getData();
                        if (data == null) {
                            setErrorRequest(isRefresh);
                            return;
                        }
                        total = data.getTotal();
                        // With 10 or fewer diaries in total, one page holds them all, so
                        // loadMoreFinish(false, false) closes further loading.
                        if (10 >= total) {
                            recyclerView.loadMoreFinish(false, false);
                        }
                        // The server's page number replaces the local one, and the increment at
                        // the end makes it point at the next page.
                        page = data.getPageNumber();
                        List<DiaryBean> list = data.getRows();
                        if (list == null) {
                            setErrorRequest(isRefresh);
                            return;
                        }
                        // A refresh shows the empty view instead of the list when the first page
                        // has no diaries.
                        if (isRefresh) {
                            diaries.clear();
                            diaries.addAll(list);
                            if (diaries.size() > 0) {
                                recyclerView.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            diaries.addAll(list);
                            if (list.size() > 0) {
                                // More pages remain while page * 10 < total; for example, with
                                // total 25, page 2 gives 20 < 25 and loading continues, while page
                                // 3 gives 30 and it stops.
                                recyclerView.loadMoreFinish(false, page * 10 < total);
                            } else {
                                // An empty page is reported to the recycler as empty data.
                                recyclerView.loadMoreFinish(true, page * 10 < total);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // For example, a server pageNumber of 1 becomes 2 for the next load-more
                        // or retry call.
                        page++;
                    }

                    @Override
                    public void onFailure(Call<DiaryListResponse> call, Throwable t) {
                        setErrorRequest(isRefresh);
                    }
                });
    }

    /**
     * Fetches userId's profile and copies it into the header views and into the status fields the
     * click listeners read. A null body or non-zero code shows a toast and changes nothing, and
     * null data leaves everything unchanged.
     */
    public final void loadUserInfo() {
        ApiClient.getInstance().createService(WestudyApi.class)
                .getHomepage(userId)
                .enqueue(new Callback<PersonalInfoResponse>() {
                    @Override
                    public void onResponse(Call<PersonalInfoResponse> call, Response<PersonalInfoResponse> httpResponse) {
                        PersonalInfoResponse response = httpResponse.body();
                        if (response == null || response.getCode() != 0) {
                            Toast.makeText(getApplicationContext(), "获取用户信息失败", Toast.LENGTH_LONG).show();
                            return;
                        }
                        PersonalInfo personalInfo = response.getData();
                        if (personalInfo != null) {
                            avatarUrl = personalInfo.getAvatarUrl();
                            userStatus = personalInfo.getStatus();
                            // The callback can run after the screen has closed, so Glide starts
                            // only when ActivityChecker.isAlive accepts this activity.
                            if (ActivityChecker.isAlive(PersonActivity.this)) {
                                Glide.with(PersonActivity.this)
                                        .load(avatarUrl)
                                        .into(avatarView);
                            }
                            String name = personalInfo.getName();
                            // Status -2 and 4 replace the name with a status text and also pass
                            // that text to showEmptyMessage, which hides the diary list.
                            if (userStatus == -2) {
                                nameView.setText("用户已封禁");
                                showEmptyMessage("用户已封禁");
                            } else if (userStatus == 4) {
                                nameView.setText("用户已注销");
                                showEmptyMessage("用户已注销");
                            } else {
                                nameView.setText(name);
                            }
                            String currentLearnTargetName = personalInfo.getCurrentLearnTargetName();
                            // An empty target keeps the text the view already has.
                            if (!TextUtils.isEmpty(currentLearnTargetName)) {
                                studyTargetView.setText(currentLearnTargetName);
                            }

                            vipStatus = personalInfo.getVipStatus();
                            if (vipStatus == 1) {
                                vipIconView.setVisibility(View.VISIBLE);
                            } else {
                                vipIconView.setVisibility(View.GONE);
                            }
                            friendStatus = personalInfo.getIsFriend();
                            // Only 1 hides the add-friend button, and this method does not make it
                            // visible again for other values.
                            if (friendStatus == 1) {
                                addFriendButton.setVisibility(View.GONE);
                            }
                            String learningNo = personalInfo.getInviteCode();
                            // The invite code is displayed as the user's ID with an "ID:" prefix.
                            inviteCodeView.setText("ID:" + learningNo);
                            friendCountView.setText(personalInfo.getFriendCount() + "");
                            // Shown with one decimal, so 12.34 becomes "12.3H"; the raw value is
                            // kept in studyHours for the avatar gate.
                            studyHoursView.setText(String.format("%.1fH", personalInfo.getStudyHours()));
                            studyHours = personalInfo.getStudyHours();
                        }
                    }

                    @Override
                    public void onFailure(Call<PersonalInfoResponse> call, Throwable t) {
                        Toast.makeText(getApplicationContext(), "获取用户信息失败", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Gate for actions on the viewed user. For status -2 or 4, it shows a dialog titled with the
     * banned or deregistered text and returns true so the caller stops; otherwise it returns false
     * without any UI. The Boolean is unboxed by each caller's if test.
     */
    public final Boolean showBannedDialog() {
        if (userStatus == -2 || userStatus == 4) {
            CommonConfirmDialog dialog = new CommonConfirmDialog(PersonActivity.this,
                    R.style.styleDialog);
            dialog.setTitleText(userStatus == -2 ? "用户已封禁" : "用户已注销");
            dialog.show();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Adds userId to myUid's blacklist. On code 0 it shows a toast and reloads the profile;
     * otherwise it shows the server's message, or a generic failure text when the body is null.
     */
    public final void blacklistUser() {
        ApiClient.getInstance().createService(WestudyApi.class)
                .joinBlacklist(myUid, userId)
                .enqueue(new Callback<LoginResponse>() {
                    @Override
                    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> httpResponse) {
                        LoginResponse response = httpResponse.body();
                        if (response != null && response.getCode() == 0) {
                            // The name is read when the response arrives, so it is whatever text
                            // nameView holds at that moment.
                            Toast.makeText(getApplicationContext(), nameView.getText() + "已被你拉入黑名单", Toast.LENGTH_LONG).show();
                            // Reloads the profile so the header and status fields match the server
                            // after the change.
                            loadUserInfo();
                        } else {
                            Toast.makeText(getApplicationContext(), response != null ? response.getMessage() : "拉黑失败", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<LoginResponse> call, Throwable t) {
                        Toast.makeText(getApplicationContext(), "拉黑失败", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Hides refreshLayout, and inside emptyView swaps the image for the given message as text.
     * Used for banned and deregistered users.
     */
    public final void showEmptyMessage(String message) {
        refreshLayout.setVisibility(View.GONE);
        ImageView emptyImageView = emptyView.findViewById(R.id.iv_empty_image);
        emptyImageView.setVisibility(View.GONE);
        TextView emptyTextView = emptyView.findViewById(R.id.text);
        emptyTextView.setVisibility(View.VISIBLE);
        emptyTextView.setText(message);
    }

    @Override
    public void initViewsAndEvents() {
        // A missing userId extra and a missing stored uid both become -1.
        userId = getIntent().getLongExtra("userId", -1);
        myUid = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", -1);
        //返回按钮
        ImageView finishButton = findViewById(R.id.iv_left);
        //头像
        avatarView = findViewById(R.id.iv_avatar);
        //昵称
        nameView = findViewById(R.id.tv_name);
        //学习目标
        studyTargetView = findViewById(R.id.tv_target);
        vipIconView = findViewById(R.id.iv_vip);
        //好友数量
        friendCountView = findViewById(R.id.tv_friend_count);
        //学习时长
        studyHoursView = findViewById(R.id.tv_study_hours_value);
        emptyView = findViewById(R.id.empty_root);
        // The empty view starts with the no-dynamic image and hidden text; showEmptyMessage
        // reverses both.
        ImageView emptyImageView = emptyView.findViewById(R.id.iv_empty_image);
        emptyImageView.setImageResource(R.mipmap.icon_no_dynamic);
        TextView emptyTextView = emptyView.findViewById(R.id.text);
        emptyTextView.setVisibility(View.GONE);
        recyclerView = findViewById(R.id.recyclerView);
        //学习ID
        inviteCodeView = findViewById(R.id.tv_code);
        //列表分隔线
        int headVerticalOffset = DensityUtil.dpToPx(this, (float) 1);
        DividerItemDecoration itemDecorationHead=new DividerItemDecoration(headVerticalOffset,LinearLayoutManager.VERTICAL,false);
        itemDecorationHead.setDividerColor(Color.parseColor("#DEDEDE"));
        recyclerView.addItemDecoration(itemDecorationHead);

        // Starting at 0 keeps the avatar gate closed for non-VIP viewers until loadUserInfo sets
        // the real hours.
        studyHours = 0;
        finishButton.setOnClickListener(new FinishClickListener(this));
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        diaries = new ArrayList<>();
        // Tells the adapter whether the list belongs to the viewer.
        boolean isMineHome=userId==myUid;
        adapter = new DiaryAdapter(this, (ArrayList<DiaryBean>) diaries,isMineHome);
        // Tapping a diary opens its detail screen by diary id.
        adapter.setListener(new ItemMoveListener() {
            @Override
            public void onItemMoved(int diaryId, int type) {
                Intent userHomeIntent = new Intent(PersonActivity.this, DiaryDetailActivity.class);
                userHomeIntent.putExtra("diaryId", diaryId);
                startActivity(userHomeIntent);
            }
        });
        recyclerView.setAdapter(adapter);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reopens load-more, restarts at page 1, and reloads both the list and
                // the header.
                recyclerView.loadMoreFinish(false, true);
                page = 1;
                loadDiaries(page, true);
                loadUserInfo();
            }
        });
        recyclerView.setAutoLoadMore(true);

        MyLoadMoreView myLoadMoreView = new MyLoadMoreView(this);
        // After a failure, page was not incremented, so a retry requests the same page that
        // failed.
        myLoadMoreView.setLoadErrRetryListener(new MyLoadMoreView.OnLoadErrRetryListener() {
            @Override
            public void onRetry() {
                loadDiaries(page, false);
            }
        });
        recyclerView.addFooterView(myLoadMoreView);
        recyclerView.setLoadMoreView(myLoadMoreView);
        // Load-more starts open; loadDiaries closes it once the total shows all diaries fit on one
        // page.
        recyclerView.loadMoreFinish(false, true);
        recyclerView.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadDiaries(page, false);
            }
        });
        //点击头像
        avatarView.setOnClickListener(new AvatarClickListener(this));
        chatButton = findViewById(R.id.btn_chat);
        // On the viewer's own profile, the chat, add-friend, report and blacklist controls are
        // hidden, though their listeners are still attached.
        if (userId == myUid) {
            chatButton.setVisibility(View.GONE);
        }
        chatButton.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                if (showBannedDialog()) {
                    return;
                }
                Intent chatIntent = new Intent(PersonActivity.this, ChatActivityKt.class);
                chatIntent.putExtra("toUserId", userId);
                // Passes the name as currently displayed; before loadUserInfo returns, this is the
                // view's initial text.
                chatIntent.putExtra("name", nameView.getText().toString());
                startActivity(chatIntent);
            }
        });

        addFriendButton = findViewById(R.id.btn_add_friend);
        if (userId == myUid) {
            addFriendButton.setVisibility(View.GONE);
        }
        addFriendButton.setOnClickListener(new AddFriendClickListener(this));

        TextView reportView = findViewById(R.id.tv_report);
        if (userId == myUid) reportView.setVisibility(View.GONE);
        // The reporter is myUid and the reported user is userId; type 3 and complainedObjType 1
        // are passed as given.
        reportView.setOnClickListener(view -> {
            if (showBannedDialog()) {
                return;
            }
            Intent reportIntent = new Intent(this, ReportActivity.class);
            reportIntent.putExtra("userId", myUid);
            reportIntent.putExtra("type", 3);
            reportIntent.putExtra("complainedObjType", 1);
            reportIntent.putExtra("complainedUserId", userId);
            startActivity(reportIntent);

        });
        TextView blacklistView = findViewById(R.id.tv_blacklist);
        if (userId == myUid) {
            blacklistView.setVisibility(View.GONE);
            findViewById(R.id.v_margin_tv_blacklist).setVisibility(View.GONE);
        }
        blacklistView.setOnClickListener(new BlacklistClickListener(this));
        // The profile and page 1 are requested together, and their callbacks may arrive in either
        // order.
        loadUserInfo();
        loadDiaries(1, true);
    }

    /**
     * A refresh error only stops the spinner; a load-more error puts the footer into its error
     * state with a tap-to-retry text, and the footer's retry listener then calls loadDiaries.
     */
    public final void setErrorRequest(boolean isRefresh) {
        if (isRefresh) {
            refreshLayout.setRefreshing(false);
        } else {
            recyclerView.loadMoreError(-1, "请求失败，点击重试");
        }
    }

    @Override
    public void destroyViewAndThing() {

    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_person;
    }
}
