/*
 * Lists the user's study friends with pull-to-refresh, automatic load-more paging and a swipe-out
 * remove action. init wires the views and requests page 1. requestFriends posts a JSON page
 * request and, on success, replaces or extends the shared friends list. The adapter renders that
 * list, and the click, remove and delete paths index into it by position. The page field tracks
 * the next page to fetch. Removal goes through a confirm dialog, then deleteFriend's server call,
 * then removeFriendAt.
 */
package com.sy.westudy.user.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.FriendApi;
import app.api.LiveApi;
import app.api2.ApiClient;
import app.api2.DensityUtil;

import adapters.MyStudyFriendsAdapter;

import com.sy.westudy.MainApplication;
import com.sy.westudy.R;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.follow.bean.FriendBean;
import com.sy.westudy.follow.bean.FriendData;
import com.sy.westudy.follow.bean.FriendResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.CommonConfirmDialog;
import com.sy.westudy.widgets.DividerItemDecoration;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import com.google.gson.internal.LinkedTreeMap;

import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.jaeger.library.StatusBarUtil;

public class MyStudyFriendsActivity extends BaseActivity {

  public SwipeRecyclerView recyclerView;
  /**
   * Shared with the adapter and every position lookup, so its order must match the rows on screen.
   */
  public List<FriendBean> friends;
  public SwipeRefreshLayout refreshLayout;
  public MyStudyFriendsAdapter adapter;
  /**
   * Next page for load-more; requestFriends stores the page it fetched and then adds one.
   */
  public int page = 1;
  /**
   * Total reported by the last successful response; it is only used to decide whether load-more
   * stays open after a refresh.
   */
  public int total;
  public View emptyView;
  public long userId;

  @Override public int getContentViewLayoutID() {
    return R.layout.my_study_friends_list;
  }

  @Override public void initViewsAndEvents() {
    init();
  }


