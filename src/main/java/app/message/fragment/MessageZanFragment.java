/*
 * Shows a paged, pull-to-refresh list of like notifications for the stored user id, with an
 * empty-state placeholder. initViews wires the divider, layout manager and adapter, and connects
 * both the refresh and load-more listeners to loadPage. loadPage fetches ten rows per page and
 * either replaces or appends to the shared zanBeans list that the adapter renders. The page and
 * total fields carry paging state between callbacks. Each successful refresh reports the newest
 * creation time, together with msgId, back to the hosting activity. loadPage relies on fields that
 * initViews sets.
 */
package app.message.fragment;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.MessageApi;
import app.api2.ApiClient;
import app.api2.DensityUtil;
import app.diary.ui.LazyFragment;

import message.adapter.ZanAdapter;

import com.sy.westudy.R;
import com.sy.westudy.message.activity.InteractionMessageActivity;
import com.sy.westudy.message.bean.MessageZanBean;
import com.sy.westudy.message.bean.MessageZanData;
import com.sy.westudy.message.bean.MessageZanResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.DividerItemDecoration;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageZanFragment extends LazyFragment {

    /**
     * Read from shared preferences in initViews, defaulting to -1 when nothing is stored, and
     * passed unchanged to every like-list request.
     */
    private long uid;

    private SwipeRecyclerView recyclerView;

    private SwipeRefreshLayout refreshLayout;

    private ZanAdapter adapter;

    private List<MessageZanBean> zanBeans;

    /**
     * Next page for load-more to request; after a successful load it becomes the loaded page plus
     * one, so loading page 1 leaves it at 2.
     */
    private int page = 1;

    // 外层 Activity 设置的 id，回写最新时间时一并传回
    private int msgId;

    // 空状态占位视图，列表为空时显示
    private View emptyView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_interaction_message;
    }

    @Override
    public void initViews(View view) {
        // The placeholder is optional, and every later use checks emptyView for null.
        this.emptyView = view.findViewById(R.id.empty_message);
        if (emptyView != null) {
            TextView tv = emptyView.findViewById(androidx.media.R.id.text);
            if (tv != null) {
                tv.setText("还没有收到赞");
                tv.setOnClickListener(new PlaceholderClickListener(this));
            }
        }

        uid = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", -1);
        recyclerView = view.findViewById(R.id.recyclerView);

        refreshLayout = view.findViewById(R.id.swipeRefreshLayout);

        zanBeans = new ArrayList<>();

        int width = DensityUtil.dpToPx(getActivity(), 1.0F);

        DividerItemDecoration divider = new DividerItemDecoration(width, 1, false);
        divider.setDividerColor(Color.parseColor("#EDEDED"));  //分割线颜色
        recyclerView.addItemDecoration(divider);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new ZanAdapter(getActivity(), zanBeans);
        recyclerView.setAdapter(adapter);

        // Re-enables load-more, which an earlier short first page may have switched off, before
        // reloading page 1 to replace the list.
        refreshLayout.setOnRefreshListener(() -> {
            recyclerView.loadMoreFinish(false, true);
            loadPage(1, true);
        });


        recyclerView.setAutoLoadMore(true);
        recyclerView.useDefaultLoadMore();
        // Load-more starts enabled, and each trigger asks for whatever page currently holds.
        recyclerView.loadMoreFinish(false, true);
        recyclerView.setLoadMoreListener(() -> loadPage(page, false));

        // The list is still empty here, so the placeholder shows until the first load fills it.
        updateEmptyView();

    }

    /**
     * 加载指定页的点赞数据
     *
     * @param targetPage 目标页码
     * @param isRefresh  是否下拉刷新（刷新时替换列表）
     */
    private void loadPage(final int targetPage, final boolean isRefresh) {
        MessageApi api = ApiClient.getInstance().createService(MessageApi.class);
        // The page size is fixed at 10, and the same constant drives the has-more checks below.
        api.getLikeList(uid, targetPage, 10).enqueue(new Callback<MessageZanResponse>() {
            @Override
            public void onResponse(Call<MessageZanResponse> call, Response<MessageZanResponse> response) {
                MessageZanResponse body = response.body();
                // A missing body, a non-zero code or missing data counts as a failure, as does a
                // null rows list further down.
                if (body == null || body.getCode() != 0 || body.getData() == null) {
                    onLoadFailed(isRefresh);
                    return;
                }
                MessageZanData data = body.getData();
                total = data.getTotal();
                page = targetPage;
                List<MessageZanBean> rows = data.getRows();
                if (rows != null) {
                    if (isRefresh) {
                        zanBeans.clear();
                        zanBeans.addAll(rows);
                        refreshLayout.setRefreshing(false);
                        // After a refresh, load-more is switched off when the first page already
                        // covers the total: a total of 8 ends paging, while a total of 25 leaves
                        // it on.
                        if (10 >= total) {
                            recyclerView.loadMoreFinish(false, false);
                        }
                    } else {
                        zanBeans.addAll(rows);
                        if (rows.size() > 0) {
                            // Has-more compares the rows requested so far with total. With a total
                            // of 25, page 2 gives 20 < 25 and stays open, while page 3 gives 30
                            // and closes it. An empty page also sets the data-empty flag.
                            recyclerView.loadMoreFinish(false, (page * 10) < total);
                        } else {
                            recyclerView.loadMoreFinish(true, (page * 10) < total);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    updateEmptyView();
                    if (isRefresh) {
                        reportLatestTime();
                    }
                    // page was set to targetPage above, so this points it at the following page.
                    page++;
                } else {
                    onLoadFailed(isRefresh);
                }
            }

            @Override
            public void onFailure(Call<MessageZanResponse> call, Throwable t) {
                onLoadFailed(isRefresh);
            }
        });
    }

    /**
     * 赞列表总数
     */
    private int total;

    /**
     * 取已加载点赞记录中最晚的创建时间，回写给外层 Activity
     */
    private void reportLatestTime() {
        // Only InteractionMessageActivity offers updateTabBadge, so reporting is skipped for any
        // other host.
        if (!(getActivity() instanceof InteractionMessageActivity)) {
            return;
        }
        String latest = null;
        for (MessageZanBean bean : zanBeans) {
            String t = bean.getCreateTime();
            if (t == null) {
                continue;
            }
            // Times are compared as strings, so the maximum is the newest time only if every value
            // shares one fixed-width layout. If no time is non-null, null is passed on.
            if (latest == null || t.compareTo(latest) > 0) {
                latest = t;
            }
        }
        ((InteractionMessageActivity) getActivity()).updateTabBadge(msgId, latest);
    }

    /**
     * 请求失败：刷新时结束刷新并更新空状态，加载更多时提示失败
     */
    private void onLoadFailed(boolean isRefresh) {
        if (isRefresh) {
            refreshLayout.setRefreshing(false);

            // A failed refresh keeps the existing list, and the placeholder reflects whatever that
            // list holds.
            updateEmptyView();

        } else {
            // page is left unchanged, so the next load-more retries the same page.
            recyclerView.loadMoreError(-1, "请求失败");
        }
    }

    /**
     * 设置回写最新时间时传回的 id
     */
    public void setMsgId(int msgId) {
        // Must be set before a refresh completes for the report to carry it.
        this.msgId = msgId;
    }

    /**
     * 列表为空时显示空状态占位视图
     */
    private void updateEmptyView() {
        if (emptyView == null) {
            return;
        }
        emptyView.setVisibility(zanBeans.isEmpty() ? View.VISIBLE : View.GONE);
    }


    @Override
    public void loadData() {
        // Always a refresh of page 1, which replaces any rows already shown.
        loadPage(1, true);


    }

    @Override
    public void releaseResources() {

    }

}
