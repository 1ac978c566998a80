/*
 * Shows a group's check-in ranking, fetched 10 users a page from GroupApi.getClockGroupMemberDays
 * together with the stored user id. initViews reads the group id from the arguments that
 * newInstance sets, wires the list's load-more to request page + 1, and starts a first refresh of
 * page 1. Each successful response either replaces users (on refresh) or extends it (on
 * load-more); the adapter shares that same list. page and total record what has been loaded so
 * far.
 */
package app.diary.group;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.api.GroupApi;
import app.api2.ApiClient;
import app.diary.ui.LazyFragment;
import app.group.adapter.DakaRankAdapter;

import com.sy.westudy.R;
import com.sy.westudy.group.bean.DakaUserSortBean;
import com.sy.westudy.group.bean.DakaUserSortData;
import com.sy.westudy.group.bean.DakaUserSortResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The check-in ranking tab of a check-in group (GroupMemActivityKt): members by check-in days,
 * 10 a page, loading more as the list reaches its end.
 */
public class ClockInRankFragment extends LazyFragment {
    public SwipeRecyclerView recyclerView;
    public final List<DakaUserSortBean> users = new ArrayList<>();
    public DakaRankAdapter adapter;
    public String groupId;
    /**
     * The last page that loaded successfully; it changes only in onResponse, so a failed load-more
     * requests the same next page again.
     */
    public int page = 1;
    /**
     * The server's count of all ranked users, used to decide whether another page remains.
     */
    public int total;

    public static ClockInRankFragment newInstance(String groupId) {
        Bundle args = new Bundle();
        args.putString("groupId", groupId);
        ClockInRankFragment fragment = new ClockInRankFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_clock_in_rank;
    }

    @Override
    public void initViews(View view) {
        groupId = getArguments() != null ? getArguments().getString("groupId") : null;
        recyclerView = view.findViewById(R.id.rank_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.useDefaultLoadMore();
        recyclerView.setLoadMoreListener(() -> loadRank(page + 1, false));
        adapter = new DakaRankAdapter(users, getActivity());
        recyclerView.setAdapter(adapter);
        // The first load starts once the adapter and load-more listener are attached, as in GroupDiaryFragment.
        loadData();
    }

    @Override
    public void loadData() {
        loadRank(1, true);
    }

    public void loadRank(int page, boolean isRefresh) {
        // The user id comes from shared preferences, defaults to -1 when absent, and is sent as a
        // string.
        long userId = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", -1L);
        ApiClient.getInstance().createService(GroupApi.class)
                .getClockGroupMemberDays(groupId, String.valueOf(userId), page, 10)
                .enqueue(new Callback<DakaUserSortResponse>() {
                    @Override
                    public void onResponse(Call<DakaUserSortResponse> call, Response<DakaUserSortResponse> response) {
                        DakaUserSortResponse body = response.body();
                        DakaUserSortData data = body != null && body.getCode() == 0 ? body.getData() : null;
                        // A missing body, a non-zero code or absent rows all count as failure;
                        // only a load-more reports it on the list, and a failed refresh leaves the
                        // current rows as they are.
                        if (data == null || data.getRows() == null) {
                            if (!isRefresh && recyclerView != null) recyclerView.loadMoreError(-1, "请求失败");
                            return;
                        }
                        total = data.getTotal();
                        // Assigns the outer field, which the page parameter shadows inside this
                        // callback.
                        ClockInRankFragment.this.page = page;
                        if (isRefresh) users.clear();
                        users.addAll(data.getRows());
                        // The view may be gone by the time the response arrives; the data is still
                        // kept, and only the UI update is skipped.
                        if (recyclerView == null) return;
                        adapter.notifyDataSetChanged();
                        // The second argument says whether more remains: with total 25, page 2
                        // gives 20 < 25, so loading continues, while page 3 gives 30 and ends it.
                        recyclerView.loadMoreFinish(data.getRows().isEmpty(), page * 10 < total);
                    }

                    @Override
                    public void onFailure(Call<DakaUserSortResponse> call, Throwable t) {
                        if (!isRefresh && recyclerView != null) recyclerView.loadMoreError(-1, "请求失败");
                    }
                });
    }

    @Override
    public void releaseResources() {
    }
}
