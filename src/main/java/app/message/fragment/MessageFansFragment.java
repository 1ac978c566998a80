/*
 * Shows the current user's fans as a paged list with pull-to-refresh, automatic load-more and an
 * empty-state view. bindViews wires the views, the shared fans list and the listeners. loadData, a
 * pull-to-refresh or a tap on the empty text fetches page 1 through fetchFans; load-more fetches
 * the page held in pageNumber. Each reply replaces or extends fans, sets the load-more footer from
 * totalCount and refreshes the adapter and empty view; after a first page, the newest fan time
 * goes to the parent activity. bindViews has to run before any fetch, because the callback uses
 * the list, views and adapter it sets.
 */
package app.message.fragment;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.WestudyApi;
import app.api2.ApiClient;
import app.api2.DensityUtil;
import app.diary.ui.LazyFragment;
import message.adapter.MessageFansAdapter;

import com.sy.westudy.R;
import com.sy.westudy.message.activity.InteractionMessageActivity;
import com.sy.westudy.user.bean.FansBean;
import com.sy.westudy.user.bean.FansData;
import com.sy.westudy.user.bean.FansResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.DividerItemDecoration;
import com.yanzhenjie.recyclerview.OnItemClickListener;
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

public class MessageFansFragment extends LazyFragment {
    public SwipeRecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public View emptyView;
    public List<FansBean> fans;
    /**
     * Next page to request. It starts at 1 and is set to the page just loaded, then raised by one
     * after each successful reply that has rows.
     */
    public int pageNumber = 1;
    /**
     * Total fans reported by the server in the last successful reply; the has-more checks compare
     * against it.
     */
    public int totalCount;
    public MessageFansAdapter adapter;
    public long userId;
    /**
     * Tab id sent back with the newest fan time in reportLatestFanTime; set through
     * setMessageType.
     */
    public int messageType;


