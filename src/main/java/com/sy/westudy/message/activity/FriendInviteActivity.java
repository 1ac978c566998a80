/*
 * Lists incoming friend requests for the signed-in user in a paged list with pull-to-refresh and
 * automatic load-more. The user id is read from shared preferences once, and both the refresh and
 * load-more listeners feed loadFriendApplies. That method posts a request for a page of 10 and
 * writes the rows into friendApplies, the same list the adapter displays. pageNumber holds the
 * next page to fetch: a successful response sets it to the page just loaded and increments it. A
 * failure leaves it unchanged, so the next load-more asks for the same page again. The server's
 * total decides whether the footer keeps offering more pages.
 */
package com.sy.westudy.message.activity;

import app.api.MessageApi;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import message.adapter.MessageApplyFriendAdapter;

import com.sy.westudy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.message.bean.MessageApplyFriendBean;
import com.sy.westudy.message.bean.MessageApplyFriendData;
import com.sy.westudy.message.bean.MessageApplyFriendResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.CustomBaseHeader;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.api2.ApiClient;

import com.jaeger.library.StatusBarUtil;

import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Call;

import okhttp3.RequestBody;
import okhttp3.MediaType;

public class FriendInviteActivity extends BaseActivity {

    public SwipeRecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Read under key pOCXx_uid, -1 when absent, and sent unchanged in every request.
     */
    public long userId;
    /**
     * Shared with the adapter by reference; changes show only after notifyDataSetChanged.
     */
    public List<MessageApplyFriendBean> friendApplies;
    public MessageApplyFriendAdapter adapter;
    public int pageNumber=1;
    /**
     * Record count last reported by the server; stays 0 until a response carries it.
     */
    public int total ;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_friend_invite;
    }

    @Override
    public void initViewsAndEvents() {
        init();
    }

    @Override
    public void destroyViewAndThing() {

    }

    public final void init() {
        userId=SharedPreUtil.getInstance().getPrefs()
                .getLong("pOCXx_uid", -1L);
        CustomBaseHeader customBaseHeader = this.findViewById(R.id.message_apply_friend_header);
        customBaseHeader.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
        recyclerView = this.findViewById(R.id.message_apply_friend_rv);
        refreshLayout= this.findViewById(R.id.message_apply_friend_refresh);
        friendApplies = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter=new MessageApplyFriendAdapter(this,friendApplies);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets the footer to the non-empty, more-available state before page 1 is
                // fetched again.
                recyclerView.loadMoreFinish(false, true);
                pageNumber = 1;
                loadFriendApplies(pageNumber,true);
            }
        });
        recyclerView.setAutoLoadMore(true);
        recyclerView.useDefaultLoadMore();
        recyclerView.loadMoreFinish(false, true);
        recyclerView.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Requests whatever page pageNumber points at; after page 1 has loaded that is
                // page 2.
                loadFriendApplies(pageNumber,false);
            }
        });
        // The first load is flagged as a refresh so its rows replace the list.
        loadFriendApplies(1,true);
    }


    /**
     * 分页获取好友申请记录
     */
    public final void loadFriendApplies(Integer pageIndex,boolean isRefresh) {
        JSONObject obj = new JSONObject();
        try {
            // For page 2 the body is {"pageNumber":2,"pageSize":10,"userId":<userId>}.
            obj.put("pageNumber",pageIndex);
            obj.put("pageSize",10);
            obj.put("userId",userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                obj.toString());

        ApiClient.getInstance().createService(MessageApi.class)
                .getFriendsRecordPage(body).enqueue(new Callback<MessageApplyFriendResponse>() {
            @Override
            public void onResponse(Call<MessageApplyFriendResponse> call, Response<MessageApplyFriendResponse> responseBody) {
                MessageApplyFriendResponse response = responseBody.body();
                if (response != null && response.getCode() == 0) {
                    MessageApplyFriendData data = response.getData();
                    if (data != null) {
                        // When the server omits total, the value from an earlier response is kept.
                        if (data.getTotal() != null) {
                            total=data.getTotal();
                        }
                        // pageIndex is the page this particular request asked for, captured by the
                        // callback.
                        pageNumber=pageIndex;
                        List<MessageApplyFriendBean> rows = data.getRows();
                        if (rows != null) {
                            // A refresh replaces the list; a load-more appends to it.
                            if (isRefresh) {
                                friendApplies.clear();
                                friendApplies.addAll(rows);
                                refreshLayout.setRefreshing(false);
                                // With 10 rows per page, a total of 10 or fewer fits on the first
                                // page, so load-more is switched off: total 7 switches it off,
                                // total 23 leaves it on.
                                if (10 >= total) {
                                    recyclerView.loadMoreFinish(false, false);
                                }
                            } else {
                                friendApplies.addAll(rows);
                                if (rows.size()>0){
                                    // hasMore compares the rows requested so far with total: after
                                    // page 2 with total 23, 2*10=20<23 so another page is offered;
                                    // after page 3, 30<23 is false and loading stops.
                                    recyclerView.loadMoreFinish(false, pageNumber*10<total);
                                }else {
                                    recyclerView.loadMoreFinish(true, pageNumber*10<total);
                                }
                            }
                            adapter.notifyDataSetChanged();
                            // Advances only after a page succeeded, so the next load-more requests
                            // the following page.
                            pageNumber++;
                        } else {
                            // A missing row list, missing data or non-zero code is handled the
                            // same way as a network failure.
                            setErrorRequest(isRefresh);
                        }
                    } else {
                        setErrorRequest(isRefresh);
                    }
                } else {
                    setErrorRequest(isRefresh);
                }
            }

            @Override
            public void onFailure(Call<MessageApplyFriendResponse> call, Throwable t) {
                setErrorRequest(isRefresh);
            }
        });
    }

    /**
     * Ends whichever indicator the request started: the swipe spinner for a refresh, or the
     * footer's error state with code -1 for a load-more.
     */
    public final void setErrorRequest(boolean isRefresh){
        if (isRefresh){
            refreshLayout.setRefreshing(false);
        }else {
            recyclerView.loadMoreError(-1,"请求失败");
        }
    }
    @Override
    public void setStatusBar() {
        // Paints the status bar in top_orange_bg and switches it to light mode.
        int color = this.getResources().getColor(R.color.top_orange_bg);
        StatusBarUtil.setColor(this, color, 0);
        StatusBarUtil.setLightMode(this);
    }
}
