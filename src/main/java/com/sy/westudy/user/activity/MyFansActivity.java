/*
 * Shows a paged, pull-to-refresh list of the current user's fans, fetched from the server as JSON
 * and opening a profile screen when a row is tapped. init runs once from initViewsAndEvents: it
 * reads the stored user id, wires the header, divider, item click, refresh and load-more
 * listeners, then fires the first request. requestFans posts the page request and, in its
 * callback, either replaces or appends to the shared fans list that the adapter renders, then
 * advances pageNumber for the next load-more. Every failure path goes through setErrorRequest,
 * which stops whichever loading indicator started the request.
 */
package com.sy.westudy.user.activity;

import app.api.WestudyApi;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import message.adapter.MessageFansAdapter;

import com.sy.westudy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.user.bean.FansBean;
import com.sy.westudy.user.bean.FansData;
import com.sy.westudy.user.bean.FansResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.CustomBaseHeader;
import com.sy.westudy.widgets.DividerItemDecoration;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import com.yanzhenjie.recyclerview.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.api2.DensityUtil;
import app.api2.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import com.jaeger.library.StatusBarUtil;

public class MyFansActivity extends BaseActivity {

    public SwipeRefreshLayout refreshLayout;
    public SwipeRecyclerView recyclerView;
    public List<FansBean> fans;
    public MessageFansAdapter adapter;
    /**
     * Next page to request: starts at 1, is reset to 1 on pull-to-refresh and is advanced only
     * after a successful page, so after a failure the same page is requested again.
     */
    public int pageNumber = 1;
    /**
     * Latest total count reported by the server; the callback compares it with pageNumber * 10 to
     * decide whether the load-more footer should offer more pages.
     */
    public int total;
    public View emptyView;
    /**
     * Read once in init and sent unchanged in every request body.
     */
    public long userId;

    @Override public int getContentViewLayoutID() {
        return R.layout.activity_my_fans;
    }

    @Override public void initViewsAndEvents() {
        init();
    }

    @Override public void destroyViewAndThing() {

    }

    public final void init() {

        // Falls back to -1 when the preference key has never been written.
        userId = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", -1);

        emptyView = findViewById(R.id.empty_view);
        ImageView emptyImg = (ImageView) emptyView.findViewById(R.id.empty);
        TextView emptyText = (TextView) emptyView.findViewById(R.id.text);
        emptyText.setText("哎呀，您还没有粉丝哦");

        CustomBaseHeader header = (CustomBaseHeader) findViewById(R.id.header_my_fans);
        header.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {

            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });

        // This one instance is shared by the adapter and the click listener; requestFans mutates
        // it in place, which is why notifyDataSetChanged is enough to redraw.
        fans = new ArrayList<>();

        recyclerView = (SwipeRecyclerView) findViewById(R.id.recycler_fans);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout_fans);

        // One dp converted to pixels for the current screen density, passed into the divider
        // decoration.
        int dp = DensityUtil.dpToPx(this, 1.0F);

        DividerItemDecoration decoration = new DividerItemDecoration(dp, 1,
                false);//实例化分割线
        decoration.setDividerColor(Color.parseColor("#EDEDED"));

        recyclerView.addItemDecoration(decoration);
        //设置点击事件
        recyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override public void onItemClick(View itemView, int position) {
                Intent intent = new Intent(MyFansActivity.this, PersonalInfoActivityKotlin.class);
                // The position indexes the shared fans list directly, so it lines up with the
                // adapter rows only because both read the same list.
                intent.putExtra("userId", fans.get(position).getFansUserId());
                startActivity(intent);

            }
        });

        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        adapter = new MessageFansAdapter(this, fans);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                // Resets the footer to "not empty, more available" before reloading page 1, so
                // load-more works again after an earlier end-of-list or error state.
                recyclerView.loadMoreFinish(false, true);
                pageNumber = 1;
                requestFans(pageNumber, true);
            }
        });
        //开启自动加载功能
        recyclerView.setAutoLoadMore(true);
        recyclerView.useDefaultLoadMore();
        // Puts the footer in the "more available" state before the first page arrives; the refresh
        // branch later turns it off when total is 10 or less.
        recyclerView.loadMoreFinish(false, true);
        recyclerView.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // pageNumber has already been advanced by the last successful response, so this
                // fetches the following page.
                requestFans(pageNumber, false);
            }
        });

        // The first load is treated as a refresh, so it clears the list and decides between the
        // list and the empty view.
        requestFans(pageNumber, true);
    }

    /**
     * A refresh stops the pull-to-refresh spinner, while a load-more shows an error in the footer
     * instead.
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

    public final void requestFans(Integer number, final boolean refresh) {
        JSONObject json = new JSONObject();
        // A JSONException is only logged; the request is still sent with whatever fields were
        // already put.
        try {

            json.put("pageNumber", number);
            json.put("pageSize", 15);
            json.put("userId", userId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonString = json.toString();
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);

        // The call is asynchronous, so the activity fields are updated later, inside the callback.
        ApiClient.getInstance().createService(WestudyApi.class).getFans(requestBody).enqueue(
                new Callback<FansResponse>() {
                    @Override
                    public void onResponse(Call<FansResponse> call, Response<FansResponse> response) {

                        FansResponse fansResponse = response.body();
                        // A null body or any non-zero code is handled the same way as a network
                        // failure.
                        if (fansResponse != null && fansResponse.getCode() == 0) {

                            FansData fansData = fansResponse.getData();

                            if (fansData != null) {
                                total = fansData.getTotal();
                                // Combined with the increment below, a refresh with number 1
                                // leaves pageNumber at 2 for the next load-more.
                                pageNumber = number;

                                List<FansBean> data = fansData.getRows();

                                if (data != null) {
                                    if (refresh) {
                                        fans.clear();
                                        fans.addAll(data);

                                        refreshLayout.setRefreshing(false);

                                        if (fans.size() == 0) {
                                            recyclerView.setVisibility(View.GONE);
                                            emptyView.setVisibility(View.VISIBLE);
                                        } else {
                                            recyclerView.setVisibility(View.VISIBLE);
                                            emptyView.setVisibility(View.GONE);
                                        }

                                        // With total 8, 10 >= 8 turns load-more off; with total 30
                                        // the footer keeps the "more available" state set before
                                        // the request.
                                        if (10 >= total) recyclerView.loadMoreFinish(false, false);

                                    } else {
                                        fans.addAll(data);
                                        if (data.size() > 0) {
                                            // hasMore is true while pageNumber * 10 < total: with
                                            // total 30, page 2 gives 20 < 30 (more), page 3 gives
                                            // 30 < 30 (end).
                                            recyclerView.loadMoreFinish(false,
                                                    !(pageNumber * 10 >= total));
                                        } else {
                                            // An empty page reports the data as empty, but still
                                            // says more remain if pageNumber * 10 is below total.
                                            recyclerView.loadMoreFinish(true,
                                                    pageNumber * 10 < total);
                                        }

                                    }
                                    adapter.notifyDataSetChanged();
                                    // Runs only on success, so the next load-more asks for number
                                    // + 1.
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
                    public void onFailure(Call<FansResponse> call, Throwable t) {
                        setErrorRequest(refresh);
                    }
                });
    }
}