  public final void init() {
    emptyView = findViewById(R.id.empty_view);
    // Falls back to -1 when no user id is stored; that value still goes into requests and the
    // adapter.
    userId = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", -1);
    findViewById(R.id.back).setOnClickListener(new StudyFriendsBackClickListener(this));
    recyclerView = findViewById(R.id.my_study_friends_recycler);
    friends = new ArrayList<>();
    refreshLayout = findViewById(R.id.my_study_friends_refresh_view);
    SwipeMenuCreator menuCreator = new SwipeMenuCreator() {

      // Builds one red remove button, 88dp wide, in the right-hand menu for every row; no left
      // menu is created.
      @Override public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
        SwipeMenuItem menuItem = new SwipeMenuItem(MyStudyFriendsActivity.this);
        menuItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        menuItem.setWidth(DensityUtil.dpToPx(MyStudyFriendsActivity.this, 88));
        menuItem.setText("移除");
        menuItem.setTextColor(Color.WHITE);
        menuItem.setTextSize(16);
        menuItem.setBackgroundColor(Color.parseColor("#FF595F"));
        rightMenu.addMenuItem(menuItem);
      }
    };
    recyclerView.setSwipeMenuCreator(menuCreator);
    recyclerView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
      @Override public void onItemClick(SwipeMenuBridge menuBridge, final int position) {
        menuBridge.closeMenu();

        // In this swipe library -1 is the right-hand side, the only side given a menu here.
        int direction =  menuBridge.getDirection();
        menuBridge.getPosition();

        if (direction == -1) {
          // 移除
          CommonConfirmDialog dialog = new CommonConfirmDialog(MyStudyFriendsActivity.this);
          dialog.setTitleText("是否要移除道友？");
          dialog.setConfirmListener(new CommonConfirmDialog.ConfirmListener() {
            @Override public void onConfirmClick() {
              // position is the row index captured when the menu was tapped; the friend id is
              // looked up only on confirm.
              deleteFriend(userId, friends.get(position).getFriendsUserId(), position);
            }
          });
          dialog.show();
          WindowManager windowManager = getWindowManager();
          Display display = windowManager.getDefaultDisplay();
          Window window = dialog.getWindow();
          WindowManager.LayoutParams lp = window.getAttributes();
          // Widens the dialog to 80% of the display width, for example 864px on a 1080px screen.
          lp.width = (int) (display.getWidth() * 0.8);
          dialog.getWindow().setAttributes(lp);
        }
      }
    });

    int color = Color.parseColor("#EDEDED");
    int size = DensityUtil.dpToPx(this, 1);
    DividerItemDecoration divider = new DividerItemDecoration(size, GridLayoutManager.VERTICAL, false);
    divider.setDividerColor(color);
    recyclerView.addItemDecoration(divider);
    recyclerView.setOnItemClickListener(new OnItemClickListener() {
      @Override public void onItemClick(View view, int position) {
        Intent intent = new Intent(MyStudyFriendsActivity.this, PersonalInfoActivityKotlin.class);
        intent.putExtra("userId", friends.get(position).getFriendsUserId());
        startActivity(intent);
      }
    });
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(RecyclerView.VERTICAL);
    recyclerView.setLayoutManager(layoutManager);
    adapter = new MyStudyFriendsAdapter(MyStudyFriendsActivity.this, friends);
    adapter.setUserId(userId);
    recyclerView.setAdapter(adapter);
    refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      // A refresh re-arms load-more, then refetches page 1 and replaces the list rather than
      // appending to it.
      @Override public void onRefresh() {
        recyclerView.loadMoreFinish(false, true);
        page = 1;
        requestFriends(page,true);
      }
    });
    // Load-more starts enabled in a not-empty, more-data state; the listener always asks for the
    // current page value.
    recyclerView.setAutoLoadMore(true);
    recyclerView.useDefaultLoadMore();
    recyclerView.loadMoreFinish(false, true);
    recyclerView.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
      @Override public void onLoadMore() {
        requestFriends(page, false);
      }
    });

    // The first load counts as a refresh, so its response settles the empty view and the
    // refreshing state.
    requestFriends(1, true);
  }

  /**
   * 请求失败
   */
  public final void setErrorRequest(boolean isRefresh){
    // A failed refresh only stops the spinner; a failed load-more shows an error in the load-more
    // footer instead.
    if (isRefresh){
      refreshLayout.setRefreshing(false);
    }else{
      recyclerView.loadMoreError(-1,"请求失败");
    }
  }

  @Override public void destroyViewAndThing() {

  }

  @Override
  public void setStatusBar() {
    StatusBarUtil.setColor(this, getResources().getColor(R.color.im_check_invite_bg), 0);
    StatusBarUtil.setLightMode(this);
  }

  /**
   * Drops the row locally after a confirmed server delete and switches to the empty view when the
   * last friend goes.
   */
  public final void removeFriendAt(int position) {
    friends.remove(position);
    adapter.notifyItemRemoved(position);
    if (friends.size() <= 0) {
      recyclerView.setVisibility(View.GONE);
      emptyView.setVisibility(View.VISIBLE);
    } else {
      recyclerView.setVisibility(View.VISIBLE);
      emptyView.setVisibility(View.GONE);
    }
  }

  public final void requestFriends(final Integer page, final boolean isRefresh) {
    JSONObject map = new JSONObject();
    try {
      // Sent as a JSON body with a fixed page size of 15.
      map.put("pageNumber", page);
      map.put("pageSize", 15);
      map.put("userId", userId);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    String content = map.toString();
    okhttp3.RequestBody requestBody =
        okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), content);
    FriendApi friendApi = ApiClient.getInstance().createService(FriendApi.class);
    friendApi.getFriendsList(requestBody).enqueue(new Callback<FriendResponse>() {
      @Override public void onResponse(Call<FriendResponse> call, Response<FriendResponse> body) {
        FriendResponse resp = body.body();
        // A missing body or a non-zero code is handled as a failed request, leaving the list and
        // the page counter untouched.
        if (resp == null || resp.getCode() != 0){ //code为0标识请求成功
          setErrorRequest(isRefresh);
          return;
        }
        FriendData data = resp.getData();
        if (data == null) {
          setErrorRequest(isRefresh);
          return;
        }
        // total and page are recorded before the rows are checked, so a null row list still
        // updates both.
        total = data.getTotal();
        // Example: a successful page 1 request stores 1 here, and the increment at the end leaves
        // page at 2.
        MyStudyFriendsActivity.this.page = page;
        List<FriendBean> list = data.getRows();
        if (list == null){
          setErrorRequest(isRefresh);
          return;
        }

        if (isRefresh) {
          friends.clear();
          friends.addAll(list);
          refreshLayout.setRefreshing(false);
          if (friends.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
          } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
          }
          // After a refresh, load-more is closed with no more data when the server total is 10 or
          // less; otherwise the footer stays open.
          if (10 >= total) {
            recyclerView.loadMoreFinish(false, false);
          }
        } else {
          friends.addAll(list);
          // An empty later page marks the footer as empty and finished, which stops further
          // automatic load-more.
          if (list.size() > 0) {
            recyclerView.loadMoreFinish(false, true);
          } else {
            recyclerView.loadMoreFinish(true, false);
          }
        }
        adapter.notifyDataSetChanged();
        MyStudyFriendsActivity.this.page += 1;
      }

      @Override public void onFailure(Call<FriendResponse> call, Throwable throwable) {
        setErrorRequest(isRefresh);
      }
    });
  }

  // 删除好友
  public void deleteFriend(long userId, long friendId, int position) {
    Call<Object> call = ApiClient.getInstance().createService(LiveApi.class).unbindFriends(userId,friendId);
    call.enqueue(new Callback<Object>() {
      @Override public void onResponse(Call<Object> call, Response<Object> response) {

        // The body is an untyped Gson map, where JSON numbers become doubles, so a success code of
        // 0 reads back as the string 0.0.
        LinkedTreeMap resp = (LinkedTreeMap) response.body();

        if (resp != null && resp.get("code").toString().equals("0.0")) {

          removeFriendAt(position);
          // Posts a change event on the default EventBus so listening screens can update.
          org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent(MessageEvent.ACT_CHANGE_INFO));
          Toast.makeText(MainApplication.getInstance(), "移除成功", Toast.LENGTH_LONG).show();
        }else {
          Toast.makeText(MainApplication.getInstance(), "请刷新重试", Toast.LENGTH_LONG).show();
        }
      }

      @Override public void onFailure(Call<Object> call, Throwable t) {
        Toast.makeText(MainApplication.getInstance(), "移除失败", Toast.LENGTH_LONG).show();

      }
    });
  }

  public void deleteFriendById(long userId, long friendId) {
    int position = 0;
    // Finds the row by friend id; with duplicates the last match wins, and if no row matches the
    // position stays 0.
    for (int i = 0; i < friends.size(); ++i) {
      if (friends.get(i).getFriendsUserId() == friendId) {
        position = i;
      }
    }
    deleteFriend(userId, friendId, position);
  }
}
