/*
 * Shows a paged, pull-to-refresh list of the users the current user follows, opening a profile
 * screen when a row is tapped. init reads the stored user id, wires the header, click, refresh and
 * load-more listeners, and then starts the first request. requestFollows posts the page request
 * through the followUser service call and, in its callback, replaces or appends to the shared
 * follows list that the adapter draws, then advances pageNumber. Any failed step ends in
 * setErrorRequest, which stops the indicator that matches the request type.
 */
package com.sy.westudy.user.activity;

import app.api.WestudyApi;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sy.westudy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.user.bean.FollowBean;
import com.sy.westudy.user.bean.FollowData;
import com.sy.westudy.user.bean.FollowResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.CustomBaseHeader;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import com.yanzhenjie.recyclerview.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import adapters.FollowAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import app.api2.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import com.jaeger.library.StatusBarUtil;

public class MyFollowActivity extends BaseActivity {

    public SwipeRefreshLayout refreshLayout;
    public SwipeRecyclerView recyclerView;
    public List<FollowBean> follows;
    public FollowAdapter adapter;
    /**
     * Page to request next; reset to 1 on refresh and advanced only after a successful response.
     */
    public int pageNumber = 1;
    /**
     * Server-reported total, checked against pageNumber * 10 to set the load-more footer state.
     */
    public int total;
    public View emptyView;
    public long userId;

    @Override public int getContentViewLayoutID() {
        return R.layout.activity_my_follow;
    }

    @Override public void initViewsAndEvents() {
        init();
    }

    @Override public void destroyViewAndThing() {

    }

    public final void init() {

        // Defaults to -1 when no id is stored; the value is used both in requests and by the
        // adapter.
        userId = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", -1);

        emptyView = findViewById(R.id.empty_view);
        ImageView emptyImg = (ImageView) emptyView.findViewById(R.id.empty);
        TextView emptyText = (TextView) emptyView.findViewById(R.id.text);
        emptyText.setText("快去关注感兴趣的同学");

        CustomBaseHeader header = (CustomBaseHeader) findViewById(R.id.header_my_follow);
        header.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {

            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });

        // The adapter, the click listener and the callback all read and write this single list
        // instance.
        follows = new ArrayList<>();


        recyclerView = (SwipeRecyclerView) findViewById(R.id.recycler_follow);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout_follow);

        //设置点击事件
        recyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override public void onItemClick(View itemView, int position) {
                Intent intent = new Intent(MyFollowActivity.this, PersonalInfoActivityKotlin.class);
                // Uses the position as an index into follows, which matches the rows because the
                // adapter shows this same list.
                intent.putExtra("userId", follows.get(position).getFollowUserId());
                startActivity(intent);

            }
        });

        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        // Unlike the fans screen, the adapter also receives the current user's id.
        adapter = new FollowAdapter(this, follows, userId);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                // Re-enables load-more before reloading page 1, so a list that earlier reached its
                // end can page again.
                recyclerView.loadMoreFinish(false, true);
                pageNumber = 1;
                requestFollows(pageNumber, true);
            }
        });
        //开启自动加载功能
        recyclerView.setAutoLoadMore(true);
        recyclerView.useDefaultLoadMore();
        recyclerView.loadMoreFinish(false, true);
        recyclerView.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Requests the page the last success advanced to, or the same page again after a
                // failure.
                requestFollows(pageNumber, false);
            }
        });

        requestFollows(pageNumber, true);
    }

    /**
     * Refresh requests stop the spinner; load-more requests mark the footer with an error.
     */
    public final void setErrorRequest(boolean refesh) {
        if (refesh) {
            refreshLayout.setRefreshing(false);
        } else {
            recyclerView.loadMoreError(-1, "请求失败");
        }
    }

    @Override public void setStatusBar() {
        StatusBarUtil.setColor(
                this,
                getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    public final void requestFollows(Integer number, final boolean refresh) {
        JSONObject json = new JSONObject();
        try {

            // pageNumber and pageSize are sent as given, while the footer logic assumes 10 rows
            // per page in its arithmetic.
            json.put("pageNumber", number);
            json.put("pageSize", 15);
            json.put("userId", userId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonString = json.toString();
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);

        ApiClient.getInstance().createService(WestudyApi.class).followUser(requestBody).enqueue(
                new Callback<FollowResponse>() {
                    @Override
                    public void onResponse(Call<FollowResponse> call, Response<FollowResponse> response) {

                        FollowResponse followResponse = response.body();
                        // A missing body or a non-zero code falls through to setErrorRequest.
                        if (followResponse != null && followResponse.getCode() == 0) {

                            FollowData followData = followResponse.getData();

                            if (followData != null) {
                                total = followData.getTotal();
                                // Stores the requested number so the increment below yields number
                                // + 1.
                                pageNumber = number;

                                List<FollowBean> data = followData.getRows();

                                if (data != null) {
                                    if (refresh) {
                                        follows.clear();
                                        follows.addAll(data);

                                        refreshLayout.setRefreshing(false);

                                        // An empty first page hides the list and shows the
                                        // empty-state text set in init.
                                        if (follows.size() == 0) {
                                            recyclerView.setVisibility(View.GONE);
                                            emptyView.setVisibility(View.VISIBLE);
                                        } else {
                                            recyclerView.setVisibility(View.VISIBLE);
                                            emptyView.setVisibility(View.GONE);
                                        }

                                        // Example: total 5 makes 10 >= 5 true, so the footer
                                        // reports no more pages.
                                        if (10 >= total) recyclerView.loadMoreFinish(false, false);

                                    } else {
                                        follows.addAll(data);
                                        if (data.size() > 0) {
                                            // Example with total 25: page 2 gives 20 >= 25 false
                                            // (more remain), page 3 gives 30 >= 25 true (end).
                                            recyclerView.loadMoreFinish(false,
                                                    !(pageNumber * 10 >= total));
                                        } else {
                                            // A page with no rows reports empty data, and says
                                            // more remain only while pageNumber * 10 is below
                                            // total.
                                            recyclerView.loadMoreFinish(true,
                                                    pageNumber * 10 < total);
                                        }

                                    }
                                    adapter.notifyDataSetChanged();
                                    // Skipped on every error branch, so a retry asks for the same
                                    // page.
                                    pageNumber++;
                                } else {
                                    setErrorRequest(refresh);
                                }

                            } else {
                                setErrorRequest(refresh);
                            }
                        } else {
                            setErrorRequest(refresh);
                        }
                    }

                    @Override
                    public void onFailure(Call<FollowResponse> call, Throwable t) {
                        setErrorRequest(refresh);
                    }
                });
    }

}
