/*
 * Shows the user's saved learning-timer contents in a swipeable list and opens the timer detail
 * screen for them. loadLearnContents fetches the list, refills the shared contentList in place and
 * flips between the list and the empty view. The swipe menu edits an item through showEditDialog
 * and saveLearnContent, or deletes it through deleteContent and removeItem. Each launch of the
 * detail screen sets the static needRefresh flag, so onPageShown reloads the list once when the
 * page is shown again. An EventBus message tagged BACK_LEARN_TAB also reloads it.
 */
package app.diary.ui;

import app.api.LearnTimeApi;
import app.api.LiveApi;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.sy.westudy.MainApplication;
import com.sy.westudy.R;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.fragments.NestedSwipeRecyclerView;
import com.sy.westudy.learntime.LearnTimeDetailKotlinActivity;
import com.sy.westudy.learntime.bean.LearnContentBean;
import com.sy.westudy.learntime.bean.LearnContentListResponse;
import com.sy.westudy.learntime.bean.LearnContentResponse;
import com.sy.westudy.live.bean.UserLiveStatusData;
import com.sy.westudy.live.bean.UserLiveStatusResponse;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.CommonConfirmDialog;
import com.sy.westudy.widgets.CreateTimeDialog;
import com.sy.westudy.widgets.DividerItemDecoration;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuItem;

import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;

import java.util.ArrayList;
import java.util.List;

import learntime.ui.TimeAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import app.api2.ApiClient;
import app.api2.DensityUtil;
import app.api2.LoginChecker;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Lazily loaded page. initViews wires the list and fires the first load; later reloads come from
 * pull-to-refresh, onPageShown, save success and EventBus.
 */
public class LearnContentFragment extends LazyFragment {

    /**
     * Swipe-menu list. It is handed the ViewPager2 when one was set before initViews.
     */
    public NestedSwipeRecyclerView recyclerView;

