/*
 * Shows the current user's blacklist as a paged list of 40 rows per page, with pull-to-refresh and
 * automatic load-more. Both gestures call loadBlackList. Its callback replaces or extends the
 * shared blackList shown by the adapter, then advances pageIndex. On any failure, setErrorRequest
 * stops the spinner or marks load-more as failed. Tapping an item opens that user's profile unless
 * minor mode is on.
 */
package com.sy.westudy.user.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adapters.BlackAdapter;

import app.api.WestudyApi;
import app.api2.ApiClient;
import app.api2.DensityUtil;

import com.sy.westudy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.user.bean.BlackBean;
import com.sy.westudy.user.bean.BlackData;
import com.sy.westudy.user.bean.BlackResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.DividerItemDecoration;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import app.api2.FeatureSwitch;

import com.yanzhenjie.recyclerview.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.jaeger.library.StatusBarUtil;

public class MyBlackListActivity extends BaseActivity {
    public SwipeRecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Backing list passed to the adapter; it is changed in place, then notifyDataSetChanged is
     * called, and it is not replaced.
     */
    public List<BlackBean> blackList;
    /**
     * Next page to request. It starts at 1 and is reset to 1 on refresh. Each successful response
     * sets it to the page it asked for plus one.
     */
    public int pageIndex = 1;
    /**
     * Total row count from the server; only the refresh path compares it with the page size.
     */
    public int totalCount;
    public BlackAdapter adapter;
    public View emptyView;
    /**
     * Current user's id read from prefs under pOCXx_uid, -1 if absent; it is sent with every page
     * request and given to the adapter.
     */
    public long userId;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_black_list;
    }

    @Override
    public void initViewsAndEvents() {
        init();
    }

    public final void init(){
        userId = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", -1);
        emptyView =  findViewById(R.id.noNet_layout);
        ImageView imageView = emptyView.findViewById(R.id.image);
        TextView tv_content = emptyView.findViewById(R.id.text);
        //修改文案
        tv_content.setText("你还没拉黑他人～");
        findViewById(R.id.iv_back).setOnClickListener(new BackClickListener(this));
        blackList = new ArrayList<>();
        recyclerView = findViewById(R.id.recycler_view);
        refreshLayout = findViewById(R.id.refreshLayout);
        int height = DensityUtil.dpToPx(this,1.0F);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(height,1,false);
        itemDecoration.setDividerColor(Color.parseColor("#EDEDED"));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if(FeatureSwitch.isMinorModeEnabled()){
                    return;
                }
                Intent intent = new Intent(MyBlackListActivity.this, PersonalInfoActivityKotlin.class);
                // The position indexes blackList directly, so the list and the adapter must stay
                // in step.
                intent.putExtra("userId",blackList.get(position).getId());
                startActivity(intent);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new BlackAdapter(this, blackList);
        adapter.setUserId(userId);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets the load-more footer to having more data before refreshing, since an
                // earlier short page may have closed it.
                recyclerView.loadMoreFinish(false, true);
                pageIndex = 1;
                loadBlackList(pageIndex,true);
            }
        });
        recyclerView.setAutoLoadMore(true);
        recyclerView.useDefaultLoadMore();
        recyclerView.loadMoreFinish(false,true);
        recyclerView.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadBlackList(pageIndex,false);
            }
        });
        loadBlackList(1,true);
    }

    /**
     * A refresh error only stops the spinner and keeps the current rows; a load-more error shows
     * the failure text in the footer.
     */
    public final void setErrorRequest(boolean isRefresh){
        if(isRefresh){
            refreshLayout.setRefreshing(false);
        } else {
            recyclerView.loadMoreError(-1, "请求失败");
        }
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this,getResources().getColor(R.color.white),0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void destroyViewAndThing() {

    }

    /**
     * The parameter pageIndex hides the field, so the callback writes the field through
     * MyBlackListActivity.this.
     */
    public final void loadBlackList(Integer pageIndex,boolean isRefresh){
        ApiClient.getInstance().createService(WestudyApi.class).getBlacklistPage(userId,pageIndex,40).enqueue(new Callback<BlackResponse>() {
            @Override
            public void onResponse(Call<BlackResponse> call, Response<BlackResponse> response) {
                BlackResponse serverResponse = response.body();
                // A null body, null data or null rows each count as a failure and go to
                // setErrorRequest.
                if(serverResponse != null){
                    BlackData data = serverResponse.getData();
                    if(data != null){
                        totalCount = data.getTotal();
                        // Example: a refresh of page 1 sets the field to 1 here, and the increment
                        // below leaves 2 for the next load-more.
                        MyBlackListActivity.this.pageIndex = pageIndex;
                        List<BlackBean> rows = data.getRows();
                        if(rows != null){
                            if(isRefresh){
                                blackList.clear();
                                blackList.addAll(rows);
                                refreshLayout.setRefreshing(false);
                                // At 40 rows per page, a total of 40 or fewer fits on page 1, so
                                // load-more is closed; a total of 41 keeps it open for page 2.
                                if(40 >= totalCount){
                                    recyclerView.loadMoreFinish(false, false);
                                }
                                // Whether page 1 returned rows decides whether the list or the
                                // no-data view is shown.
                                if(rows.size() > 0){
                                    recyclerView.setVisibility(View.VISIBLE);
                                    emptyView.setVisibility(View.GONE);
                                } else {
                                    recyclerView.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                blackList.addAll(rows);
                                // An empty page ends loading. A non-empty page keeps load-more
                                // open even if it was the last page, so one more empty request is
                                // what closes it.
                                if(rows.size() > 0){
                                    recyclerView.loadMoreFinish(false, true);
                                } else {
                                    recyclerView.loadMoreFinish(true, false);
                                }
                            }
                            adapter.notifyDataSetChanged();
                            // Advanced only after rows arrive, so a failed request leaves the same
                            // page to be asked for again.
                            MyBlackListActivity.this.pageIndex++;
                        } else {
                            setErrorRequest(isRefresh);
                        }
                    } else {
                        setErrorRequest(isRefresh);
                    }
                } else {
                    setErrorRequest(isRefresh);
                }
            }

            @Override
            public void onFailure(Call<BlackResponse> call, Throwable t) {
                setErrorRequest(isRefresh);
            }
        });
    }

}
