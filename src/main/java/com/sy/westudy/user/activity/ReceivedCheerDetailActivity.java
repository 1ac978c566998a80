/*
 * Lists received cheer records for the user id read from shared preferences, one page at a time.
 * setContentView inflates a RefreshRecyclerBinding, and initViewsAndEvents wires the back button
 * and load-more and then fetches the first page. Each load-more fetches again from the page field.
 * That field advances only when a response brings content, which is appended to cheerRecords
 * before the adapter is notified.
 */
package com.sy.westudy.user.activity;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import adapters.CheerRecordAdapter;

import app.api2.WsHttpApi;
import app.binding.RefreshRecyclerBinding;

import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.live.bean.CheerPageResponse;
import com.sy.westudy.live.bean.CheerRecordInfo;
import com.sy.westudy.utils.SharedPreUtil;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.jaeger.library.StatusBarUtil;

/**
 * 收到打call详情
 */
public final class ReceivedCheerDetailActivity extends BaseActivity {
    @Nullable
    public RefreshRecyclerBinding binding;
    @NotNull
    public List<CheerRecordInfo> cheerRecords = new ArrayList<>();
    /**
     * Next page to request; loadPage advances it only after a non-empty response, so an empty page
     * leaves it unchanged.
     */
    public int page = 1;
    public CheerRecordAdapter adapter;
    /**
     * Set in initViewsAndEvents, defaulting to 0 when the preference key is absent.
     */
    public long userId;

    @Override
    public void setContentView(int layoutResID) {
        binding = RefreshRecyclerBinding.inflate(getLayoutInflater());
        super.setContentView(binding.getRoot());
        setStatusBar();
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setTransparentForImageView(this, null);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void initViewsAndEvents() {
        userId = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", 0);
        binding.dialogServerListCurrent.setOnClickListener(this::onBackClick);
        binding.swipeRefreshLayout.setOnLoadMoreListener(this::onRefresh);
        binding.swipeRefreshLayout.setEnableRefresh(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // cheerRecords is passed to the adapter, and loadPage appends to this same list before
        // calling notifyDataSetChanged.
        adapter = new CheerRecordAdapter(this, userId, 1, cheerRecords);
        binding.sortRecycler.setLayoutManager(linearLayoutManager);
        binding.sortRecycler.setAdapter(adapter);
        loadPage();
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onRefresh(RefreshLayout it) {
        // loadPage takes no argument and reads the page field, which already points at the next
        // page.
        loadPage();
        binding.swipeRefreshLayout.finishRefresh(400);
    }

    public final void loadPage() {
        Log.d("TAG", "cheerRoomHistory: page:" + page);
        WsHttpApi.INSTANCE.getCheerHistory(page, userId, new WsHttpApi.Callback<CheerPageResponse>() {
            @Override
            public void onSuccess(@NotNull CheerPageResponse result) {
                //表示已经加载完全部数据了
                if(null==result.getContent() || result.getContent().isEmpty()){
                    binding.swipeRefreshLayout.finishLoadMoreWithNoMoreData();
                }else{
                    cheerRecords.addAll(result.getContent());
                    // Advanced only after a successful append: the first load asks for page 1, and
                    // page then becomes 2 for the next load-more.
                    page++;
                    binding.swipeRefreshLayout.finishLoadMore();
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    public final RefreshRecyclerBinding getBinding() {
        return binding;
    }

    @Override
    public void destroyViewAndThing() {

    }

    @Override
    public int getContentViewLayoutID() {
        // Unused by the overridden setContentView, which ignores the id and inflates the binding
        // instead.
        return 0;
    }
}
