/*
 * Lists the friends returned for the user id kept in shared preferences, in a three-column grid
 * paged 21 at a time. setupViews wires the views and fires the first request. Swipe-to-refresh
 * asks for page 1 and load-more asks for the stored page, both through requestFriends. Its
 * callback updates the shared friends list, page and total, then the adapter, the empty view and
 * the load-more footer; on any failure, showLoadResult ends the gesture. A scroll listener
 * separately posts EventBus messages when scrolling starts and again 1.5 seconds after it stops.
 */
package follow;

import org.greenrobot.eventbus.EventBus;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.group.adapter.FriendAdapter;
import app.api.FriendApi;
import app.diary.ui.LazyFragment;
import app.api2.ApiClient;
import app.api2.DensityUtil;

import com.sy.westudy.R;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.follow.bean.FriendBean;
import com.sy.westudy.follow.bean.FriendData;
import com.sy.westudy.follow.bean.FriendResponse;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.GridSpacingItemDecoration2;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.RequestBody;
import okhttp3.MediaType;

/**
 * 关注好友fragment
 */
public class FollowFriendFragment extends LazyFragment {

    public SwipeRecyclerView recyclerView;
    public FriendAdapter adapter;
    /**
     * The same list instance is handed to FriendAdapter. Responses clear and append to it rather
     * than reassigning it, then call notifyDataSetChanged.
     */
    public List<FriendBean> friends;

    /**
     * Holds -1 when no id is stored, and that value is still sent in requests.
     */
    public long userId;

    public SwipeRefreshLayout refreshLayout;

    public View emptyView;

    /**
     * page is the next page to ask for. A successful response sets it to the requested page and
     * then increments it, so a refresh of page 1 leaves it at 2 for the next load-more. total is
     * the server's count of all friends.
     */
    public int page = 1, total;

