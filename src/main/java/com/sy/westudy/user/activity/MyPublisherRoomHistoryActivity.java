/*
 * Shows the current user's publisher-room history as a list that only grows through load-more.
 * setContentView inflates the binding that every other method reaches through requireBinding.
 * initViewsAndEvents then reads the user id, wires the adapter over the shared items list and
 * starts the first loadData. Each loadData fetches one page of 20 and appends it, while the
 * loading and lastPage flags gate further calls. The tip text doubles as the loading, error and
 * empty message.
 */
package com.sy.westudy.user.activity;

import com.jaeger.library.StatusBarUtil;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api2.WsHttpApi;
import app.binding.RefreshListBinding3;

import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.live.bean.MyPublisherRoomItem;
import com.sy.westudy.live.bean.MyPublisherRoomPage;
import com.sy.westudy.utils.SharedPreUtil;

import adapters.VideoRoomAdapter;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MyPublisherRoomHistoryActivity extends BaseActivity {
    @NotNull
    public static final Companion Companion = new Companion();
    /**
     * Set only in setContentView; requireBinding throws if the binding is read before then.
     */
    @Nullable
    public RefreshListBinding3 binding;
    public VideoRoomAdapter adapter;
    public long userId;
    /**
     * Backing list owned by this activity and handed to the adapter, so pages are appended here
     * and then announced with notifyDataSetChanged.
     */
    @NotNull
    public final List<MyPublisherRoomItem> items = new ArrayList();
    /**
     * Next page to request, starting at 1; it advances only after a page that brought items.
     */
    public int page = 1;
    /**
     * True while a request is in flight, so repeated load-more events do not fire overlapping
     * requests for the same page.
     */
    public boolean loading;
    /**
     * Set once the server reports the last page or returns nothing; after that loadData returns at
     * once.
     */
    public boolean lastPage;

    @Override // com.sy.westudy.activities.BaseActivity
    public void destroyViewAndThing() {
    }

    @Override // com.sy.westudy.activities.BaseActivity
    public int getContentViewLayoutID() {
        return 0;
    }

    @Override // com.sy.westudy.activities.BaseActivity
    public void initViewsAndEvents() {
        // Falls back to 0 when no id is stored; the value is passed unchanged to every page
        // request.
        this.userId = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", 0L);

        // Tapping the empty-state icon closes the screen.
        requireBinding().emptyIcon.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                MyPublisherRoomHistoryActivity.onBackClick$lambda$0(MyPublisherRoomHistoryActivity.this, view);
            }
        });

        this.adapter = new VideoRoomAdapter(this, this.items);
        requireBinding().list.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView recyclerView = requireBinding().list;
        recyclerView.setAdapter(this.adapter);

        // Pull-to-refresh is off, so page and items are never reset during the activity's life.
        requireBinding().refreshLayout.setEnableRefresh(false);
        requireBinding().refreshLayout.setOnLoadMoreListener(it -> MyPublisherRoomHistoryActivity.onRefresh$lambda$1(this, it));

        // Shown until the first response replaces or hides it.
        setHintText("正在加载…");
        loadData();
    }

    @Override // com.sy.westudy.activities.BaseActivity
    public void setContentView(int i) {
        // Ignores the layout id it is given and inflates the binding instead, which is why
        // getContentViewLayoutID can return 0.
        this.binding = RefreshListBinding3.inflate(getLayoutInflater());
        super.setContentView(requireBinding().getRoot());
        setStatusBar();
    }

    @Override // com.sy.westudy.activities.BaseActivity
    public void setStatusBar() {
        StatusBarUtil.setTransparentForImageView(this, null);
        StatusBarUtil.setLightMode(this);
    }

    public static final void onBackClick$lambda$0(MyPublisherRoomHistoryActivity this$0, View view) {
        this$0.finish();
    }

    public static final void onRefresh$lambda$1(MyPublisherRoomHistoryActivity this$0, RefreshLayout it) {
        this$0.loadData();
    }

    public final RefreshListBinding3 requireBinding() {
        RefreshListBinding3 refreshListBinding3 = this.binding;
        Objects.requireNonNull(refreshListBinding3);
        return refreshListBinding3;
    }

    public final void loadData() {
        // Skips the call while a request is pending or after the last page, so a load-more swipe
        // during the first request is dropped.
        if (this.loading || this.lastPage) return;
        this.loading = true;
        WsHttpApi.INSTANCE.getMyPublisherRooms(this.page, 20, this.userId, new WsHttpApi.Callback<MyPublisherRoomPage>() {
            @Override // app.api2.WsHttpApi.Callback
            public void onError(@NotNull Throwable t) {
                MyPublisherRoomHistoryActivity.this.loading = false;
                // The loading flag is cleared first so it cannot stay stuck, but no views are
                // touched once the activity is going away.
                if (MyPublisherRoomHistoryActivity.this.isFinishing() || MyPublisherRoomHistoryActivity.this.isDestroyed()) return;
                MyPublisherRoomHistoryActivity.this.requireBinding().refreshLayout.finishLoadMore(false);
                // A failed later page keeps the rows already shown; the error hint appears only
                // when nothing has loaded.
                if (MyPublisherRoomHistoryActivity.this.items.isEmpty()) {
                    MyPublisherRoomHistoryActivity.this.setHintText("加载失败，请稍后再试");
                }
            }

            @Override // app.api2.WsHttpApi.Callback
            public void onSuccess(@NotNull MyPublisherRoomPage result) {
                MyPublisherRoomHistoryActivity.this.loading = false;
                if (MyPublisherRoomHistoryActivity.this.isFinishing() || MyPublisherRoomHistoryActivity.this.isDestroyed()) return;

                List<MyPublisherRoomItem> content = result.getContent();
                if (content == null) {
                    // A null page body is treated as an empty page, which ends paging below.
                    content = Collections.emptyList();
                }
                if (!content.isEmpty()) {
                    MyPublisherRoomHistoryActivity.this.items.addAll(content);
                    MyPublisherRoomHistoryActivity.this.adapter.notifyDataSetChanged();
                    MyPublisherRoomHistoryActivity myPublisherRoomHistoryActivity = MyPublisherRoomHistoryActivity.this;
                    myPublisherRoomHistoryActivity.page++;
                }

                // Example: page 1 returns 20 rows with last false, so page becomes 2 and loading
                // stays open. Page 2 then returns 5 rows with last true, so page becomes 3,
                // lastPage is set and the footer reports no more data.
                MyPublisherRoomHistoryActivity.this.lastPage = result.getLast() || content.isEmpty();
                if (MyPublisherRoomHistoryActivity.this.lastPage) {
                    MyPublisherRoomHistoryActivity.this.requireBinding().refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    MyPublisherRoomHistoryActivity.this.requireBinding().refreshLayout.finishLoadMore();
                }
                // Hides the tip (8 is View.GONE) once any row exists; otherwise it shows the
                // empty-history hint.
                if (MyPublisherRoomHistoryActivity.this.items.isEmpty()) {
                    MyPublisherRoomHistoryActivity.this.setHintText("最近还没有连麦记录");
                } else {
                    MyPublisherRoomHistoryActivity.this.requireBinding().tipText.setVisibility(8);
                }
            }
        });
    }

    /**
     * Sets the message and makes it visible (0 is View.VISIBLE).
     */
    public final void setHintText(String str) {
        requireBinding().tipText.setText(str);
        requireBinding().tipText.setVisibility(0);
    }

    public static final class Companion {
        public Companion() {
        }
    }
}