    /**
     * Built in initViews over contentList, so it reflects whatever that list holds at notify time.
     */
    public TimeAdapter adapter;
    public View emptyView;
    /**
     * Static, so one flag is shared by every instance. Set whenever the detail screen is launched;
     * consumed and cleared by onPageShown.
     */
    public static boolean needRefresh = false;
    public TextView emptyText;
    public CreateTimeDialog timeDialog;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Filled by loadData2 from preferences (-1 when absent). saveLearnContent and showEditDialog
     * send it, so it must be read before they run.
     */
    public long userId;
    /**
     * The adapter keeps a reference to this list. Callers mutate it in place (clear/addAll/remove)
     * rather than reassigning it, or the adapter would keep showing the old list.
     */
    public List<LearnContentBean> contentList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.learn_content_list;
    }

    @Override
    public void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        emptyView = view.findViewById(R.id.empty_view);
        emptyText = view.findViewById(R.id.go_index);
        ImageView emptyImg = emptyView.findViewById(R.id.empty_img);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        TextView emptyTip = emptyView.findViewById(R.id.text);
        emptyTip.setText("您还没有创建过计时，快去试试吧~");
        // setViewPager must be called before the view is created for the nested list to get the
        // pager; a later call only stores the field.
        if (viewPager != null){
            recyclerView.setViewPager2(viewPager);
        }
        // Menus are built per row when it is laid out. While the static flag is true, rows get no
        // menu items, so they cannot be edited or deleted.
        SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int position) {
                // Empty branch: with the flag set, both menus stay empty and swiping opens
                // nothing.
                if (isNoTimerRunning()){

                }else {
                    SwipeMenuItem editItem = new SwipeMenuItem(getContext());
                    editItem.setHeight(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
                    editItem.setWidth(DensityUtil.dpToPx(getActivity(),85)); //宽度
                    editItem.setText("编辑"); // 标题
                    editItem.setTextColor(Color.WHITE);  // 标题的颜色
                    editItem.setTextSize(14); // 标题的字体大小
                    editItem.setBackgroundColor(Color.parseColor("#666666"));
                    swipeRightMenu.addMenuItem(editItem); // 添加到菜单

                    SwipeMenuItem deleteItems = new SwipeMenuItem(getContext());
                    deleteItems.setHeight(android.view.ViewGroup.LayoutParams.MATCH_PARENT);
                    deleteItems.setWidth(DensityUtil.dpToPx(getActivity(),85)); // 宽度
                    deleteItems.setText("删除"); // 标题
                    deleteItems.setTextColor(Color.WHITE);  // 标题的颜色
                    deleteItems.setTextSize(14); // 标题的字体大小
                    deleteItems.setBackgroundColor(Color.parseColor("#FF5A52"));
                    swipeRightMenu.addMenuItem(deleteItems); // 添加到菜单

                }
            }
        };
        // Menu item order matters: index 0 is the edit item and index 1 the delete item, which the
        // click listener below relies on.
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        // 菜单点击监听。
        recyclerView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int position) {
                // Closing first keeps the row from staying open behind the dialog that follows.
                menuBridge.closeMenu();
                // -1 is the library's right-side direction, the side where both items were added.
                int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
                int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。
                // 右侧菜单
                if (direction == -1) {
                    if (menuPosition == 0) {
                        showEditDialog(position);
                    } else if (menuPosition == 1) {
                        CommonConfirmDialog dialog = new CommonConfirmDialog(getActivity());
                        dialog.setTitleText("是否删除学习内容？");
                        dialog.setConfirmListener(new CommonConfirmDialog.ConfirmListener(){
                            @Override
                            public void onConfirmClick() {
                                // The bean is looked up only when the user confirms. The position
                                // was captured when the menu was tapped, so it must still match
                                // contentList then.
                                LearnContentBean bean = contentList.get(position);
                                deleteContent(bean.getId(), position);
                            }
                        });
                        dialog.show();
                    }
                }
            }
        });
        // A long press opens the row's right menu programmatically instead of needing a swipe.
        recyclerView.setOnItemLongClickListener((v, position) -> smoothScrollToItem(v, position));
        recyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(final View view, int position) {
                // status and model come from the server bean; model 2 is the only mode that also
                // carries a minute count.
                LearnContentBean bean = contentList.get(position);
                int status = bean.getStatus();
                // The toast shows only when the shared flag is set and this row has status 1. In
                // every other case the detail screen opens.
                if (isNoTimerRunning() && status == 1){
                    Toast.makeText(MainApplication.getInstance(), "正在计时中，请保持专注！", Toast.LENGTH_LONG).show();
                }else{
                    int mode = bean.getModel();
                    Intent intent = new Intent(getActivity(), LearnTimeDetailKotlinActivity.class);
                    intent.putExtra("contentId", bean.getId());
                    intent.putExtra("mode", mode);
                    intent.putExtra("learnContent", bean.getContent());
                    intent.putExtra("bgId", bean.getBackgroundId());
                    intent.putExtra("bgUrl", bean.getBackgroundUrl());
                    intent.putExtra("bgText", bean.getCopy());
                    intent.putExtra("inMode", bean.isSteep());
                    // Only mode 2 sends the "min" extra; other modes leave it unset for the detail
                    // screen.
                    if (mode == 2){
                        int minute = bean.getMinutes();
                        intent.putExtra("min", minute);
                    }
                    // REORDER_TO_FRONT reuses a running detail activity instead of stacking a
                    // second one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                    // Marks the list stale so it reloads when this page becomes visible again
                    // after the detail screen.
                    needRefresh = true;
                }
            }
        });
        //设置普通的线性布局
        int space = DensityUtil.dpToPx(getContext(), 18);
        // Adds an 18 dp white gap between rows, converted to pixels for the device density.
        DividerItemDecoration decoration = new DividerItemDecoration(space,RecyclerView.VERTICAL, true);
        decoration.setDividerColor(Color.WHITE);
        recyclerView.addItemDecoration(decoration);
        LinearLayoutManager linearLayoutManagerVertical = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManagerVertical);

        // A fresh list is created before the adapter so both share the same instance from here on.
        contentList = new ArrayList<>();
        adapter = new TimeAdapter(getActivity(), this, contentList);
        recyclerView.setAdapter(adapter);

        // First load happens here, not in loadData, which is empty.
        loadData2();

        emptyText.setOnClickListener(v -> {
            onAddClick(v);
        });

        // A pull-down refetches the whole list; the spinner is cleared in the response callback.
        refreshLayout.setOnRefreshListener(this::loadLearnContents);

    }

    /**
     * Opens the right menu (direction -1) with a 300 ms animation; the view argument is not used.
     */
    private void smoothScrollToItem(View v, int pos){
        recyclerView.smoothOpenMenu(pos, -1, 300);
    }

    private void onAddClick(View v){
        startQuickStart();
    }

    /**
     * Shared across instances and written only by setNoTimerRunning, which loadLearnContents calls
     * from the first item's status.
     */
    public static boolean noTimerRunning = false;

    public static boolean isNoTimerRunning(){
        return noTimerRunning;
    }

    /**
     * Returns the value just stored, so the call can be used inline.
     */
    public static boolean setNoTimerRunning(boolean noTimerRunning){
        LearnContentFragment.noTimerRunning = noTimerRunning;
        return noTimerRunning;
    }

    /**
     * Fetches the full list asynchronously. Any response stops the refresh spinner. A null body or
     * null data leaves the current list and views untouched.
     */
    public void loadLearnContents(){
        LearnTimeApi api = ApiClient.getInstance().createService(LearnTimeApi.class);
        api.getLearnContentList().enqueue(new Callback<LearnContentListResponse>() {
            @Override
            public void onResponse(Call<LearnContentListResponse> call, Response<LearnContentListResponse> response) {
                LearnContentListResponse resp = response.body();
                if (refreshLayout != null){
                    refreshLayout.setRefreshing(false);
                }
                if (resp != null){
                    List<LearnContentBean> learnContentBeans = resp.getData();
                    if (learnContentBeans != null){
                        if (learnContentBeans.size() > 0){
                            // Replaced in place so the adapter, which holds this same list, sees
                            // the new items.
                            contentList.clear();
                            contentList.addAll(learnContentBeans);
                            Log.e("learnContentBeans", ""+learnContentBeans.size());
                            // The shared flag is derived from the first item only: it becomes true
                            // unless that item has status 1 (idle), so true means a timer runs. The
                            // adapter, whose flag means no timer runs, gets its inverse just below.
                            setNoTimerRunning(learnContentBeans.get(0).getStatus() != 1);
                            if (adapter != null){
                                adapter.setNoTimerRunning(!isNoTimerRunning());
                                adapter.notifyDataSetChanged();
                                // Jumps back to the top so the first item, the one the shared flag
                                // was derived from, is in view.
                                recyclerView.scrollToPosition(0);
                            }
                            // Guarded because the response can arrive after the views are gone; a
                            // failure is only logged.
                            try{
                                recyclerView.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                                emptyText.setVisibility(View.GONE);
                            }catch (Exception e){
                                Log.e("TAG", "onResponse: ", e);
                            }
                        }else{
                            // A successful response with zero items shows the empty view with its
                            // add button.
                            try{
                                recyclerView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                                emptyText.setVisibility(View.VISIBLE);
                            }catch (Exception e){
                                Log.e("TAG", "onResponse: ", e);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<LearnContentListResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Reads the stored user id, then loads from the server if logged in. Otherwise it only shows
     * the list or the empty view based on what contentList already holds.
     */
    public final void loadData2(){
        // Default -1 marks that no id was stored.
        userId = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", -1L);
        if (LoginChecker.isLoggedIn()){
            loadLearnContents();
        }else {
            if (contentList.size() <= 0){
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.VISIBLE);
            }else{
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                emptyText.setVisibility(View.GONE);
            }
        }
        Log.e("t", "t数据加载！");
    }

    /**
     * Updates content id with the dialog's values. Note the mapping: icon is sent as "model", type
     * as "minutes" and time as "imageUrl". When startLearn is true and the save succeeds, it also
     * opens the detail screen for the returned bean.
     */
    public final void saveLearnContent(String content, int icon, int type, String time, int id, boolean startLearn){
        JSONObject object = new JSONObject();
        try {
            object.put("content", content);
            object.put("imageUrl", time);
            object.put("model", icon);
            object.put("minutes", type);
            object.put("userId", userId);
            object.put("id", id);
        }catch (JSONException e){
            e.printStackTrace();
        }
        // Sent as a raw JSON body. A JSONException while building only prints a stack trace, and
        // the partly built object is still sent.
        String SignOutBean = object.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), SignOutBean);

        LearnTimeApi api = ApiClient.getInstance().createService(LearnTimeApi.class);
        api.updateLearnContent(body).enqueue(new Callback<LearnContentResponse>() {
            @Override
            public void onResponse(Call<LearnContentResponse> call, Response<LearnContentResponse> response) {
                LearnContentResponse resp = response.body();
                if (resp != null){
                    // Code 0 is success. Codes 15102 and 15101 map to the 40-item limit toast and
                    // the already-exists toast; other codes are ignored.
                    if (resp.getCode() == 0){
                        // timeDialog is set by showEditDialog, so this path expects that dialog to
                        // have been shown first.
                        timeDialog.dismiss();
                        loadLearnContents();
                        // Set by the dialog's flagged submit. It launches the saved item with
                        // quickStart true, in the same way startQuickStart does.
                        if (startLearn){
                            LearnContentBean bean = resp.getData();
                            int mode = bean.getModel();
                            Intent intent = new Intent(getActivity(), LearnTimeDetailKotlinActivity.class);
                            intent.putExtra("contentId", bean.getId());
                            intent.putExtra("learnContent", bean.getContent());
                            intent.putExtra("mode", mode);
                            if (mode == 2){
                                int minute = bean.getMinutes();
                                intent.putExtra("min", minute);
                            }
                            intent.putExtra("quickStart", true);
                            intent.putExtra("bgId", bean.getBackgroundId());
                            intent.putExtra("bgUrl", bean.getBackgroundUrl());
                            intent.putExtra("bgText", bean.getCopy());
                            intent.putExtra("inMode", bean.isSteep());
                            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                            );
                            startActivity(intent);
                            needRefresh = true;
                        }
                    }else if (resp.getCode() == 15102){
                        Toast.makeText(MainApplication.getInstance(), "当前计时任务已达到40条上限", Toast.LENGTH_LONG).show();
                    }else if (resp.getCode() == 15101){
                        Toast.makeText(MainApplication.getInstance(), "当前学习内容已存在，请重新检查", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<LearnContentResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Deletes on the server, then drops the row from the list.
     */
    public final void deleteContent(int id, final int position){
        LearnTimeApi api = ApiClient.getInstance().createService(LearnTimeApi.class);
        api.deleteLearnContent(id).enqueue(new Callback<LearnContentResponse>() {
            @Override
            public void onResponse(Call<LearnContentResponse> call, Response<LearnContentResponse> response) {
                // Runs for any HTTP response without checking its code; nothing is removed on a
                // network failure.
                removeItem(position);
            }

            @Override
            public void onFailure(Call<LearnContentResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Page-visibility hook from the lazy base class: reloads at most once per needRefresh.
     */
    @Override
    public void onPageShown(){
        // Cleared before the load so a second visibility event does not fetch again.
        if (needRefresh){
            needRefresh = false;
            loadLearnContents();
        }
    }

    /**
     * Asks the server for a quick-start item and opens the detail screen for it. Code 0 and code
     * 15101 both launch it, and only 15101 adds "min" for mode 2. 15102 shows the limit toast, and
     * any other code does nothing.
     */
    public final void startQuickStart(){
        LearnTimeApi api = ApiClient.getInstance().createService(LearnTimeApi.class);
        api.fastLearnContent().enqueue(new Callback<LearnContentResponse>() {
            @Override
            public void onResponse(Call<LearnContentResponse> call, Response<LearnContentResponse> response) {
                LearnContentResponse resp = response.body();
                if (resp != null){
                    if (resp.getCode() == 0){
                        LearnContentBean bean = resp.getData();
                        int mode = bean.getModel();
                        Intent intent = new Intent(getActivity(), LearnTimeDetailKotlinActivity.class);
                        intent.putExtra("contentId", bean.getId());
                        intent.putExtra("learnContent", bean.getContent());
                        intent.putExtra("mode", mode);
                        intent.putExtra("quickStart", true);
                        intent.putExtra("bgId", bean.getBackgroundId());
                        intent.putExtra("bgUrl", bean.getBackgroundUrl());
                        intent.putExtra("bgText", bean.getCopy());
                        intent.putExtra("inMode", bean.isSteep());
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                        );
                        startActivity(intent);
                        needRefresh = true;
                    }else if (resp.getCode() == 15101){
                        LearnContentBean bean = resp.getData();
                        int mode = bean.getModel();
                        Intent intent = new Intent(getActivity(), LearnTimeDetailKotlinActivity.class);
                        intent.putExtra("contentId", bean.getId());
                        intent.putExtra("learnContent", bean.getContent());
                        intent.putExtra("mode", mode);
                        if (mode == 2){
                            int minute = bean.getMinutes();
                            intent.putExtra("min", minute);
                        }
                        intent.putExtra("quickStart", true);
                        intent.putExtra("bgId", bean.getBackgroundId());
                        intent.putExtra("bgUrl", bean.getBackgroundUrl());
                        intent.putExtra("bgText", bean.getCopy());
                        intent.putExtra("inMode", bean.isSteep());
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                        );
                        startActivity(intent);
                        needRefresh = true;
                    }else if (resp.getCode() == 15102){
                        Toast.makeText(MainApplication.getInstance(), "当前计时任务已达到40条上限", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<LearnContentResponse> call, Throwable t) {
            }
        });

    }

    @Override
    public void loadData() {

    }

    /**
     * Lets other code force the next onPageShown to reload.
     */
    public void markNeedRefresh(){
        needRefresh = true;
    }

    /**
     * Stored for initViews, which hands it to the nested list.
     */
    public ViewPager2 viewPager;

    public void setViewPager(ViewPager2 viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void releaseResources() {

    }

    /**
     * Checks the user's live-room state with the server before editing. The dialog opens only when
     * inRoomState is 0; any other value shows a toast, and a null body, non-zero code or null data
     * does nothing.
     */
    public final void showEditDialog(final int position) {
        LiveApi api = ApiClient.getInstance().createService(LiveApi.class);
        api.getUserLiveStatus(null, userId).enqueue(new Callback<UserLiveStatusResponse>() {
            @Override
            public void onResponse(Call<UserLiveStatusResponse> call, Response<UserLiveStatusResponse> response) {
                UserLiveStatusResponse resp = response.body();
                if (resp != null){
                    if (resp.getCode() == 0){
                        UserLiveStatusData data = resp.getData();
                        if (data != null){
                            if (data.getInRoomState() == 0) {
                                // The position is resolved after the network round trip, so it
                                // must still be valid in contentList when the response arrives.
                                LearnContentBean bean = contentList.get(position);
                                timeDialog = new CreateTimeDialog();
                                timeDialog.setLearnContent(bean);
                                // Both submits save under the bean's id; only the flagged one
                                // passes startLearn true, so it also opens the detail screen.
                                timeDialog.setCallback(new CreateTimeDialog.SubmitCallback() {
                                    @Override
                                    public void onSubmit(String content, int icon, int type, String time) {
                                        saveLearnContent(content, icon, type, time, bean.getId(), false);
                                    }

                                    @Override
                                    public void onSubmitWithFlag(String content, int icon, int type, String time, boolean syncDynamic) {
                                        saveLearnContent(content, icon, type, time, bean.getId(), true);
                                    }
                                });
                                timeDialog.show(getFragmentManager(), "CreateTimeDialog");
                            }else {
                                Toast.makeText(MainApplication.getInstance(), "您当前正在连麦房间中！", Toast.LENGTH_LONG).show();
                            }
                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<UserLiveStatusResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Removes by index and notifies the adapter, then shows either the list or the empty view
     * based on what is left.
     */
    public final void removeItem(int position) {
        contentList.remove(position);
        adapter.notifyItemRemoved(position);
        // Rebinds the rows after the removed one so their bound positions shift down by one.
        adapter.notifyItemRangeChanged(position, adapter.getItemCount());
        if (contentList.size() > 0){
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
        }else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registers in onCreate and unregisters in onDestroy, so messages reach this fragment for
        // its whole lifetime, even while its view is gone.
        super.onCreate(savedInstanceState);
        // 订阅
        if (!EventBus.getDefault().isRegistered(this)) {
            // The isRegistered guard avoids registering the same subscriber twice.
            EventBus.getDefault().register(this); // 注册 EventBus
        }
    }

    /**
     * Unregisters before super.onDestroy so no message arrives during teardown.
     */
    @Override public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Delivered on the main thread because the handler starts a load whose callback touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only the BACK_LEARN_TAB source triggers a reload; other messages are ignored.
        if (event.getFromScreen() == MessageEvent.BACK_LEARN_TAB){
            loadLearnContents();
        }
    }
}
