/*
 * Shows the groups a user belongs to in a two-column grid, with an empty view when there are none.
 * loadData does nothing, so loadGroups runs on every onResume and on each MessageEvent whose
 * fromScreen is 2, 3 or 6. Each successful non-empty response replaces groupList in place and
 * shows the grid. EventBus registration happens in onCreate and unregistration in
 * releaseResources.
 */
package app.fragment;

import org.greenrobot.eventbus.EventBus;
import app.api.WestudyApi;
import app.api2.ApiClient;
import app.api2.DensityUtil;
import app.diary.ui.LazyFragment;

import adapters.UserGroupAdapter;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.sy.westudy.MainApplication;
import com.sy.westudy.R;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.user.bean.UserGroupBean;
import com.sy.westudy.user.bean.UserGroupResponse;
import com.sy.westudy.widgets.GridSpacingItemDecoration2;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我的页面 参与群组列表
 */
public class GroupListFragment extends LazyFragment {

    private SwipeRecyclerView recyclerView;
    private long userId;
    /**
     * Backing list shared with the adapter; it is replaced in place by loadGroups.
     */
    private List<UserGroupBean> groupList;
    private UserGroupAdapter adapter;
    private View emptyView;

    /**
     * The Long is unboxed by putLong, so passing null throws a NullPointerException.
     */
    public static GroupListFragment newInstance(Long userId) {
        Bundle bundle = new Bundle();
        bundle.putLong("userId", userId);
        Log.e("argument", userId + "");
        GroupListFragment userGroupFragment = new GroupListFragment();
        userGroupFragment.setArguments(bundle);
        return userGroupFragment;
    }

    /**
     * Left empty, because fetching is driven by onResume and by events.
     */
    @Override
    public void loadData() {

    }

    @Override
    public void releaseResources() {
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initViews(View view) {
        // Expects the arguments bundle set by newInstance.
        userId = getArguments().getLong("userId");
        Log.e("userId", userId + "");
        recyclerView = (SwipeRecyclerView) view.findViewById(R.id.rv_list);
        groupList = new ArrayList<>();
        // A blank 50 dp footer adds space after the last row of the grid.
        TextView tv1 = new TextView(getActivity());
        tv1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(getActivity(), 50)));
        recyclerView.addFooterView(tv1);
        int spacing = DensityUtil.dpToPx(getActivity(), 10);
        // The span count of 2 matches the GridLayoutManager below, so the spacing lines up with
        // the columns.
        GridSpacingItemDecoration2 itemDecoration = new GridSpacingItemDecoration2(2, spacing, GridLayoutManager.VERTICAL, false);
        recyclerView.addItemDecoration(itemDecoration);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new UserGroupAdapter(getActivity(), groupList);
        recyclerView.setAdapter(adapter);
        emptyView = view.findViewById(R.id.rl_emptyView);
        ImageView iv = (ImageView) emptyView.findViewById(R.id.iv_empty);
        TextView tv = (TextView) emptyView.findViewById(androidx.media.R.id.text);
        tv.setText("还没有加入群组哦");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check is needed because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        int fromScreen = event.getFromScreen();
        // Only these three fromScreen values trigger a reload; all others are ignored.
        if (fromScreen == 2 || fromScreen == 3 || fromScreen == 6) {
            loadGroups();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadGroups();
    }

    private void loadGroups() {
        // Requests all of the user's groups in one call, with no paging. A non-empty list replaces
        // groupList and shows the grid. An empty or null list shows the empty view but leaves
        // groupList unchanged. A non-zero code or a network failure shows a toast.
        ApiClient.getInstance().createService(WestudyApi.class).getUserGroups(userId).enqueue(new Callback<UserGroupResponse>() {
            @Override
            public void onResponse(Call<UserGroupResponse> call, Response<UserGroupResponse> response) {
                UserGroupResponse userGroupResponse = response.body();
                if (userGroupResponse != null && userGroupResponse.getCode() == 0) {
                    List<UserGroupBean> userGroupList = userGroupResponse.getData();
                    if (userGroupList != null && userGroupList.size() > 0) {
                        groupList.clear();
                        groupList.addAll(userGroupList);
                        adapter.notifyDataSetChanged();
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(MainApplication.getInstance(), "获取用户群组信息失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<UserGroupResponse> call, Throwable t) {
                Toast.makeText(MainApplication.getInstance(), "获取用户群组信息失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_group;
    }
}
