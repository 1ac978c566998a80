/*
 * Shows a searchable, paged list of discussion groups. Search text, a type tab and the page number
 * are held in fields, and loadGroups turns them into a server request. The separate click listener
 * classes only change those fields and then call loadGroups. Only one request is kept in the call
 * field. Starting a new request cancels the old one, so a result from an older request never
 * reaches the list. Rows are added to the shared groups list and shown by the adapter. The empty
 * view shows either the failure text or the no-results text.
 */
package com.sy.westudy.group.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.group.adapter.AllGroupAdapter;

import app.api.GroupApi;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sy.westudy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.group.bean.DiscussGroupListResponse;
import com.sy.westudy.group.bean.GroupInfo;
import com.sy.westudy.utils.SharedPreUtil;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import app.api2.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 所有群组列表页
 * 支持类型 Tab 筛选、关键词搜索、分页、上拉加载更多
 */
public class AllGroupsActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public AllGroupAdapter adapter;
    public List<GroupInfo> groups;
    public SmartRefreshLayout refreshLayout;

    public TextView titleText, emptyView, tab0, tab1, tab2, hintText;
    public EditText searchInput;

    public long userId;

    // 加载状态
    public View loadingView;
    /**
     * Set by the last finished request. It chooses the empty-view text, and RetryClickListener
     * reloads only while it is true.
     */
    public boolean loadFailed = false;

    // 网络请求引用，用于取消
    public Call<DiscussGroupListResponse> call;

    // 查询状态
    public Integer typeFilter = null;  // null=全部
    /**
     * Never null. Empty means no keyword filter, and it is stored trimmed.
     */
    public String keyword = "";
    /**
     * page is the last page loaded successfully, total is the server's row count, and hasMore
     * switches the refresh layout's load-more on or off.
     */
    public int page = 1;
    public int total = 0;
    public boolean hasMore = true;

    // 分页大小
    private static final int PAGE_SIZE = 20;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_all_groups;
    }

    /**
     * Cancelling here makes the callbacks return early through isCanceled, so they do not touch
     * views after the screen is torn down.
     */
    @Override
    public void destroyViewAndThing() {
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    public void initViewsAndEvents() {
        // Falls back to -1 when no id is stored. The value is still sent, as a string, with every
        // search.
        userId = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", -1);

        // === 视图引用 ===
        titleText = findViewById(R.id.tv_title);
        emptyView = findViewById(R.id.tv_empty);

        // 加载视图和错误重试
        loadingView = findViewById(R.id.progress_loading);
        // The empty view also works as the retry button. A click only reloads when the last
        // request failed.
        emptyView.setOnClickListener(new RetryClickListener(this));

        // 返回按钮
        findViewById(R.id.btn_back).setOnClickListener(new BackClickListener(this));

        // === 搜索区 ===
        searchInput = findViewById(R.id.et_search);

        // 如果有传入的搜索关键词，自动填充并搜索
        String incomingKeyword = getIntent().getStringExtra("keyword");
        // A keyword passed in the launching intent is applied before the first load. The first
        // load therefore already searches for it, and the title changes to show search results.
        if (!TextUtils.isEmpty(incomingKeyword)) {
            keyword = incomingKeyword.trim();
            searchInput.setText(keyword);
            searchInput.setSelection(keyword.length());
            titleText.setText("搜索结果");
        }

        View.OnClickListener searchListener = new SearchClickListener(this);
        findViewById(R.id.btn_search).setOnClickListener(searchListener);

        // 键盘搜索
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both the IME search action and a hardware Enter key run the same search as the
                // button. Returning true marks the event as handled.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    searchListener.onClick(v);
                    return true;
                }
                return false;
            }
        });

        // === Tab ===
        tab0 = findViewById(R.id.tab_all);
        tab1 = findViewById(R.id.tab_interest);
        tab2 = findViewById(R.id.tab_course);
        hintText = findViewById(R.id.tv_hint);

        TabClickListener tabListener = new TabClickListener(this);
        tab0.setOnClickListener(tabListener);
        tab1.setOnClickListener(tabListener);
        tab2.setOnClickListener(tabListener);

        // === 列表 ===
        groups = new ArrayList<>();
        recyclerView = findViewById(R.id.rv_all_groups);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AllGroupAdapter(this, groups);
        recyclerView.setAdapter(adapter);

        // === 下拉刷新 / 上拉加载 ===
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadGroups(1, true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Guards against load-more firing after the last page. finishLoadMore must still
                // be called, or the footer keeps spinning.
                if (!hasMore) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                loadGroups(page + 1, false);
            }
        });

        // 默认全部群 Tab 高亮
        styleTabs(tab0, tab1, tab2);
        // The all-groups tab is highlighted to match typeFilter's initial null.
        loadGroups(1, true);
    }

    /**
     * 加载群组列表
     */
    public final void loadGroups(int targetPage, boolean reset) {
        // With reset, it shows the loading view, resets paging and, on success, replaces the list.
        // Without reset, it appends targetPage to the list.
        if (reset) {
            setLoadingVisible(true);
        }

        // Only one request is active at a time. A refresh or tab change during a load-more cancels
        // that load-more.
        if (call != null) call.cancel();

        // page and hasMore are saved before a reset changes them, so a failed reset can put them
        // back.
        final int prevPage = page;
        final boolean prevHasMore = hasMore;
        if (reset) {
            page = 1;
            hasMore = true;
            refreshLayout.setEnableLoadMore(true);
        }

        // keyword is never null, so this guard only covers the empty case.
        String kw = TextUtils.isEmpty(keyword) ? "" : keyword;
        call = ApiClient.getInstance().createService(GroupApi.class)
                .searchGroups(kw, typeFilter, String.valueOf(userId), targetPage, PAGE_SIZE);

        call.enqueue(new Callback<DiscussGroupListResponse>() {
            @Override
            public void onResponse(Call<DiscussGroupListResponse> call, Response<DiscussGroupListResponse> response) {
                // Stops callbacks from a cancelled request from changing state that a newer
                // request now owns.
                if (call.isCanceled()) return;
                if (reset) {
                    setRefreshState(true);
                } else {
                    setRefreshState(false);
                }
                setLoadingVisible(false);

                DiscussGroupListResponse body = response.body();
                if (body != null && body.getCode() != null && body.getCode().intValue() == 0
                        && body.getData() != null) {
                    loadFailed = false;
                    List<GroupInfo> resultRows = body.getData().getRows();
                    Integer t = body.getData().getTotal();
                    total = t != null ? t : 0;

                    if (reset) {
                        groups.clear();
                    }

                    // Only rows of type 1 or 2 are kept; other types, or a null type, are dropped.
                    // hasMore still uses the server's total, so a page can add fewer than 20 rows
                    // and loading still continues.
                    if (resultRows != null) {
                        for (GroupInfo g : resultRows) {
                            Integer type = g.getType();
                            if (type != null && (type == 1 || type == 2)) {
                                groups.add(g);
                            }
                        }
                    }

                    page = targetPage;
                    // Example: with total 45, page 2 gives 40 < 45, so there is more to load. Page
                    // 3 gives 60 < 45, which is false, so load-more is turned off.
                    hasMore = targetPage * PAGE_SIZE < total;
                    refreshLayout.setEnableLoadMore(hasMore);

                    adapter.notifyDataSetChanged();
                    refreshEmptyStateView();
                } else {
                    // After a failed reset, the old rows stay because groups is not cleared. A
                    // failed load-more never advanced page, so nothing needs restoring.
                    if (reset) {
                        page = prevPage;
                        hasMore = prevHasMore;
                        refreshLayout.setEnableLoadMore(prevHasMore);
                    }
                    loadFailed = true;
                    Toast.makeText(AllGroupsActivity.this, "获取群组失败", Toast.LENGTH_SHORT).show();
                    refreshEmptyStateView();
                }
            }

            @Override
            public void onFailure(Call<DiscussGroupListResponse> call, Throwable t) {
                if (call.isCanceled()) return;
                if (reset) {
                    setRefreshState(true);
                } else {
                    setRefreshState(false);
                }
                setLoadingVisible(false);
                if (reset) {
                    page = prevPage;
                    hasMore = prevHasMore;
                    refreshLayout.setEnableLoadMore(prevHasMore);
                }
                loadFailed = true;
                Toast.makeText(AllGroupsActivity.this, "获取群组失败", Toast.LENGTH_SHORT).show();
                refreshEmptyStateView();
            }
        });
    }

    /**
     * 刷新空状态文字
     */
    public final void refreshEmptyStateView() {
        // The failure text shows only when the list is also empty. A failure with rows already
        // loaded shows just the toast.
        boolean isEmpty = groups.isEmpty();
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        if (isEmpty) {
            emptyView.setText(loadFailed ? "加载失败，点击重试" : "暂无符合条件的群组");
        }
    }

    /**
     * 结束下拉刷新（true）或上拉加载（false）
     */
    public final void setRefreshState(boolean refresh) {
        if (refresh) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * 设置加载视图可见性
     */
    public final void setLoadingVisible(boolean visible) {
        loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Hiding the empty view while loading stops a stale failure message from showing under the
        // spinner.
        if (visible) {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Tab 选中状态切换
     */
    public final void styleTabs(TextView active, TextView inactive1, TextView inactive2) {
        // The first argument gets the active look and the other two the inactive one, so callers
        // must pass all three tabs.
        active.setBackgroundResource(R.drawable.tab_active);
        active.setTextColor(getResources().getColor(android.R.color.white));
        inactive1.setBackgroundResource(R.drawable.tab_inactive);
        inactive1.setTextColor(getResources().getColor(R.color.text_hint));
        inactive2.setBackgroundResource(R.drawable.tab_inactive);
        inactive2.setTextColor(getResources().getColor(R.color.text_hint));
    }
}