    /**
     * Posts a JSON body holding pageNumber, a fixed page size of 10 and userId, and handles the
     * reply on the Retrofit callback. isFirst chooses between replacing the list and appending to
     * it. A JSONException while building the body is only printed, so the request still goes out
     * with the fields already put.
     */
    public final void fetchFans(final Integer pageNumber, final boolean isFirst) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageNumber", pageNumber);
            jsonObject.put("pageSize", 10);
            jsonObject.put("userId", this.userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody jsonBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toString()
        );
        ApiClient.getInstance().createService(WestudyApi.class)
                .getFans(jsonBody)
                .enqueue(new Callback<FansResponse>() {
                    @Override
                    public void onResponse(Call<FansResponse> call, Response<FansResponse> response) {
                        FansResponse fansResponse = response.body();
                        // Only a non-null body with code 0 counts. A null body, any other code,
                        // null data or null rows all end in handleFetchResult(isFirst).
                        if (fansResponse != null && fansResponse.getCode() == 0) {
                            FansData data = fansResponse.getData();
                            if (data != null) {
                                totalCount = data.getTotal();
                                // Stored before the increment at the end, so a request for page 1
                                // leaves pageNumber at 2 for the next load-more.
                                MessageFansFragment.this.pageNumber = pageNumber;
                                List<FansBean> fetchedList = data.getRows();
                                if (fetchedList != null) {
                                    if (isFirst) {
                                        // 首屏数据
                                        fans.clear();
                                        fans.addAll(fetchedList);
                                        refreshLayout.setRefreshing(false);
                                        // With at most 10 fans everything fits on the first page,
                                        // so load-more is closed: a total of 7 gives
                                        // loadMoreFinish(false, false), while a total of 25 leaves
                                        // the footer as it was.
                                        if (10 >= totalCount) {
                                            recyclerView.loadMoreFinish(false, false);
                                        }
                                    } else{
                                        // 更多数据
                                        fans.addAll(fetchedList);

                                        int size = fetchedList.size();
                                        if (size > 0) {
                                            // hasMore compares the fans loaded so far with the
                                            // total. Page 2 of 25 gives 20 < 25, true; page 3
                                            // gives 30 < 25, false. The first argument is true
                                            // only when the page came back empty.
                                            recyclerView.loadMoreFinish(false, MessageFansFragment.this.pageNumber * 10 < totalCount);
                                        } else {
                                            recyclerView.loadMoreFinish(true, MessageFansFragment.this.pageNumber * 10 < totalCount);
                                        }

                                    }
                                    // Runs after both branches, once fans has been changed in
                                    // place.
                                    adapter.notifyDataSetChanged();
                                    updateEmptyView();
                                    if (isFirst) {
                                        // Only a first page sends the badge report, so the newest
                                        // time is taken from the freshly replaced list.
                                        reportLatestFanTime();
                                    }
                                    // Raised even when the page had no rows.
                                    MessageFansFragment.this.pageNumber += 1;
                                }else{
                                    handleFetchResult(isFirst);
                                }
                            }else{
                                handleFetchResult(isFirst);
                            }
                        } else {
                            handleFetchResult(isFirst);
                        }
                    }

                    @Override
                    public void onFailure(Call<FansResponse> call, Throwable t) {
                        // A network failure takes the same path as a bad reply. pageNumber is left
                        // alone, so the next load-more asks for the same page again.
                        handleFetchResult(isFirst);
                    }
                });
    }


    @Override
    public int getLayoutId() {
        return R.layout.listview_swipe;
    }


    @Override
    public void initViews(View view) {
        bindViews(view);
    }

    @Override
    public void loadData() {
        fetchFans(1, true);
    }

    @Override
    public void releaseResources() {
    }

    public final void bindViews(View view) {
        // Falls back to -1 when no user id is stored, and that value is sent as userId as it is.
        this.userId = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", -1);

        this.recyclerView = view.findViewById(R.id.recyclerView);
        this.refreshLayout = view.findViewById(R.id.swipeRefreshLayout);

        View emptyView2 = view.findViewById(R.id.emptyView);
        this.emptyView = emptyView2;
        if (emptyView2 != null) {
            TextView emptyTextView = (TextView) emptyView2.findViewById(androidx.media.R.id.text);
            if (emptyTextView != null) {
                emptyTextView.setText("还没有粉丝关注你");
                // Tapping the empty-state text reloads page 1 through EmptyViewClickListener,
                // which calls loadData.
                emptyTextView.setOnClickListener(new EmptyViewClickListener(this));
            }
        }

        // This same list object is handed to the adapter below; after that it is only cleared and
        // refilled, never reassigned.
        this.fans = new ArrayList();
        // The divider is 1 dp thick, converted to pixels for the current screen.
        int px = DensityUtil.dpToPx(getActivity(), 1.0f);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(px, 1, false);
        itemDecoration.setDividerColor(Color.parseColor("#EDEDED"));
        this.recyclerView.addItemDecoration(itemDecoration);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int adapterPosition) {

            }
        });

        this.adapter = new MessageFansAdapter(getActivity(), this.fans);
        this.recyclerView.setAdapter(this.adapter);

        this.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reopens load-more before page 1 is fetched, so a footer closed by an earlier
                // last page or error can load again.
                recyclerView.loadMoreFinish(false, true);
                fetchFans(1, true);
            }
        });

        this.recyclerView.setAutoLoadMore(true);
        this.recyclerView.useDefaultLoadMore();
        // The footer starts in the not-empty, has-more state.
        this.recyclerView.loadMoreFinish(false, true);

        this.recyclerView.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                MessageFansFragment messageFragment = MessageFansFragment.this;
                // Asks for pageNumber as it stands; after each successful load that is the next
                // page not yet loaded.
                messageFragment.fetchFans(Integer.valueOf(messageFragment.pageNumber), false);
            }
        });

        // fans is still empty here, so the empty view starts out visible.
        updateEmptyView();
    }

    /**
     * 上报最新粉丝时间给父 Activity（仅首屏刷新后才上报）。
     */
    public final void reportLatestFanTime() {
        // Does nothing when the fragment is hosted by any other activity.
        if (!(getActivity() instanceof InteractionMessageActivity)) return;
        String latestTime = null;
        for (FansBean fan : fans) {
            String t = fan.getCreateTime();
            // Times are compared as strings, so the latest is the lexicographically greatest
            // non-null value; with no fans, or no times, null is sent.
            if (t != null && (latestTime == null || t.compareTo(latestTime) > 0)) {
                latestTime = t;
            }
        }
        ((InteractionMessageActivity) getActivity()).updateTabBadge(messageType, latestTime);
    }

    /**
     * Every caller passes isFirst here. A failed first page stops the refresh spinner and updates
     * the empty view; a failed later page puts the load-more footer into its error state with code
     * -1.
     */
    public final void handleFetchResult(boolean success) {
        if (success) {
            this.refreshLayout.setRefreshing(false);
            updateEmptyView();
        } else {
            this.recyclerView.loadMoreError(-1, "请求失败");
        }
    }

    public void setMessageType(int type) {
        this.messageType = type;
    }

    public final void updateEmptyView() {
        if (this.emptyView == null) return;
        // The empty view is visible exactly when fans is empty; nothing happens when the layout
        // has no emptyView.
        this.emptyView.setVisibility(this.fans.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
