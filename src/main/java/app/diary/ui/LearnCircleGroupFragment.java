/*
 * Builds the group tab: a header with a banner, a horizontal hot-group list, a search box and
 * navigation buttons sits above a vertical list of recommended groups. refreshAll sets a counter
 * of three pending requests and starts three Retrofit calls, and each callback, whether it
 * succeeds or fails, calls finishRefresh once, which stops the refresh spinner when the counter
 * reaches zero. Each successful response refills its list and calls rebuildRecommendations, which
 * interleaves the discuss and daka lists and removes duplicates. The fragment registers with
 * EventBus in onCreate, unregisters in releaseResources, reloads on certain messages and posts its
 * own scroll start and end messages.
 */
package app.diary.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.sy.westudy.MainApplication;
import com.sy.westudy.R;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.group.activity.AllGroupsActivity;
import com.sy.westudy.group.bean.DakaGroupInfo;
import com.sy.westudy.group.bean.DakaGroupListResponse;
import com.sy.westudy.group.bean.DiscussGroupListResponse;
import com.sy.westudy.group.bean.GroupInfo;
import com.sy.westudy.group.bean.GroupListResponse;
import com.sy.westudy.group.bean.RecommendGroupItem;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.SpacingItemDecoration;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.api.GroupApi;
import app.api2.ApiClient;
import app.api2.DensityUtil;
import app.group.adapter.GroupListAdapter;
import app.group.adapter.RecommendGroupAdapter;
import com.sy.westudy.widgets.OnViewClickListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Callback;
import retrofit2.Call;

public class LearnCircleGroupFragment extends LazyFragment {
    /**
     * Used only to delay and cancel scrollEndRunnable; a Handler built with no arguments uses the
     * looper of the thread that constructs the fragment.
     */
    public final Handler handler = new Handler();
    /**
     * True from the first non-idle scroll state until scrollEndRunnable runs, so a start message
     * is posted only once per scroll session.
     */
    public boolean isScrolling = false;
    /**
     * Posted 1500 ms after scrolling goes idle and removed again if scrolling resumes first, so
     * the end message is sent once per session.
     */
    public final Runnable scrollEndRunnable = new Runnable() {
        @Override
        public void run() {
            // 滚动结束
            org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent(16));
            isScrolling = false;
        }
    };
    public RecyclerView horizontalRecyclerView;

    public GroupListAdapter hotGroupAdapter;
    /**
     * Backing list shared with hotGroupAdapter; it is cleared and refilled in place so the adapter
     * keeps the same reference.
     */
    public List<GroupInfo> hotGroups;
    /**
     * Read from preferences in initViews9, -1 when nothing is stored, and sent as a string such as
     * "-1" with every request.
     */
    public long userId;

    public SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Backing list of recommendAdapter, replaced in place by rebuildRecommendations.
     */
    public List<RecommendGroupItem> recommendGroups;
    public RecommendGroupAdapter recommendAdapter;

    public SwipeRecyclerView swipeRecyclerView;

    public EditText searchInput;

    /**
     * Number of refresh calls still waiting for a callback; refreshAll sets it to 3 and
     * finishRefresh counts it down.
     */
    public int pendingRequests = 0;

    /**
     * Filtered results of the last successful discuss and daka requests, which are the inputs of
     * buildRecommendList.
     */
    public List<GroupInfo> discussGroups;
    public List<DakaGroupInfo> dakaGroups;

    /**
     * Reads the header search box and opens the all-groups screen with the keyword: "  math " is
     * trimmed to "math" and sent as the "keyword" extra, while blank input only shows a toast.
     */
    public final void startSearch() {
    EditText input = this.searchInput;
    // Null until initViews9 has inflated the header.
    if (input == null) {
        return;
    }
    String keyword = input.getText().toString().trim();
    if (TextUtils.isEmpty(keyword)) {
         Toast.makeText(getActivity(), "请输入群名称", Toast.LENGTH_SHORT).show();
        return;
    }
    Intent intent = new Intent(getActivity(), AllGroupsActivity.class);
    intent.putExtra("keyword", keyword);
    startActivity(intent);
}

