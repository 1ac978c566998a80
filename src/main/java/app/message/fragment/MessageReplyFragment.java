/*
 * Shows the paged list of reply notifications with pull-to-refresh and automatic load-more, ten
 * rows per request, and lets a row be deleted. Page 1 loads replace replyList, and later pages
 * append to it. Each callback updates replyList, total and pageNum, and on refresh reports the
 * newest createTime to the hosting activity. A row callback from the adapter opens a confirmation
 * dialog, and only a confirm sends the delete request. Only when the server returns code 0 does
 * the matching row leave the list and the adapter.
 */
package app.message.fragment;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import message.adapter.MessageReplyAdapter;

import app.api.MessageApi;
import app.diary.ui.LazyFragment;
import app.api2.ApiClient;
import app.api2.DensityUtil;

import com.sy.westudy.R;
import com.sy.westudy.group.bean.BaseStringResponse;
import com.sy.westudy.message.activity.InteractionMessageActivity;
import com.sy.westudy.message.bean.MessageReplyBean;
import com.sy.westudy.message.bean.MessageReplyData;
import com.sy.westudy.message.bean.MessageReplyReponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.ConfirmDialogFragment;
import com.sy.westudy.widgets.DividerItemDecoration;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 互动消息 — 回复列表页，支持删除
 */
public class MessageReplyFragment extends LazyFragment {

    // ── 成员变量 ──────────────────────────────────────────────────────────
    public int pageNum = 1;
    /**
     * Read from shared preferences in setupViews; -1 when nothing is stored.
     */
    public long userId;
    /**
     * Tab id handed to InteractionMessageActivity.updateTabBadge; set through setMessageType.
     */
    public int messageType;

    public SwipeRecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public View emptyView;
    public MessageReplyAdapter adapter;
    public List<MessageReplyBean> replyList;
    /**
     * Row count reported by the server, used with pageNum to stop load-more.
     */
    public int total;

    // ── 初始化 ────────────────────────────────────────────────────────────

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    public void initViews(View root) {
        setupViews(root);
    }

    public final void setupViews(View root) {
        userId = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", -1L);

        recyclerView = root.findViewById(R.id.recycler_view);
        refreshLayout = root.findViewById(R.id.refresh_layout);
        emptyView = root.findViewById(R.id.ll_empty);
        if (emptyView != null) {
            TextView tv = emptyView.findViewById(androidx.media.R.id.text);
            if (tv != null) {
                tv.setText("还没有人回复你");
                // Tapping the empty-state text reloads page 1.
                tv.setOnClickListener(new ReplyReloadClickListener(this));
            }
        }

        // Created before the adapter and the loaders, which all read this list.
        replyList = new ArrayList<>();

        DividerItemDecoration divider = new DividerItemDecoration(
                DensityUtil.dpToPx(getActivity(), 1.0F), 1, false);
        divider.setDividerColor(Color.parseColor("#EDEDED"));
        recyclerView.addItemDecoration(divider);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // 删除由 adapter.setListener 的回调触发
        adapter = new MessageReplyAdapter(getActivity(), replyList);
        recyclerView.setAdapter(adapter);
        // The row callback never deletes directly; it only opens the confirmation dialog for that
        // item.
        adapter.setListener((item, position) -> showDeleteDialog(item));

        refreshLayout.setOnRefreshListener(() -> {
            // Reopens the load-more footer before page 1 is fetched again.
            recyclerView.loadMoreFinish(false, true);
            loadPage(1, true);
        });
        recyclerView.setAutoLoadMore(true);
        recyclerView.useDefaultLoadMore();
        recyclerView.loadMoreFinish(false, true);
        // pageNum already names the next page after each successful load.
        recyclerView.setLoadMoreListener(() -> loadPage(pageNum, false));
        updateEmptyView();
    }

    @Override
    public void releaseResources() {
    }

    // ── 数据加载 ──────────────────────────────────────────────────────────

    @Override
    public void loadData() {
        loadPage(1, true);
    }

