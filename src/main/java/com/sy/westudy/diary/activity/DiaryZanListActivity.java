/*
 * Lists, page by page, the users who liked a target; the target kind and id come from the
 * launching intent. initViewsAndEvents sets up the adapter over zanList and loads page 1, and
 * scrolling to the end calls loadPage(page + 1). There is no refresh path, so rows are only ever
 * appended.
 */
package com.sy.westudy.diary.activity;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.sy.westudy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.diary.bean.DiaryZanInfo;
import com.sy.westudy.diary.bean.DiaryZanResponse;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.api.DiaryApi;
import app.api2.ApiClient;
import diary.adapter.DiaryZanListAdapter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Who liked a diary (type 1) or a comment (type 3), extras "type" and "targetId". Absent from the
 * tree; written from its callers over DiaryZanListAdapter and DiaryApi.getLikeList.
 */
public class DiaryZanListActivity extends BaseActivity {

    /**
     * Twenty likers per request.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Target kind sent with each request; it is 1 when the extra is missing.
     */
    public int type;
    public int targetId;
    /**
     * Set only on success, so a failed load-more asks for the same page again.
     */
    public int page = 1;
    public final List<DiaryZanInfo> zanList = new ArrayList<>();
    public DiaryZanListAdapter adapter;
    public SwipeRecyclerView recyclerView;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_diary_zan_list;
    }

    @Override
    public void initViewsAndEvents() {
        type = getIntent().getIntExtra("type", 1);
        targetId = getIntent().getIntExtra("targetId", -1);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        TextView title = findViewById(R.id.tv_title);
        title.setText("点赞");
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DiaryZanListAdapter(this, zanList);
        recyclerView.useDefaultLoadMore();
        recyclerView.setLoadMoreListener(() -> loadPage(page + 1));
        recyclerView.setAdapter(adapter);
        loadPage(1);
    }

    /**
     * Fetches one page and appends its rows. The callback captures pageNo, so page moves forward
     * only on code 0 with data.
     */
    public void loadPage(int pageNo) {
        ApiClient.getInstance().createService(DiaryApi.class).getLikeList(targetId, type, pageNo, PAGE_SIZE)
                .enqueue(new Callback<DiaryZanResponse>() {
                    @Override
                    public void onResponse(Call<DiaryZanResponse> call, Response<DiaryZanResponse> response) {
                        DiaryZanResponse body = response.body();
                        if (body == null || body.getCode() != 0 || body.getData() == null) {
                            recyclerView.loadMoreFinish(zanList.isEmpty(), false);
                            return;
                        }
                        page = pageNo;
                        if (body.getData().getRows() != null) {
                            zanList.addAll(body.getData().getRows());
                        }
                        adapter.notifyDataSetChanged();
                        // hasMore stays true while fewer rows are held than the server total. For
                        // example, total 45 gives 20, 40, then 45 rows, and paging stops after the
                        // third page.
                        recyclerView.loadMoreFinish(zanList.isEmpty(), zanList.size() < body.getData().getTotal());
                    }

                    @Override
                    public void onFailure(Call<DiaryZanResponse> call, Throwable t) {
                        // A network failure reports no further pages to the footer.
                        recyclerView.loadMoreFinish(zanList.isEmpty(), false);
                    }
                });
    }

    @Override
    public void destroyViewAndThing() {
    }
}
