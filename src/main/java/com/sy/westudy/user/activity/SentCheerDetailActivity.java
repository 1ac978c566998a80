/*
 * Shows a paged list of cheer records loaded from WsHttpApi.getStorySent for the user id stored in
 * shared preferences. The layout comes from RefreshListBinding2, created in setContentView. The
 * list is drawn by a CheerRecordAdapter that is given the records list; each loaded page is
 * appended to records, and the adapter is then told to redraw. page is the next page to request:
 * it starts at 1 and advances only when a response has records. A null or empty page ends
 * load-more. Pull-to-refresh is off, and reaching the end of the list calls loadRecords again.
 */
package com.sy.westudy.user.activity;

import kotlin.jvm.internal.Intrinsics;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.binding.RefreshListBinding2;

import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.live.bean.CheerPageResponse;
import com.sy.westudy.live.bean.CheerRecordInfo;
import com.sy.westudy.utils.SharedPreUtil;

import adapters.CheerRecordAdapter;

import app.api2.WsHttpApi;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.jaeger.library.StatusBarUtil;

public final class SentCheerDetailActivity extends BaseActivity {

    /**
     * Null until setContentView runs; any getViewBinding call before that throws.
     */
    @Nullable
    public RefreshListBinding2 binding;
    public CheerRecordAdapter adapter;
    public long userId;

    @NotNull
    public List<CheerRecordInfo> records = new ArrayList();
    public int page = 1;

    public SentCheerDetailActivity() {
    }

    /**
     * Intrinsics.checkNotNull throws a NullPointerException while binding is null, so views must
     * not be touched before setContentView.
     */
    public final RefreshListBinding2 getViewBinding() {
        RefreshListBinding2 refreshListBinding2 = this.binding;
        Intrinsics.checkNotNull(refreshListBinding2);
        return refreshListBinding2;
    }

    public void initViewsAndEvents() {
        // A missing uid falls back to 0, which then goes to the adapter and to every request.
        userId = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", 0);
        getViewBinding().iconView.setOnClickListener((view) -> {
            onBackClick(this, view);
        });
        getViewBinding().refreshLayout.setOnLoadMoreListener((refreshLayout) -> {
            onRefresh(this, refreshLayout);
        });
        // Only load-more stays enabled, so the listener named onRefresh is driven by load-more
        // alone.
        getViewBinding().refreshLayout.setEnableRefresh(false);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // The adapter receives the same records list that loadRecords appends to, and
        // notifyDataSetChanged follows each append.
        adapter = new CheerRecordAdapter(this, userId, 2, this.records);
        getViewBinding().recyclerView.setLayoutManager(linearLayoutManager);
        getViewBinding().recyclerView.setAdapter(adapter);
        // Requests the first page at once; page is still 1 here.
        loadRecords();
    }

    public final void loadRecords() {
        Log.d("TAG", "cheerRoomHistory: page:" + this.page);
        WsHttpApi.INSTANCE.getStorySent(this.page, userId, new WsHttpApi.Callback<CheerPageResponse>() {
            @Override
            public void onSuccess(@NotNull CheerPageResponse result) {
                Intrinsics.checkNotNullParameter(result, "result");

                // A null or empty page means there is nothing more: load-more is closed with no
                // more data, and page stays where it is.
                if (result.getContent() == null || result.getContent().isEmpty()) {
                    getBindingOf(SentCheerDetailActivity.this).refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    // For example, if page 1 returns 10 records, records grows to 10 and page
                    // becomes 2, so the next load-more asks for page 2.
                    getRecords(SentCheerDetailActivity.this).addAll(result.getContent());
                    setPage(SentCheerDetailActivity.this, getPage(SentCheerDetailActivity.this) + 1);
                    getBindingOf(SentCheerDetailActivity.this).refreshLayout.finishLoadMore();
                    getAdapter(SentCheerDetailActivity.this).notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * layoutResID is ignored and the binding's root is always used, which is why
     * getContentViewLayoutID returns 0. binding must be assigned first because getViewBinding is
     * called in the same statement.
     */
    public void setContentView(int layoutResID) {
        this.binding = RefreshListBinding2.inflate(this.getLayoutInflater());
        super.setContentView(this.getViewBinding().getRoot());
        this.setStatusBar();
    }

    public int getContentViewLayoutID() {
        return 0;
    }

    public void destroyViewAndThing() {
    }

    public void setStatusBar() {
        StatusBarUtil.setTransparentForImageView(this, null);
        StatusBarUtil.setLightMode(this);
    }

    public static final void onBackClick(SentCheerDetailActivity this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.finish();
    }

    /**
     * Although named onRefresh, it is bound as the load-more listener: it requests the next page
     * and calls finishRefresh with a 400 ms delay.
     */
    public static final void onRefresh(SentCheerDetailActivity this$0, RefreshLayout it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(it, "it");
        this$0.loadRecords();
        this$0.getViewBinding().refreshLayout.finishRefresh(400);
    }

    /**
     * Static accessors that let the anonymous callback in loadRecords reach the outer activity's
     * adapter, binding, records and page.
     */
    public static final CheerRecordAdapter getAdapter(SentCheerDetailActivity activity) {
        return activity.adapter;
    }

    public static final RefreshListBinding2 getBindingOf(SentCheerDetailActivity activity) {
        return activity.getViewBinding();
    }

    public static final List getRecords(SentCheerDetailActivity activity) {
        return activity.records;
    }

    public static final int getPage(SentCheerDetailActivity activity) {
        return activity.page;
    }

    public static final void setPage(SentCheerDetailActivity activity, int page) {
        activity.page = page;
    }
}