/**
 * Must run before any load, because it creates the lists and adapters that the callbacks fill; it
 * ends by calling refreshAll.
 */
public final void initViews9(View view) {
    userId = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", -1);
    hotGroups = new ArrayList<>();
    discussGroups = new ArrayList<>();
    dakaGroups = new ArrayList<>();
    recommendGroups = new ArrayList<>();

     swipeRecyclerView = view.findViewById(R.id.swipeRecyclerView);

    // The header is inflated without a parent, so its layout params are set by hand below.
    View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.group_header, null);

    // 设置 LayoutParams 确保宽度填满父容器
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
    );

    params.topMargin = DensityUtil.dpToPx(getActivity(), 10); // 设置顶部间距为 10dp

    headerView.setLayoutParams(params);

    ImageView uiAResBanner = headerView.findViewById(R.id.uiAResBanner);
    com.bumptech.glide.load.resource.bitmap.RoundedCorners roundedCornersTransform = new com.bumptech.glide.load.resource.bitmap.RoundedCorners(
            DensityUtil.dpToPx(getActivity(), 10)
    );
    com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
            .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), roundedCornersTransform);

    Glide.with(getActivity())
            .load(R.drawable.uiares)
            .apply(options)
            .into(uiAResBanner);

    uiAResBanner.setOnClickListener(new OnViewClickListener() {
        @Override
        public void onViewClick(View v) {
        }
    });

    horizontalRecyclerView = headerView.findViewById(R.id.recyclerView);
    
    // 添加横向间距装饰
    SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(DensityUtil.dpToPx(getContext(), 10), 0,false);
    spacingItemDecoration.setFirstItemPadding(DensityUtil.dpToPx(getContext(), 18));
    horizontalRecyclerView.addItemDecoration(spacingItemDecoration);
    
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
    horizontalRecyclerView.setLayoutManager(layoutManager);
    hotGroupAdapter = new GroupListAdapter(getActivity(), hotGroups, true);
    horizontalRecyclerView.setAdapter(hotGroupAdapter);
    searchInput = headerView.findViewById(R.id.searchInput);
    // One listener instance serves both the search button and the keyboard action below, so both
    // paths go through the aspect's aroundClick before startSearch.
    View.OnClickListener searchClickListener = new SearchClickListener(this);
    headerView.findViewById(R.id.searchButton).setOnClickListener(searchClickListener);
    searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Fires on the keyboard's search action or on an Enter key event; event is null for
            // plain IME actions, hence the null check. Returning true consumes the action.
            if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                    (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                searchClickListener.onClick(v);
                return true;
            }
            return false;
        }
    });

   // Each header button gets a listener that routes the click through the aspect before opening a
   // screen; moreGroup and navBtn share one AllGroupsClickListener.
   headerView.findViewById(R.id.userGroupLView).setOnClickListener(new UserGroupListClickListener(this));

headerView.findViewById(R.id.helpAddButton).setOnClickListener(new CreateGroupClickListener(this));

View.OnClickListener allGroupsListener = new AllGroupsClickListener(this);

