/*
 * Shows the current user's feedback entries, as returned by getMyFeedbackList, in a
 * pull-to-refresh list and opens a detail screen when an entry is tapped. Setup wires the header's
 * back button, the recycler view and its adapter, then starts the first load; swipe refreshes
 * reuse the same loader. The loader sends an asynchronous request, and its callback stops the
 * spinner, reports failures with a toast, or fills the adapter and swaps between the list and an
 * empty hint. A tapped entry is serialized to JSON and passed to the detail activity as an extra.
 */
package com.sy.westudy.user.activity;

import app.api.WestudyApi;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api2.ApiClient;

import adapters.FeedbackListAdapter;

import com.sy.westudy.MainApplication;
import com.sy.westudy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.user.bean.UserFeedbackBean;
import com.sy.westudy.user.bean.UserFeedbackListResponse;
import com.sy.westudy.widgets.CustomBaseHeader;

import com.google.gson.Gson;

import java.util.List;

import com.jaeger.library.StatusBarUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedbackListActivity extends BaseActivity {

    /**
     * Shared Gson instance, used here only to serialize a tapped entry for the detail screen.
     */
    public static Gson jsonHelper = new Gson();

    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public TextView emptyView;
    public FeedbackListAdapter adapter;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_feedback_list;
    }

    @Override
    public void initViewsAndEvents() {
        CustomBaseHeader header = findViewById(R.id.feedback_list_header);
        header.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
            }
        });

        refreshLayout = findViewById(R.id.feedback_refresh_layout);
        recyclerView = findViewById(R.id.feedback_recycler_view);
        emptyView = findViewById(R.id.feedback_empty_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter starts with no data; the first successful load fills it through updateData.
        adapter = new FeedbackListAdapter(this, null);
        adapter.setOnItemClickListener(this::openFeedbackDetail);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(this::refresh);
        // The first load runs without the refresh spinner showing, so clearing it in the callback
        // has no visible effect.
        loadFeedbackList();
    }

    @Override
    public void setStatusBar() {
        // Alpha 0 applies the colour with no translucent overlay, and light mode turns the
        // status-bar icons dark.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_FFFAF0), 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void destroyViewAndThing() {
    }

    private void refresh() {
        loadFeedbackList();
    }

    public final void loadFeedbackList() {
        ApiClient.getInstance()
                .createService(WestudyApi.class)
                .getMyFeedbackList()
                .enqueue(new Callback<UserFeedbackListResponse>() {
                    @Override
                    public void onResponse(Call<UserFeedbackListResponse> call, Response<UserFeedbackListResponse> response) {
                        // The spinner is cleared before any checks, so it stops on every response,
                        // including error bodies.
                        refreshLayout.setRefreshing(false);
                        UserFeedbackListResponse body = response.body();
                        // Retrofit gives a null body for non-2xx HTTP responses, and this is
                        // treated as a generic load failure.
                        if (body == null) {
                            Toast.makeText(MainApplication.getInstance(), "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // A missing code or any code other than 0 is a server-side failure, and
                        // the server's message is shown if present. In both error paths the list
                        // shown before stays unchanged.
                        if (body.getCode() == null || body.getCode() != 0) {
                            Toast.makeText(MainApplication.getInstance(),
                                    body.getMessage() == null ? "加载失败，请稍后重试" : body.getMessage(),
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                        List<UserFeedbackBean> list = body.getData();
                        // The list may be null, and it is passed through as-is.
                        adapter.updateData(list);

                        // Show the empty hint instead of the list when there is no feedback
                        boolean empty = list == null || list.isEmpty();
                        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
                        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
                    }

                    @Override
                    public void onFailure(Call<UserFeedbackListResponse> call, Throwable t) {
                        // A network or conversion failure keeps the current list and visibility.
                        refreshLayout.setRefreshing(false);
                        Toast.makeText(MainApplication.getInstance(), "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void openFeedbackDetail(int position) {
        UserFeedbackBean bean = adapter.getItem(position);
        // A null entry is ignored, so no detail screen opens.
        if (bean == null) {
            return;
        }
        Intent intent = new Intent(this, FeedbackDetailActivity.class);
        // The detail screen has to read the "feedback_json" extra and parse it back into a
        // UserFeedbackBean.
        intent.putExtra("feedback_json", jsonHelper.toJson(bean));
        startActivity(intent);
    }
}