    /**
     * Created with the fragment, so it runs resetRunnable on the looper of the thread that built
     * the fragment.
     */
    public Handler handler = new Handler();
    /**
     * True while the list is scrolling or within 1.5 seconds of it going idle, not while a request
     * is in flight.
     */
    public boolean loading;
    /**
     * Sends the normal-state event and clears the flag, so the next scroll posts the edge event
     * again.
     */
    public Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            EventBus.getDefault().post(new MessageEvent(MessageEvent.INVITE_PIC_NORMAL));
            loading = false;
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_follow_friend;
    }

    @Override
    public void initViews(@NonNull View rootView) {
        setupViews(rootView);
    }

    public final void setupViews(View rootView) {
        //搜索----------
        rootView.findViewById(R.id.btn_search).setOnClickListener(new SearchClickListener(this));

        //空数据视图---------------
        emptyView = rootView.findViewById(R.id.emptyView);
        ImageView image = emptyView.findViewById(R.id.img_no_data);
        TextView textView = emptyView.findViewById(androidx.media.R.id.text);
        textView.setText("可惜您还没有道友");

        //获取userId--------------
        SharedPreferences prefs = SharedPreUtil.getInstance().getPrefs();
        userId = prefs.getLong("pOCXx_uid", -1);

        //关注好友-------------
        recyclerView = rootView.findViewById(R.id.recyclerView);
        friends = new ArrayList<>();
        refreshLayout = rootView.findViewById(R.id.refreshLayout);

        // Converts 15 dp into pixels for the gap between grid cells.
        int spacing = DensityUtil.dpToPx(getActivity(), 15.0F);
        //列数、间距
        GridSpacingItemDecoration2 decoration = new GridSpacingItemDecoration2(3, spacing, 1, false);
        // The decoration's 3 columns must match the GridLayoutManager span of 3 below, or the
        // spacing will not line up.
        recyclerView.addItemDecoration(decoration);

        recyclerView.setOnItemClickListener(new com.yanzhenjie.recyclerview.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                Intent intent = new Intent(getActivity(), PersonalInfoActivityKotlin.class);
                // The position indexes friends directly, so the list order must match the adapter
                // order.
                intent.putExtra("userId", friends.get(position).getFriendsUserId());
                startActivity(intent);
            }
        });

        // Three columns; a full page of 21 fills seven whole rows.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3,
                GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new FriendAdapter(getActivity(), friends);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets the footer to "not empty, has more" before reloading, so a page that
                // earlier ended with no more data can load more again.
                recyclerView.loadMoreFinish(false, true);
                requestFriends(1, true);
            }
        });
        //加载更多---------------
        recyclerView.setAutoLoadMore(true);
        recyclerView.useDefaultLoadMore();
        recyclerView.loadMoreFinish(false, true);
        recyclerView.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // page already holds the number after the last page that loaded.
                requestFriends(page, false);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Going idle schedules the reset 1500 ms later. Any other state cancels a pending
                // reset, and the edge event is posted only on the switch from not scrolling to
                // scrolling. A scroll that resumes within 1.5 seconds therefore keeps the edge
                // state without posting it twice.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (loading) {
                        handler.postDelayed(resetRunnable, 1500);
                    }
                } else {
                    if (!loading) {
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.INVITE_PIC_EDGE));
                    }
                    loading = true;
                    handler.removeCallbacks(resetRunnable);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        //开启请求
        requestFriends(1, true);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void releaseResources() {

    }

    //请求好友数据
    public final void requestFriends(Integer pageNumber, boolean isRefresh) {
        //构建json参数
        JSONObject params = new JSONObject();
        // If put throws, the trace is printed and the request still goes out with whatever fields
        // were set before the failure.
        try {
            params.put("pageNumber", pageNumber);
            // 21 must stay equal to the page size used in the load-more checks below.
            params.put("pageSize", 21);
            params.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String route = params.toString();
        // Posted as a JSON body through FriendApi's addFriend method.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), route);
        //请求加载好友
        ApiClient.getInstance().createService(FriendApi.class).addFriend(body)
                .enqueue(new Callback<FriendResponse>() {
                    @Override
                    public void onResponse(Call<FriendResponse> call, Response<FriendResponse> response) {
                        // Retrofit gives a null body for non-success HTTP responses, which falls
                        // to the failure branch.
                        FriendResponse result = response.body();
                        // Only code 0 with a body is handled. Any other result finishes the
                        // refresh or load-more as a failure.
                        if (result != null && result.getCode() == 0) {
                            FriendData data = result.getData();
                            if (data != null) {
                                total = data.getTotal();
                                // total and page are stored once data is present, before rows are
                                // checked.
                                page = pageNumber;
                                List<FriendBean> rows = data.getRows();
                                if (rows != null) {
                                    if (isRefresh) {
                                        // A refresh replaces the list contents rather than
                                        // appending.
                                        friends.clear();
                                        friends.addAll(rows);
                                        refreshLayout.setRefreshing(false);
                                        // An empty first page swaps the grid for the empty-data
                                        // view.
                                        if (friends.size() == 0) {
                                            recyclerView.setVisibility(View.GONE);
                                            emptyView.setVisibility(View.VISIBLE);
                                        } else {
                                            recyclerView.setVisibility(View.VISIBLE);
                                            emptyView.setVisibility(View.GONE);
                                        }
                                        //如果总数不超过一页则不再加载更多
                                        if (21 >= total) {
                                            // For example, total 15 gives 21 >= 15, so load-more
                                            // is switched off. Total 30 leaves the "has more"
                                            // state set at reset.
                                            recyclerView.loadMoreFinish(false, false);
                                        }
                                    } else {
                                        // Load-more appends. For example, page 2 with total 50
                                        // gives 42 < 50, so more remains; total 42 gives 42 < 42
                                        // false, so it ends. An empty page marks the data empty.
                                        friends.addAll(rows);
                                        if (rows.size() > 0) {
                                            //是否还有下一页
                                            recyclerView.loadMoreFinish(false,
                                                    page * 21 < total);
                                        } else {
                                            recyclerView.loadMoreFinish(true,
                                                    page * 21 < total);
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
                                    // Incremented only after rows were applied, so page names the
                                    // next page to fetch.
                                    page++;
                                } else {
                                    //直接调用完成
                                    showLoadResult(isRefresh);
                                }
                            } else {
                                //直接调用完成
                                showLoadResult(isRefresh);
                            }
                        } else {
                            //直接调用完成
                            showLoadResult(isRefresh);
                        }

                    }

                    // A network failure is handled the same way as a non-zero code or a missing
                    // body.
                    @Override
                    public void onFailure(Call<FriendResponse> call, Throwable t) {
                        //直接调用完成
                        showLoadResult(isRefresh);
                    }
                });
    }

    /**
     * Ends the current gesture: a refresh stops the spinner, and a load-more shows the error
     * footer with code -1 and the failure text.
     */
    public final void showLoadResult(boolean refresh) {
        if (refresh) {
            refreshLayout.setRefreshing(false);
        } else {
            recyclerView.loadMoreError(-1, "请求失败");
        }
    }

}
