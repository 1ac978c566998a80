/*
 * Shows a group's members as a paged list that loads more on scroll. init reads isBuilder, groupId
 * and the user id, binds a MemberListAdapter over the members list, and loads page 1 as a refresh.
 * Each later scroll to the end calls requestMembers with the current pageNo. requestMembers
 * fetches 10 rows per page, puts the total in the title, replaces or appends rows, sets the
 * load-more state and advances pageNo. Tapping a row opens that member's profile.
 */
package com.sy.westudy.group.activity;

import app.api.GroupApi;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sy.westudy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.group.bean.GroupMemberData;
import com.sy.westudy.group.bean.GroupMemberResponse;
import com.sy.westudy.group.bean.GroupUser;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.CustomBaseHeader;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import com.yanzhenjie.recyclerview.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import app.group.adapter.MemberListAdapter;

import app.api2.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.jaeger.library.StatusBarUtil;

/**
 * 查看成员列表
 */
public class GroupMemberActivity extends BaseActivity {

    public long userId;
    public SwipeRecyclerView recyclerView;
    /**
     * Next page to request: after each successful response it is set to the loaded page and then
     * incremented.
     */
    public int pageNo = 1;
    public int totalCount;
    public boolean isBuilder = false;
    public MemberListAdapter adapter;
    public String groupId;
    public CustomBaseHeader header;
    /**
     * Owned here and handed to the adapter by reference, so every change is followed by
     * notifyDataSetChanged.
     */
    public List<GroupUser> members;

    public final void init () {
        isBuilder = getIntent ().getBooleanExtra ("isBuilder", false);
        userId = SharedPreUtil.getInstance ().getPrefs ().getLong ("pOCXx_uid", -1L);
        groupId = getIntent ().getStringExtra ("groupId");
        recyclerView = (SwipeRecyclerView)findViewById (R.id.rv_member_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager (this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager (layoutManager);
        recyclerView.setOnItemClickListener (new OnItemClickListener () {
            @Override
            public void onItemClick (View view, int i) {
                Intent intent = new Intent (GroupMemberActivity.this, PersonalInfoActivityKotlin.class);
                // getUserId is a string; Long.parseLong throws NumberFormatException if it is not
                // numeric.
                intent.putExtra ("userId", Long.parseLong(members.get (i).getUserId ()));
                startActivity (intent);
            }
        });
        members = new ArrayList<> ();
        adapter = new MemberListAdapter(members, isBuilder, groupId, userId, this);
        recyclerView.setAdapter (adapter);
        recyclerView.setAutoLoadMore (true);
        recyclerView.useDefaultLoadMore ();
        // Starts with hasMore true so the footer can trigger loading until a response turns it
        // off.
        recyclerView.loadMoreFinish (false, true);
        recyclerView.setLoadMoreListener (new SwipeRecyclerView.LoadMoreListener () {
            @Override
            public void onLoadMore () {
                // pageNo already points past the last loaded page, so this asks for the next one.
                requestMembers(pageNo, false);
            }
        });
        header = (CustomBaseHeader)findViewById (R.id.header);
        header.setHeaderClickListener (new CustomBaseHeader.HeaderClickListener () {
            @Override
            public void leftClick () {
                finish ();
            }
            @Override
            public void rightClick () {

            }
        });

        // The first load is a refresh, so it replaces the list instead of appending to it.
        requestMembers (1, true);
    }

    public final void requestMembers (final Integer page, final boolean isRefresh) {
        ApiClient.getInstance().createService (GroupApi.class).getGroupMembers (groupId, String.valueOf (userId), page, 10).enqueue (new Callback<GroupMemberResponse> () {
            @Override
            public void onResponse (Call<GroupMemberResponse> call, Response<GroupMemberResponse> response) {
                final GroupMemberResponse res = response.body ();
                if (res != null && res.getCode () == 0) {
                    GroupMemberData data = res.getData ();
                    if (data != null) {
                        totalCount = data.getTotal ();
                        header.setHeaderTitle ("群成员(" + totalCount + ")");
                        // pageNo is set only on a successful body; failed responses leave it
                        // alone, so a retry asks for the same page.
                        pageNo = page;
                        List<GroupUser> list = data.getRows ();
                        if (list != null) {
                            if (isRefresh) {
                                members.clear ();
                                members.addAll (list);
                                // With 10 rows per page, a total of 10 or fewer fits on page 1, so
                                // load more is switched off; otherwise the initial hasMore stays
                                // true.
                                if (10 >= totalCount) {
                                    recyclerView.loadMoreFinish (false, false);
                                }
                            } else {
                                members.addAll (list);
                                int rowSize = list.size ();
                                // Example with total 25: page 2 gives 2*10=20 < 25, so hasMore
                                // stays true; page 3 gives 30 >= 25, so it turns off. An empty
                                // page also sets the dataEmpty flag.
                                if (rowSize > 0)
                                    recyclerView.loadMoreFinish (false, (pageNo * 10 >= totalCount) ? false : true);
                                else
                                    recyclerView.loadMoreFinish (true, (pageNo * 10 >= totalCount) ? false : true);
                            }
                            adapter.notifyDataSetChanged ();
                            pageNo++;
                        } else {
                            setErrorRequest (isRefresh);
                        }
                    } else {
                        setErrorRequest (isRefresh);
                    }
                } else {
                    setErrorRequest (isRefresh);
                }
            }

            @Override
            public void onFailure(Call<GroupMemberResponse> call, Throwable t) {
                setErrorRequest (isRefresh);
            }
        });
    }

    /**
     * 请求失败
     */
    public final void setErrorRequest (boolean isRefresh) {
        // Only load-more failures show an error footer; a failed refresh changes nothing on
        // screen.
        if (!isRefresh)
            recyclerView.loadMoreError (-1, "请求失败");
    }

    @Override
    public void initViewsAndEvents() {
       init ();
    }

    @Override
    public void destroyViewAndThing() {

    }

    @Override
    public void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.title_bg), 0);
        StatusBarUtil.setLightMode(this);
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_group_member;
    }
}
