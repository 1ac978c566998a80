/*
 * Shows the user's paged list of friend applications, lets a row be deleted through a right swipe
 * menu and lets the whole list be cleared from the header's right button. Both actions ask for
 * confirmation first. The shared friends list is owned by the activity and read by the adapter.
 * Every change to it is followed by an adapter notify. loadRequests fetches pages of 10 into that
 * list, either replacing it on pull-to-refresh or appending on load-more. pageIndex and total
 * decide whether more pages can be loaded.
 */
package com.sy.westudy.message.activity;

import android.graphics.Color;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import message.adapter.FriendApplyAdapter;

import com.sy.westudy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.message.bean.FriendIgnoreResponse;
import com.sy.westudy.message.bean.MessageApplyFriendBean;
import com.sy.westudy.message.bean.MessageApplyFriendData;
import com.sy.westudy.message.bean.MessageApplyFriendResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.CommonConfirmDialog;
import com.sy.westudy.widgets.CustomBaseHeader;
import com.sy.westudy.widgets.DividerItemDecoration;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.MessageApi;
import app.api2.ApiClient;
import app.api2.DensityUtil;

import com.jaeger.library.StatusBarUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Describe: 好友邀请
 */
public class StudyFriendInviteActivity extends BaseActivity{

    /**
     * Shows rows and owns the swipe menu and the load-more footer; loadMoreFinish and
     * loadMoreError on it drive the footer state.
     */
    private SwipeRecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private FriendApplyAdapter adapter;
    /**
     * Backing list shared with FriendApplyAdapter; it is cleared, appended to and removed from
     * only here.
     */
    private List<MessageApplyFriendBean> friends;
    /**
     * Next page to request; it starts at 1 and is advanced only after a successful response.
     */
    private int pageIndex = 1;
    /**
     * Server-reported total record count; it decides whether more pages exist.
     */
    private int total;
    /**
     * Read from preferences in init; -1 when no value is stored. It is sent with every list,
     * delete-all request.
     */
    private long userId;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.friend_apply_activity;
    }

    @Override
    public void initViewsAndEvents() {
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * @param refresh 是否是刷新状态
     */
    private void setErrorRequest(boolean refresh) {
        if (refresh) {
            refreshLayout.setRefreshing(false);
        } else {
            recyclerView.loadMoreError(-1, "请求失败");
        }
    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this,this.getResources().getColor(R.color.bg_main),0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public void destroyViewAndThing() {

    }

    private void init() {
        // Reads the stored user id as a long under this key, falling back to -1.
        userId =    SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid",-1);

        CustomBaseHeader header = findViewById(R.id.header_friend_apply);
        header.setHeaderClickListener(new CustomBaseHeader.HeaderClickListener() {
            @Override
            public void leftClick() {
                finish();
            }

            /**
             * 右侧按钮
             */
            @Override
            public void rightClick() {
                showClearAllDialog();
            }
        });
        header.getTvRight().setText("清空");
        header.getTvRight().setTextColor(getResources().getColor(R.color.red_FF595F));
        recyclerView = findViewById(R.id.recycler_view);
        refreshLayout = findViewById(R.id.spl_friend_apply);
        friends = new ArrayList<>();
        // 设置分割线
        int textSize = DensityUtil.dpToPx(this, 1);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(textSize, 1, false);
        dividerItemDecoration.setDividerColor(Color.parseColor("#EDEDED"));
        recyclerView.addItemDecoration(dividerItemDecoration);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new FriendApplyAdapter(this, friends);
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
                int width = DensityUtil.dpToPx(StudyFriendInviteActivity.this, 88);
                SwipeMenuItem cancelItem = new SwipeMenuItem(StudyFriendInviteActivity.this);
                cancelItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                cancelItem.setWidth(width);
                cancelItem.setText("删除");
                cancelItem.setTextColor(Color.WHITE);
                cancelItem.setTextSize(16);
                cancelItem.setBackgroundColor(Color.parseColor("#FF595F"));

                rightMenu.addMenuItem(cancelItem);
            }
        };
        recyclerView.setSwipeMenuCreator(creator);
        recyclerView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int position) {
                menuBridge.closeMenu();
                // Only the right menu has an item, and -1 is the library's direction value for
                // that side, so this opens the delete dialog only for that menu.
                if (menuBridge.getDirection() == -1) {
                    showDeleteDialog(position);
                }
            }
        });

        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Re-enables load-more before reloading page 1, since an earlier short list may
                // have called loadMoreFinish(false, false) and disabled it.
                recyclerView.loadMoreFinish(false, true);
                pageIndex = 1;
                loadRequests(pageIndex,true);
            }
        });

        recyclerView.setAutoLoadMore(true);
        recyclerView.useDefaultLoadMore();
        // Starts with the footer in its has-more state; the first response may turn it off.
        recyclerView.loadMoreFinish(false, true);
        recyclerView.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadRequests(pageIndex,false);
            }
        });
        // The first load is treated as a refresh, so its result replaces the list.
        loadRequests(1,true);
    }

    private void clearAllRequests() {
        MessageApi messageApi = ApiClient.getInstance().createService(MessageApi.class);
        // Deletes all records for userId on the server. The local list is cleared only when the
        // body is non-null with code 0; anything else shows a failure toast and leaves the list
        // untouched.
        messageApi.deleteAllInvitationRecords(userId).enqueue(new Callback<FriendIgnoreResponse>() {
            @Override
            public void onResponse(Call<FriendIgnoreResponse> call, Response<FriendIgnoreResponse> response) {
                FriendIgnoreResponse result = response.body();
                if (result == null || result.getCode() != 0) {
                    Toast.makeText(StudyFriendInviteActivity.this,"清空失败",Toast.LENGTH_LONG).show();
                    return;
                }
                // Runs the list change from the RecyclerView's message queue before notifying the
                // adapter.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        friends.clear();
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            public void onFailure(Call<FriendIgnoreResponse> call, Throwable t) {
                Toast.makeText(StudyFriendInviteActivity.this,"清空失败",Toast.LENGTH_LONG).show();
            }
        });
    }


    private void deleteRequest(MessageApplyFriendBean bean) {
        MessageApi messageApi = ApiClient.getInstance().createService(MessageApi.class);
        // Deletes the one record identified by the bean's user id and friend user id pair.
        messageApi.deleteInvitationRecord(bean.getUserId(),bean.getFriendsUserId()).enqueue(new Callback<FriendIgnoreResponse>() {
            @Override
            public void onResponse(Call<FriendIgnoreResponse> call, Response<FriendIgnoreResponse> response) {
                FriendIgnoreResponse result = response.body();
                if (result == null || result.getCode() != 0) {
                    Toast.makeText(StudyFriendInviteActivity.this,"删除失败",Toast.LENGTH_LONG).show();
                    return;
                }
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Looks the bean up again instead of using the swiped position, because
                        // refreshes or load-mores may have shifted rows between confirming and the
                        // response. A missing bean (for example after a refresh replaced the list)
                        // leaves the list as is.
                        final  int position = friends.indexOf(bean);
                        if (position < 0) {
                            return;
                        }
                        friends.remove(position);
                        adapter.notifyItemRemoved(position);
                    }
                });
            }

            public void onFailure(Call<FriendIgnoreResponse> call, Throwable t) {
                Toast.makeText(StudyFriendInviteActivity.this,"删除失败",Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Posts a JSON body with pageNumber, a fixed pageSize of 10 and userId. A null body, a null or
     * non-zero code, null data or null rows are all reported through setErrorRequest.
     */
    private void loadRequests(final Integer pageNumber,final boolean refresh) {
        JSONObject params = new JSONObject();
        try {
            params.put("pageNumber", pageNumber);
            params.put("pageSize", 10);
            params.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonStr = params.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        MessageApi messageApi = ApiClient.getInstance().createService(MessageApi.class);
        messageApi.getFriendsRecordPage(body).enqueue(new Callback<MessageApplyFriendResponse>() {
            @Override
            public void onResponse(Call<MessageApplyFriendResponse> call, Response<MessageApplyFriendResponse> response) {
                MessageApplyFriendResponse friendResponse = response.body();
                if (friendResponse == null || friendResponse.getCode() == null ||
                        friendResponse.getCode() != 0) {
                    setErrorRequest(refresh);
                    return;
                }
                MessageApplyFriendData data = friendResponse.getData();
                if (data == null) {
                    setErrorRequest(refresh);
                    return;
                }
                Integer total = data.getTotal();
                // A missing total counts as 0, which on refresh makes the check below disable
                // load-more.
                StudyFriendInviteActivity.this.total = total != null ? data.getTotal() : 0;
                // pageIndex is set here, before the rows check, so a response whose rows are null
                // still updates it.
                pageIndex = pageNumber;
                final List<MessageApplyFriendBean> datas = data.getRows();
                if (datas == null) {
                    setErrorRequest(refresh);
                    return;
                }

                if (refresh) { //刷新
                    friends.clear();
                    friends.addAll(datas);
                    refreshLayout.setRefreshing(false); //关闭刷新状态
                    // With a page size of 10, a total of 10 or fewer fits in the first page, so
                    // load-more is switched off; a total of 25 leaves it on.
                    if (10 >= StudyFriendInviteActivity.this.total) {
                        recyclerView.loadMoreFinish(false,false);  //设置禁止加载更多
                    }
                } else {
                    friends.addAll(datas);
                    if (datas.size() > 0) {
                        // Reports more data while pageIndex*10 is under total. With total 25: page
                        // 2 gives 20 < 25, so more data; page 3 gives 30 >= 25, so it stops.
                        recyclerView.loadMoreFinish(false,pageIndex*10>=StudyFriendInviteActivity.this.total ? false:true);  //加载更多
                    } else {
                        // An empty page is reported as empty data; has-more stays true only if the
                        // count still says rows remain.
                        recyclerView.loadMoreFinish(true,pageIndex*10<StudyFriendInviteActivity.this.total ? true:false); //完成加载
                    }
                }
                adapter.notifyDataSetChanged();
                // Advanced after every successful page, so the next load-more asks for the
                // following page.
                pageIndex=pageIndex+1;
            }

            public void onFailure(Call<MessageApplyFriendResponse> call, Throwable t) {
                setErrorRequest(refresh);
            }
        });
    }




    private void showDeleteDialog(final int position) {
        // Ignores positions outside the current list, since the menu click reports a position that
        // may no longer be valid.
        if (position < 0 || position >= friends.size()) {
            return;
        }
        // Captures the bean now so the delete acts on this record even if the list shifts while
        // the dialog is open.
        final MessageApplyFriendBean bean = friends.get(position);
        CommonConfirmDialog dialog = new CommonConfirmDialog(this);
        dialog.setTitleText("确定删除这条道友申请记录吗？此操作不可恢复");
        dialog.setConfirmListener(new CommonConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirmClick() {
                deleteRequest(bean);
            }
        });
        dialog.show();
        // The window attributes are changed after show(), setting the dialog width to 80% of the
        // display width.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        dialog.getWindow().setAttributes(params);
    }

    private void showClearAllDialog() {
        // With nothing listed there is nothing to clear, so no dialog is shown.
        if (friends == null || friends.isEmpty()) {
            return;
        }
        CommonConfirmDialog dialog = new CommonConfirmDialog(this);
        dialog.setTitleText("确定清空所有道友申请记录吗？此操作不可恢复");
        dialog.setConfirmListener(new CommonConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirmClick() {
                clearAllRequests();
            }
        });
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8);
        dialog.getWindow().setAttributes(params);
    }
}
