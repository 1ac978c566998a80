/*
 * Shows a paged, pull-to-refresh list of diaries for the topic id passed in the launching intent.
 * initViewsAndEvents wires the views and an adapter over the shared diaries list, then starts the
 * first load. Pull-to-refresh reloads page 1 and load-more asks for page + 1, both through
 * loadDiaries. Each successful response updates page, the list and the load-more footer, so page
 * always names the last page that actually loaded.
 */
package com.sy.westudy.diary.activity;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sy.westudy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.diary.bean.DiaryBean;
import com.sy.westudy.diary.bean.DiaryListData;
import com.sy.westudy.diary.bean.DiaryListResponse;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.api.DiaryApi;
import app.api2.ApiClient;
import diary.adapter.DiaryListAdapter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The diaries of one topic (extra "topicId"; DiaryHomeFragment's topic tabs, the topic line of a
 * diary in the feeds and in DiaryDetailActivity). Absent from the tree; written from its callers:
 * the list is DiaryDetailActivity's feed adapter over DiaryApi.getCircleDiaryPage(topicId, ...).
 * Topic taps inside this screen are ignored by DiaryListAdapter (instanceof check).
 */
public class DiaryTopicActivity extends BaseActivity {

    /**
     * Rows requested per page; load-more stops once the list reaches the server's total.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Stays -1 if the launching intent has no topicId extra, and is then sent to the server as is.
     */
    public int topicId = -1;
    /**
     * Advanced only inside a successful response, so a failed load-more asks for the same next
     * page again.
     */
    public int page = 1;
    /**
     * Shared by reference with the adapter, so it is changed in place and never replaced.
     */
    public final List<DiaryBean> diaries = new ArrayList<>();
    public DiaryListAdapter adapter;
    public SwipeRecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_diary_topic;
    }

    @Override
    public void initViewsAndEvents() {
        topicId = getIntent().getIntExtra("topicId", -1);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        TextView title = findViewById(R.id.tv_title);
        title.setText("话题");
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DiaryListAdapter(this, diaries);
        // A tap on a diary opens its detail screen with the diary id; the position argument is not
        // used here.
        adapter.setActionListener((diaryId, position) -> {
            Intent intent = new Intent(this, DiaryDetailActivity.class);
            intent.putExtra("diaryId", diaryId);
            startActivity(intent);
        });
        recyclerView.useDefaultLoadMore();
        recyclerView.setLoadMoreListener(() -> loadDiaries(page + 1, false));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(() -> loadDiaries(1, true));
        // The first load counts as a refresh, so the list starts clean from page 1.
        loadDiaries(1, true);
    }

    /**
     * Requests one page and, on success, replaces the rows (refresh) or adds to them (load-more).
     * pageNo is captured by the callback, so page is set to it only after the server answers.
     */
    public void loadDiaries(int pageNo, boolean refresh) {
        ApiClient.getInstance().createService(DiaryApi.class).getCircleDiaryPage(topicId, pageNo, PAGE_SIZE)
                .enqueue(new Callback<DiaryListResponse>() {
                    @Override
                    public void onResponse(Call<DiaryListResponse> call, Response<DiaryListResponse> response) {
                        // Stops the refresh spinner on every answer, including error bodies.
                        refreshLayout.setRefreshing(false);
                        DiaryListResponse body = response.body();
                        if (body == null || body.getCode() != 0 || body.getData() == null) {
                            // An error body or missing data ends load-more with hasMore false; the
                            // empty flag lets the footer show an empty state when nothing has
                            // loaded yet.
                            recyclerView.loadMoreFinish(diaries.isEmpty(), false);
                            return;
                        }
                        DiaryListData data = body.getData();
                        page = pageNo;
                        if (refresh) {
                            // Clearing waits for a good response, so a failed refresh keeps the
                            // old rows on screen.
                            diaries.clear();
                        }
                        if (data.getRows() != null) {
                            diaries.addAll(data.getRows());
                        }
                        adapter.notifyDataSetChanged();
                        // More pages remain while the list is shorter than the server total. For
                        // example, total 25 at 10 per page gives 10, 20, then 25 rows, and the
                        // third load reports no more.
                        recyclerView.loadMoreFinish(diaries.isEmpty(), diaries.size() < data.getTotal());
                    }

                    @Override
                    public void onFailure(Call<DiaryListResponse> call, Throwable t) {
                        refreshLayout.setRefreshing(false);
                        recyclerView.loadMoreFinish(diaries.isEmpty(), false);
                    }
                });
    }

    @Override
    public void destroyViewAndThing() {
    }
}