headerView.findViewById(R.id.moreGroup).setOnClickListener(allGroupsListener);
headerView.findViewById(R.id.navBtn).setOnClickListener(allGroupsListener);

    // 将 headerView 添加到 swipeRecyclerView
    swipeRecyclerView.addHeaderView(headerView);

    recommendAdapter = new RecommendGroupAdapter(getActivity(), recommendGroups);
    swipeRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
    swipeRecyclerView.setAdapter(recommendAdapter);
    swipeRecyclerView.setAutoLoadMore(false);

     swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_group_layout);
    swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // 清空搜索框
            if (searchInput != null) {
                searchInput.setText("");
            }
            // Goes through refreshAll, so the spinner stays on until all three callbacks have
            // counted down.
            refreshAll();
        }
    });


    swipeRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Going idle without a prior scroll posts nothing.
                if (isScrolling) {
                    // 延迟 1500ms 再触发滚动结束通知
                    handler.postDelayed(scrollEndRunnable, 1500);
                }
            } else {
                if (!isScrolling) {
                    // 开始滚动时发送通知
                    org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent(15));
                }
                isScrolling = true;
                // 取消之前的延迟任务
                handler.removeCallbacks(scrollEndRunnable);
            }
        }
    });


    refreshAll();
}


        /**
         * Fetches daka groups. Only a body with code 0 and non-null rows replaces dakaGroups, and
         * entries without a group id are dropped; any other response leaves the previous list as
         * it was. finishRefresh runs once per call, on success or failure.
         */
        public final void loadDakaGroups() {
        GroupApi api = ApiClient.getInstance().createService(GroupApi.class);
        Call<DakaGroupListResponse> call = api.getGroupListByType(2, String.valueOf(userId), 1, 5, null);

        call.enqueue(new Callback<DakaGroupListResponse>() {
            @Override
            public void onResponse(Call<DakaGroupListResponse> call, retrofit2.Response<DakaGroupListResponse> response) {
                DakaGroupListResponse body = response.body();
                if (body != null && body.getCode() != null && body.getCode() == 0 && body.getData() != null && body.getData().getRows() != null) {
                    dakaGroups.clear();
                    for (DakaGroupInfo info : body.getData().getRows()) {
                        if (info.getGroupId() == null) {
                            continue;
                        }
                        dakaGroups.add(info);
                    }
                    rebuildRecommendations();
                }
                finishRefresh();
            }

            @Override
            public void onFailure(Call<DakaGroupListResponse> call, Throwable t) {
                finishRefresh();
            }
        });
    }

        /**
         * Unlike the other two loads, a rejected body or a network failure shows a toast. Only
         * groups whose type is 1 or 2 are kept, and a null type is dropped.
         */
        public final void loadHotGroups(int size) {
        GroupApi api = ApiClient.getInstance().createService(GroupApi.class);
        Call<GroupListResponse> call = api.getHotGroups(String.valueOf(userId), size);
        call.enqueue(new Callback<GroupListResponse>() {
            @Override
            public void onResponse(Call<GroupListResponse> call, retrofit2.Response<GroupListResponse> response) {
                GroupListResponse body = response.body();
                if (body == null || body.getCode() == null || body.getCode() != 0 || body.getData() == null) {
                    Toast.makeText(MainApplication.getInstance(), "获取热门群失败", Toast.LENGTH_LONG).show();
                    // The early return skips the finishRefresh at the end, so the counter is still
                    // decremented once.
                    finishRefresh();
                    return;
                } else {
                    hotGroups.clear();
                    for (GroupInfo info : body.getData()) {
                        Integer type = info.getType();
                        boolean isValidGroup = type != null && (type == 1 || type == 2);
                        if (!isValidGroup) {
                            continue;
                        }

                        hotGroups.add(info);

                    }
                    // hotGroups is the horizontal adapter's data, so that adapter is notified
                    // here; the recommendations are rebuilt too, because hot ids take part in
                    // deduplication.
                    hotGroupAdapter.notifyDataSetChanged();
                    rebuildRecommendations();
                }
                finishRefresh();
            }

            @Override
            public void onFailure(Call<GroupListResponse> call, Throwable t) {
                Toast.makeText(MainApplication.getInstance(), "获取热门群失败", Toast.LENGTH_LONG).show();
                finishRefresh();
            }
        });
    }

        /**
         * Keeps rows with type 1 or 2 and a non-null group id; a failed or rejected response keeps
         * the old list and still counts down the refresh.
         */
        public final void loadDiscussGroups() {
        GroupApi api = ApiClient.getInstance().createService(GroupApi.class);
        Call<DiscussGroupListResponse> call = api.getDiscussGroupPage(1, String.valueOf(userId), 1, 5);
        call.enqueue(new Callback<DiscussGroupListResponse>() {
            @Override
            public void onResponse(Call<DiscussGroupListResponse> call, retrofit2.Response<DiscussGroupListResponse> response) {
                DiscussGroupListResponse body = response.body();
                if (body != null && body.getCode() != null && body.getCode() == 0 && body.getData() != null && body.getData().getRows() != null) {
                    discussGroups.clear();
                    for (GroupInfo info : body.getData().getRows()) {
                        Integer type = info.getType();
                        boolean isValidGroup = type != null && (type == 1 || type == 2);
                        if (!isValidGroup || info.getGroupId() == null) {
                            continue;
                        }
                        discussGroups.add(info);
                    }
                    rebuildRecommendations();
                }
                finishRefresh();
            }

            @Override
            public void onFailure(Call<DiscussGroupListResponse> call, Throwable t) {
                finishRefresh();
            }
        });
    }

        /**
         * The <= test also stops the spinner if the counter goes below zero; the null check covers
         * calls made before initViews9 has set the layout.
         */
        public final void finishRefresh() {
        pendingRequests--;
        if (pendingRequests <= 0 && swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

        /**
         * Example: three discuss and three daka groups, two of which are also in hotGroups, give 4
         * items on the first pass; that is below 6, so the list is rebuilt with hot groups allowed
         * back in and shows all 6.
         */
        public final void rebuildRecommendations() {
        List<RecommendGroupItem> combined = buildRecommendList(true);
        if (combined.size() < 6) {
            // 不足 6 个，取消排除热门群，重新排列
            combined = buildRecommendList(false);
        }
        recommendGroups.clear();
        recommendGroups.addAll(combined);

        recommendAdapter.notifyDataSetChanged();
    }

        /**
         * Groups seen first win, and discuss groups are checked before daka groups, so a group in
         * both lists appears only as a discuss item. Set.add returns false for an id already
         * present, which is what drops the duplicates.
         */
        public final List<RecommendGroupItem> buildRecommendList(boolean excludeHotGroups) {
        Set<Object> dedupIds = new HashSet<>();

        // 先把热门群ID存入去重集合，剔除重复
        if (excludeHotGroups) {
            for (GroupInfo hot : hotGroups) {
                if (hot.getGroupId() != null) {
                    dedupIds.add(hot.getGroupId());
                }
            }
        }

// 过滤讨论群
        List<GroupInfo> filteredDiscuss = new ArrayList<>();
        for (GroupInfo discuss : discussGroups) {
            if (dedupIds.add(discuss.getGroupId())) {
                filteredDiscuss.add(discuss);
            }
        }

// 过滤打卡群
        List<DakaGroupInfo> filteredDaka = new ArrayList<>();
        for (DakaGroupInfo daka : dakaGroups) {
            if (dedupIds.add(daka.getGroupId())) {
                filteredDaka.add(daka);
            }
        }


        // Interleaves the two lists: discuss [A, B, C] and daka [X, Y] give A, X, B, Y, C, with
        // the longer list's tail following once the shorter one runs out.
        List<RecommendGroupItem> result = new ArrayList<>();

        int maxSize = Math.max(filteredDiscuss.size(), filteredDaka.size());

        for (int i = 0; i < maxSize; i++) {
            // 讨论群
            if (i < filteredDiscuss.size()) {
                result.add(RecommendGroupItem.fromNormal(filteredDiscuss.get(i)));
            }
            // 打卡群
            if (i < filteredDaka.size()) {
                result.add(RecommendGroupItem.fromDaka(filteredDaka.get(i)));
            }
        }
        return result;
    }



        /**
         * The counter is set to match the three calls before any of them is enqueued, so each
         * callback counts down from 3.
         */
        public final void refreshAll() {
        pendingRequests = 3;
        loadHotGroups(10);
        loadDiscussGroups();
        loadDakaGroups();
    }


    @Override
    public void releaseResources() {
        // Paired with the registration in onCreate.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    public void loadData() {
        Log.e("learn_circle", "group数据加载！");
    }

    @Override
    public void initViews(View view) {
        initViews9(view);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus rejects registering the same subscriber twice, so the check lets onCreate run
        // again without failing.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
    }

    /**
     * Delivered on the main thread, so refreshAll and the adapter updates it triggers run on the
     * UI thread. Messages with fromScreen 2 or 4 reload all lists, and others are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(com.sy.westudy.diary.bean.MessageEvent messageEvent) {
        int from = messageEvent.getFromScreen();
        if (from == 2) {
            refreshAll();
        }
        if (from == 4){
            refreshAll();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_second;
    }
}
