/*
 * Shows the paged list of forward notifications with pull-to-refresh and automatic load-more, ten
 * rows per request. setupViews wires the views and listeners. loadData and pull-to-refresh request
 * page 1 and replace forwardList, while load-more requests pageNum and appends. Each successful
 * callback updates the shared forwardList, total and pageNum, then the adapter and the empty view,
 * and on refresh reports the newest createTime to the hosting activity. finishLoading stops the
 * spinner or flags a load-more error whenever a request fails or returns no usable data.
 */
package app.message.fragment;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import message.adapter.MessageForwardAdapter;

import app.api.MessageApi;
import app.diary.ui.LazyFragment;
import app.api2.ApiClient;
import app.api2.DensityUtil;

import com.sy.westudy.R;
import com.sy.westudy.message.activity.InteractionMessageActivity;
import com.sy.westudy.message.bean.MessageForwardBean;
import com.sy.westudy.message.bean.MessageForwardData;
import com.sy.westudy.message.bean.MessageForwardResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.DividerItemDecoration;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 互动消息 — 转发列表页
 */
public class MessageForwardFragment extends LazyFragment {

    // ── 成员变量 ──────────────────────────────────────────────────────────
    public int pageNum = 1;
    /**
     * Read from shared preferences in setupViews; -1 when nothing is stored.
     */
    public long userId;
    /**
     * Tab id handed back to InteractionMessageActivity.updateTabBadge; set from outside through
     * setMessageType.
     */
    public int messageType;

    public SwipeRecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public View emptyView;
    public MessageForwardAdapter adapter;
    public List<MessageForwardBean> forwardList;
    /**
     * Server-side row count from the last usable response; compared with pageNum * 10 to decide
     * whether more pages exist.
     */
    public int total;

    // ── 初始化 ────────────────────────────────────────────────────────────

    @Override
    public int getLayoutId() { return R.layout.fragment_message; }

    @Override
    public void initViews(View root) {
        setupViews(root);
    }

    public final void setupViews(View root) {
        userId = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", -1L);

        recyclerView = root.findViewById(R.id.recycler_view);
        refreshLayout = root.findViewById(R.id.refresh_layout);
        emptyView = root.findViewById(R.id.ll_empty);
        if (emptyView != null) {
            TextView tv = emptyView.findViewById(androidx.media.R.id.text);
            if (tv != null) {
                tv.setText("还没有人转发");
                // Tapping the empty-state text reloads from page 1.
                tv.setOnClickListener(new ForwardReloadClickListener(this));
            }
        }

        // Must exist before the adapter, the empty view and the loaders use it.
        forwardList = new ArrayList<>();

        DividerItemDecoration divider = new DividerItemDecoration(
                DensityUtil.dpToPx(getActivity(), 1.0F), 1, false);
        divider.setDividerColor(Color.parseColor("#EDEDED"));
        recyclerView.addItemDecoration(divider);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOnItemClickListener((view, position) -> {});

        adapter = new MessageForwardAdapter(getActivity(), forwardList);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(() -> {
            // Resets the load-more footer to "more available" before reloading from page 1.
            recyclerView.loadMoreFinish(false, true);
            loadPage(1, true);
        });
        recyclerView.setAutoLoadMore(true);
        recyclerView.useDefaultLoadMore();
        recyclerView.loadMoreFinish(false, true);
        // Requests pageNum, which after each successful load already points at the next page.
        recyclerView.setLoadMoreListener(() -> loadPage(pageNum, false));
        updateEmptyView();
    }

    @Override
    public void releaseResources() {
    }

    // ── 数据加载 ──────────────────────────────────────────────────────────

    @Override
    public void loadData() {
        loadPage(1, true);
    }

    /**
     * refresh true replaces the list with page 1 rows, false appends the given page; all UI
     * updates happen in the asynchronous callbacks.
     */
    public final void loadPage(final Integer page, final boolean refresh) {
        MessageApi api = ApiClient.getInstance().createService(MessageApi.class);
        Call<MessageForwardResponse> call = api.getForwardPage(userId, page, 10);
        call.enqueue(new Callback<MessageForwardResponse>() {
            @Override
            public void onResponse(Call<MessageForwardResponse> call,
                                   Response<MessageForwardResponse> response) {
                MessageForwardResponse result = response.body();
                // A missing body or a non-zero code ends the load before returning, so the spinner
                // and the load-more footer stop.
                if (result == null || result.getCode() != 0) { finishLoading(refresh); return; }
                MessageForwardData data = result.getData();
                if (data == null) { finishLoading(refresh); return; }
                total = data.getTotal();
                // Set before the rows check: if rows is null, pageNum stays at the requested page
                // without the increment below, so the next load-more asks for the same page again.
                pageNum = page;
                List<MessageForwardBean> rows = data.getRows();
                if (rows == null) { finishLoading(refresh); return; }

                if (refresh) {
                    forwardList.clear();
                    forwardList.addAll(rows);
                    refreshLayout.setRefreshing(false);
                    // When every row fits in one page, for example total 7 where 10 >= 7, the
                    // footer is closed with no more data.
                    if (10 >= total) recyclerView.loadMoreFinish(false, false);
                } else {
                    forwardList.addAll(rows);
                    if (rows.size() > 0) {
                        // More pages remain while pageNum * 10 < total: page 2 with total 25 gives
                        // 20 < 25, so loading continues; page 3 gives 30 < 25, false, and stops.
                        recyclerView.loadMoreFinish(false, pageNum * 10 < total);
                    } else {
                        // An empty page marks the footer's data as empty, with the same more-pages
                        // test.
                        recyclerView.loadMoreFinish(true, pageNum * 10 < total);
                    }
                }
                adapter.notifyDataSetChanged();
                updateEmptyView();
                // Only a refresh reports the newest time, since only then does the list start from
                // page 1.
                if (refresh) reportLatestTime();
                // Advances to the next page: after page 1 loads, the next load-more requests page
                // 2.
                pageNum++;
            }

            @Override
            public void onFailure(Call<MessageForwardResponse> call, Throwable t) {
                finishLoading(refresh);
            }
        });
    }

    // ── 辅助方法 ──────────────────────────────────────────────────────────

    public final void reportLatestTime() {
        // Returns early when the fragment is detached, as a null activity fails instanceof, or
        // when another activity hosts it.
        if (!(getActivity() instanceof InteractionMessageActivity)) return;
        String latest = null;
        for (MessageForwardBean bean : forwardList) {
            String t = bean.getCreateTime();
            if (t == null) continue;
            // Keeps the lexicographically greatest createTime and skips nulls; with no times at
            // all, null is passed on.
            if (latest == null || t.compareTo(latest) > 0) latest = t;
        }
        ((InteractionMessageActivity) getActivity()).updateTabBadge(messageType, latest);
    }

    /**
     * A failed refresh stops the spinner and leaves forwardList unchanged; a failed load-more puts
     * the footer into its error state instead.
     */
    public final void finishLoading(boolean wasRefresh) {
        if (wasRefresh) {
            refreshLayout.setRefreshing(false);
            updateEmptyView();
        } else {
            recyclerView.loadMoreError(-1, "请求失败");
        }
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }


    public final void updateEmptyView() {
        if (emptyView == null) return;
        // Visible only while the list holds no rows.
        emptyView.setVisibility(forwardList.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