    /**
     * refresh true replaces the list with page 1, false appends the given page; results arrive
     * asynchronously in the callback.
     */
    public final void loadPage(final int page, final boolean refresh) {
        MessageApi api = ApiClient.getInstance().createService(MessageApi.class);
        Call<MessageReplyReponse> call = api.getReplyMessages(userId, page, 10);
        call.enqueue(new Callback<MessageReplyReponse>() {
            @Override
            public void onResponse(Call<MessageReplyReponse> call,
                                   Response<MessageReplyReponse> response) {
                MessageReplyReponse result = response.body();
                if (result == null || result.getCode() != 0) {
                    finishLoading(refresh);
                    return;
                }
                MessageReplyData data = result.getData();
                if (data == null) { finishLoading(refresh); return; }
                total = data.getTotal();
                // Recorded before the rows check, so a null rows list leaves pageNum at this page
                // and the next load-more retries it.
                pageNum = page;
                List<MessageReplyBean> rows = data.getRows();
                if (rows == null) { finishLoading(refresh); return; }

                if (refresh) {
                    replyList.clear();
                    replyList.addAll(rows);
                    refreshLayout.setRefreshing(false);
                    // For example, total 10 fits in the first page, so 10 >= 10 closes the footer
                    // with no more data.
                    if (10 >= total) recyclerView.loadMoreFinish(false, false);
                } else {
                    replyList.addAll(rows);
                    if (rows.size() > 0) {
                        // With total 35, page 3 gives 30 < 35 and keeps loading, while page 4
                        // gives 40 < 35, false, and ends it.
                        recyclerView.loadMoreFinish(false, pageNum * 10 < total);
                    } else {
                        // An empty page flags empty data on the footer.
                        recyclerView.loadMoreFinish(true, pageNum * 10 < total);
                    }
                }
                adapter.notifyDataSetChanged();
                updateEmptyView();
                if (refresh) reportLatestTime();
                // After page 1 succeeds, pageNum becomes 2 for the next load-more.
                pageNum++;
            }

            @Override
            public void onFailure(Call<MessageReplyReponse> call, Throwable t) {
                finishLoading(refresh);
            }
        });
    }

    // ── 辅助方法 ──────────────────────────────────────────────────────────

    public final void reportLatestTime() {
        // Detached fragments and other host activities get no badge update.
        if (!(getActivity() instanceof InteractionMessageActivity)) return;
        String latest = null;
        for (MessageReplyBean bean : replyList) {
            String t = bean.getCreateTime();
            if (t == null) continue;
            // The greatest createTime by string comparison wins; nulls are skipped, and an
            // all-null or empty list passes null.
            if (latest == null || t.compareTo(latest) > 0) latest = t;
        }
        ((InteractionMessageActivity) getActivity()).updateTabBadge(messageType, latest);
    }

    /**
     * A failed refresh stops the spinner and refreshes the empty view; a failed load-more shows
     * the footer error.
     */
    public final void finishLoading(boolean wasRefresh) {
        if (wasRefresh) {
            refreshLayout.setRefreshing(false);
            updateEmptyView();
        } else {
            recyclerView.loadMoreError(-1, "请求失败");
        }
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    // ── 删除消息 ──────────────────────────────────────────────────────────

    public final void showDeleteDialog(final MessageReplyBean bean) {
        // No dialog can be shown without an attached activity and its fragment manager.
        if (getActivity() == null) return;
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        dialog.setListener(new ConfirmDialogFragment.ConfirmListener() {
            @Override
            public void onConfirm() {
                // The delete request goes out only after the user confirms.
                deleteReply(bean);
            }
        });
        dialog.show(getActivity().getSupportFragmentManager(), "MessageReplyDeleteDialog");
    }

    public final void deleteReply(final MessageReplyBean bean) {
        MessageApi api = ApiClient.getInstance().createService(MessageApi.class);
        // The server call is keyed by the bean's id.
        Call<BaseStringResponse> call = api.deleteMessageNotify(bean.getId());
        call.enqueue(new Callback<BaseStringResponse>() {
            @Override
            public void onResponse(Call<BaseStringResponse> call,
                                   Response<BaseStringResponse> response) {
                // Skips the list update and toasts once the fragment has been detached.
                if (getActivity() == null) return;
                if (response.body() != null && response.body().getCode() == 0) {
                    // Looked up by equals, because a refresh may have replaced or dropped the row
                    // meanwhile; in that case index is -1 and only the toast shows.
                    int index = replyList.indexOf(bean);
                    if (index >= 0) {
                        replyList.remove(index);
                        // A single-item removal notice keeps the other rows in place instead of
                        // rebinding the whole list.
                        adapter.notifyItemRemoved(index);
                        // Removing the last row brings the empty view back.
                        updateEmptyView();
                    }
                    Toast.makeText(getActivity(), "已删除", Toast.LENGTH_SHORT).show();
                } else {
                    // A missing body or a non-zero code counts as failure, and the list is left
                    // untouched.
                    Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BaseStringResponse> call, Throwable t) {
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public final void updateEmptyView() {
        if (emptyView == null) return;
        // Shown only while replyList is empty.
        emptyView.setVisibility(replyList.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
