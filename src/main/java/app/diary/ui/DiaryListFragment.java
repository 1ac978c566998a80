/*
 * Shows a paged, pull-to-refresh list of diary entries from either the index feed or the hot feed,
 * chosen by the tab id passed in the arguments. initViews binds the views, wires the listeners and
 * the adapter, then loads page 1. Refresh, load-more and retry all go through loadDiaries, which
 * replaces or appends to the shared diaryList, updates currentPage and total, and notifies the
 * adapter. The report and visibility screens are started for results that remove an item or change
 * its visible scope. An EventBus event reloads the list after a post, and a permission result
 * starts a background download that saves an image to the gallery and reports back through a
 * Handler.
 */
package app.diary.ui;

import app.api.DiaryApi;
import app.api.WestudyApi;
import app.api2.ActivityChecker;
import app.api2.ApiClient;
import app.api2.DensityUtil;
import app.api2.LoginChecker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sy.westudy.MainApplication;
import com.sy.westudy.R;
import com.sy.westudy.activities.LoginSelectionPage;
import com.sy.westudy.diary.activity.DiaryDetailActivity;
import com.sy.westudy.diary.activity.PostLearnDiaryActivity;
import com.sy.westudy.diary.activity.VisibilityRangeActivity;
import com.sy.westudy.diary.bean.DiaryBean;
import com.sy.westudy.diary.bean.DiaryListData;
import com.sy.westudy.diary.bean.DiaryListResponse;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.live.ReportActivity;
import com.sy.westudy.user.bean.PersonalInfoResponse;
import com.sy.westudy.widgets.MyLoadMoreView;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import diary.adapter.DiaryListAdapter;

import com.yanzhenjie.recyclerview.OnItemClickListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.sy.westudy.widgets.OnViewClickListener;

public class DiaryListFragment extends LazyFragment {
    /**
     * Page number to request next: set from the server's page number, then incremented after each
     * successful load, and reset to 1 on refresh.
     */
    public int currentPage = 1;
    public DiaryListAdapter adapter;
    /**
     * Total count reported by the server; it is only compared against 10 to decide whether the
     * first page already holds everything.
     */
    public int total;
    /**
     * 0 selects the index feed and any other value selects the hot feed; onCreate reads it from
     * the "topTd" argument.
     */
    public int topTabId = 0;
    public ImageView scrollToTopButton;
    public SwipeRefreshLayout refreshLayout;
    public SwipeRecyclerView recyclerView;
    public List<DiaryBean> diaryList;
    /**
     * Position of the item last opened in the detail screen.
     */
    public int clickedPosition = -1;
    public ImageView postDiaryButton;
    /**
     * These three are negative pixel thresholds (-100, -175 and -250 dp) set in bindViews and
     * compared with the first visible item's top in the header scroll listener.
     */
    public int headerFadeOffset;
    public int headerHideOffset;
    public int headerFullHideOffset;
    /**
     * URL that saveImageTask downloads; it must be set before the permission result with request
     * code 33 arrives.
     */
    public String pendingImageUrl;
    public ProgressDialog saveProgressDialog;
    /**
     * Adapter position remembered when the visibility screen opens, because the request-100 result
     * carries only the new value and not the position.
     */
    public int pendingDiaryPosition;

    /**
     * Stores the tab id under "topTd", the same key onCreate reads, so the two keys must stay
     * identical.
     */
    public static DiaryListFragment newInstance(int topTabId){
        DiaryListFragment diaryListFragment = new DiaryListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("topTd",topTabId);
        diaryListFragment.setArguments(bundle);
        return diaryListFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_diary_list;
    }

    @Override
    public void onPageShown() {
        super.onPageShown();
    }

    @Override
    public void releaseResources() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    public void loadData() {
        Log.e("learn_circle", "diary数据加载！");
        loadDiaries(1, true, null);
    }

    @Override
    public void initViews(View rootView) {

        // bindViews must run before setupListeners, because it creates diaryList, which the
        // adapter wraps, and the views that the listeners attach to.
        bindViews(rootView);
        setupListeners();

        loadPersonalInfo();


        // 初始加载数据
        currentPage = 1;
        loadDiaries(currentPage, true, null);
    }

    /**
     * Requests one page of 10 items for newPage and sends the createTime of diaryBean as a cursor,
     * or null when no bean is given. With reset true the list is replaced and the refresh spinner
     * stops; with reset false the page is appended and the load-more footer is updated. A null
     * body, a non-zero code, null data, null rows and a network failure all end in
     * showLoadState(reset).
     */
    public final void loadDiaries(final Integer newPage, final boolean reset, DiaryBean diaryBean) {
        int pageSize = 10;

        // Tab 0 calls getIndexDiaryList and any other tab calls getHotDiaries; both callbacks
        // handle the response in the same way.
        if (topTabId == 0){
            ApiClient.getInstance()
                    .createService(DiaryApi.class)
                    .getIndexDiaryList(newPage,pageSize,diaryBean!=null?diaryBean.getCreateTime():null)
                    .enqueue(new Callback<DiaryListResponse>() {
                        @Override
                        public void onResponse(Call<DiaryListResponse> call, Response<DiaryListResponse> response) {
                            DiaryListResponse body = response.body();
                            if (body!=null){
                                if (body.getCode()==0){
                                    DiaryListData data = body.getData();
                                    if (data!=null){
                                        // 更新总数
                                        total = data.getTotal();
                                        // The server's page number replaces the local one and is
                                        // incremented after the list updates, so a response for
                                        // page 2 makes the next request ask for page 3.
                                        currentPage= data.getPageNumber();

                                        // 获取数据列表
                                        List<DiaryBean> newData = data.getRows();

                                        if (newData != null) {
                                            if (reset) {
                                                diaryList.clear();
                                                diaryList.addAll(newData);
                                                // 结束下拉刷新
                                                refreshLayout.setRefreshing(false);
                                                // 重置加载更多状态
                                                if (10 >= total) {
                                                    // When total is 10 or less, the first page holds
                                                    // every item, so the footer is told there is no more
                                                    // data; for example, a total of 7 ends paging at
                                                    // once.
                                                    recyclerView.loadMoreFinish(false,false);
                                                }
                                            } else {
                                                diaryList.addAll(newData);
                                                int size = newData.size();

                                                if (size > 0){
                                                    // A non-empty page keeps load-more active; an empty
                                                    // page (true, false) marks the data as empty and
                                                    // stops further loads.
                                                    recyclerView.loadMoreFinish(false, true);

                                                }else {
                                                    recyclerView.loadMoreFinish(true, false);

                                                }
                                            }

                                            // The adapter wraps this same list object, which is
                                            // changed in place, so it is notified after both the
                                            // reset branch and the append branch.
                                            adapter.notifyDataSetChanged();
                                            currentPage++;
                                        } else {
                                            // 数据为空时处理
                                            showLoadState(reset);
                                        }
                                    }else {
                                        // data为空的处理
                                        showLoadState(reset);
                                    }
                                }else {
                                    // code不为0的处理
                                    showLoadState(reset);
                                }
                            }else {
                                // body为空的处理
                                showLoadState(reset);
                            }
                        }

                        @Override
                        public void onFailure(Call<DiaryListResponse> call, Throwable t) {
                            showLoadState(reset);
                        }
                    });
        }else {
            // Hot feed: handled identically to the index branch above.
            ApiClient.getInstance()
                    .createService(DiaryApi.class)
                    .getHotDiaries(newPage,pageSize,diaryBean!=null?diaryBean.getCreateTime():null)
                    .enqueue(new Callback<DiaryListResponse>() {
                        @Override
                        public void onResponse(Call<DiaryListResponse> call, Response<DiaryListResponse> response) {
                            DiaryListResponse body = response.body();
                            if (body!=null){
                                if (body.getCode()==0){
                                    DiaryListData data = body.getData();
                                    if (data!=null){
                                        // 更新总数
                                        total = data.getTotal();
                                        currentPage= data.getPageNumber();

                                        // 获取数据列表
                                        List<DiaryBean> newData = data.getRows();

                                        if (newData != null) {
                                            if (reset) {
                                                diaryList.clear();
                                                diaryList.addAll(newData);
                                                // 结束下拉刷新
                                                refreshLayout.setRefreshing(false);
                                                // 重置加载更多状态
                                                if (10 >= total) {
                                                    recyclerView.loadMoreFinish(false,false);
                                                }
                                            } else {
                                                diaryList.addAll(newData);
                                                // 重置加载更多状态
                                                int size = newData.size();

                                                if (size > 0){
                                                    recyclerView.loadMoreFinish(false, true);

                                                }else {
                                                    recyclerView.loadMoreFinish(true, false);

                                                }
                                            }

                                            adapter.notifyDataSetChanged();
                                            currentPage++;
                                        } else {
                                            showLoadState(reset);
                                        }
                                    } else {
                                        // data为空的处理
                                        showLoadState(reset);
                                    }

                                }else {
                                    // code不为0的处理
                                    showLoadState(reset);
                                }
                            }else {
                                // body为空的处理
                                showLoadState(reset);
                            }
                        }

                        @Override
                        public void onFailure(Call<DiaryListResponse> call, Throwable t) {
                            showLoadState(reset);
                        }
                    });
        }
    }

    /**
     * On a refresh, this only stops the spinner and keeps the current list. On a load-more, it
     * puts the footer into its error state with code -1, and tapping the footer calls
     * retryLoadMore.
     */
    public final void showLoadState(boolean reset) {
        if (reset) {
            refreshLayout.setRefreshing(false);
        } else {
            // 使用失败状态
            recyclerView.loadMoreError(-1,"请求失败，点击重试");
        }
    }

    /**
     * A null body, a non-zero code and a network failure all show the same toast. The toast uses
     * the application context, which does not depend on the fragment still being attached.
     */
    public final void loadPersonalInfo() {
        ApiClient.getInstance()
                .createService(WestudyApi.class)
                .getSelfHomepage()
                .enqueue(new Callback<PersonalInfoResponse>() {
                    @Override
                    public void onResponse(Call<PersonalInfoResponse> call, Response<PersonalInfoResponse> response) {
                        PersonalInfoResponse body = response.body();
                        if (body!=null){
                            if (body.getCode() == 0){
                                ActivityChecker.isAlive(getActivity());
                            }else {
                                Toast.makeText(MainApplication.getInstance(),"获取个人信息失败",Toast.LENGTH_LONG).show();
                            }
                        }else {
                            Toast.makeText(MainApplication.getInstance(),"获取个人信息失败",Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<PersonalInfoResponse> call, Throwable t) {
                        Toast.makeText(MainApplication.getInstance(),"获取个人信息失败",Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1001 comes from the report screen. A sent report returns RESULT_OK with the
        // item position under "postion".
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK && data != null) {
            if (adapter != null) {
                // The key "postion" must match the extra set when ReportActivity is started; a
                // missing extra passes -1 to removeItem.
                adapter.removeItem(data.getIntExtra("postion", -1));
            }
        }
        // Request 100 comes from VisibilityRangeActivity. A value of -1 means no range was
        // returned; otherwise the value is applied to pendingDiaryPosition.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (adapter != null && data != null) {
                int newValue = data.getIntExtra("visibility_range_value", -1);
                if (newValue != -1) {
                    adapter.updateVisibleScope(pendingDiaryPosition, newValue);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check prevents registering twice, because EventBus throws if a subscriber that is
        // already registered registers again.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments topTabId stays 0, which means the index feed.
            topTabId = bundle.getInt("topTd");
        }
    }

    public final void bindViews(View rootView){
        recyclerView = rootView.findViewById(R.id.recycler_diary);
        // This must be a LinearLayoutManager, because the header scroll listener casts the layout
        // manager to that type.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        scrollToTopButton = rootView.findViewById(R.id.scroll_top);
        postDiaryButton = rootView.findViewById(R.id.post_diary);
        int itemSpacing = DensityUtil.dpToPx(getActivity(), 10);
        recyclerView.addItemDecoration(new ItemSpacingDecoration(itemSpacing));

        refreshLayout = rootView.findViewById(R.id.diary_refresh_layout);
        refreshLayout.setProgressViewOffset(false, DensityUtil.dpToPx(getContext(), 100), DensityUtil.dpToPx(getContext(), 130));

        diaryList = new ArrayList<>();

        // Negated because the first item's top becomes negative as it scrolls up past the top of
        // the list.
        headerFadeOffset = DensityUtil.dpToPx(getContext(), 100) * -1;
        headerHideOffset = DensityUtil.dpToPx(getContext(), 175) * -1;
        headerFullHideOffset = DensityUtil.dpToPx(getContext(), 250) * -1;
    }

    public final void setupListeners(){

        //  点击监听事件
        recyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!LoginChecker.isLoggedIn()) {
                    Intent intent = new Intent(getActivity(), LoginSelectionPage.class);
                    getActivity().startActivity(intent);
                }
            }
        });

        // 设置适配器
        adapter = new DiaryListAdapter(getActivity(), diaryList);
        // Opens the report screen with request 1001 and passes the item position as "postion" so
        // that onActivityResult can remove the reported item.
        adapter.setZanListener(new DiaryListAdapter.ZanActionListener() {
            @Override
            public void onZanAction(long diaryUserId, int operate, int complainedObjType, int complainedObjId, int itemposition) {
                Intent intent = new Intent(getContext(), ReportActivity.class);
                intent.putExtra("userId", diaryUserId);
                intent.putExtra("type", operate);
                intent.putExtra("complainedObjType", complainedObjType);
                intent.putExtra("diaryId", complainedObjId);
                intent.putExtra("postion", itemposition);
                startActivityForResult(intent, 1001);
            }
        });
        adapter.setMenuListener(new DiaryListAdapter.MenuActionListener() {
            @Override
            public void onMenuAction(int position, int diaryId, int visibleScope) {
                // Saved before launching, because the request-100 result is applied to this
                // position.
                pendingDiaryPosition = position;
                Intent intent = new Intent(getActivity(), VisibilityRangeActivity.class)
                        .putExtra("diaryId", diaryId)
                        .putExtra("visibilityRange", visibleScope);
                startActivityForResult(intent, 100);
            }
        });
        adapter.setActionListener((diaryId, position) ->openDiaryDetail(diaryId, position));
        recyclerView.setAdapter(adapter);


        // canScrollVertically(-1) is false only at the very top, where the scroll-to-top button is
        // hidden.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (!recyclerView.canScrollVertically(-1)) {
                    // 到顶部了，不显示“回到顶部”按钮
                    scrollToTopButton.setVisibility(View.GONE);
                } else {
                    // 不是顶部，显示按钮
                    scrollToTopButton.setVisibility(View.VISIBLE);
                }
            }
        });

        // 回到顶部按钮的点击事件
        scrollToTopButton.setOnClickListener(v ->scrollToTop(v));

        // 设置刷新监听
        refreshLayout.setOnRefreshListener(()->onRefresh());

        // 启用自动加载更多
        recyclerView.setAutoLoadMore(true);

        // 在初始化RecyclerView时添加加载更多监听
        MyLoadMoreView loadMoreView = new MyLoadMoreView(getActivity());
        // Retry reloads currentPage, which a failed load does not increment, so the same page is
        // requested again.
        loadMoreView.setLoadErrRetryListener(()->retryLoadMore());
        recyclerView.addFooterView(loadMoreView);
        // The same view is both the footer and the load-more view, so it shows the loading, end
        // and error states.
        recyclerView.setLoadMoreView(loadMoreView);

        // 初始状态设置为正常
        recyclerView.loadMoreFinish(false, true);



        // Load-more requests the next page, anchored to the newest item's createTime.
        recyclerView.setLoadMoreListener(()->loadMore());


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int state) {
                super.onScrollStateChanged(rv,state);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int position = layoutManager.findFirstVisibleItemPosition();//获取第一个显示的item的position
                View firstViewById = layoutManager.findViewByPosition(position);
                int distance = firstViewById.getTop();//distance表示item滑动出屏幕距离+就是滑动距离

                System.out.println("============================>"+position+"|"+distance);

                int startColor = getResources().getColor(R.color.color_transparent);
                int endColor = getResources().getColor(R.color.color_white);

                // Once the first item is off screen, distance is forced to the full-hide offset,
                // which is below headerHideOffset, so the next branch treats the header as fully
                // hidden.
                if (position > 0) {
                    distance = headerFullHideOffset;
                    startColor = getResources().getColor(R.color.color_white);
                    endColor = getResources().getColor(R.color.color_text_primary);
                }

                float alpha= 1;
                if (distance < headerHideOffset) {
                    // Alpha goes from 1 at -100 dp down to 0 at -175 dp, then back up to 1 by -250
                    // dp. With 1 dp = 1 px, a distance of -150 gives (-175 + 150 ... ) = (175 -
                    // 150) / 75 ≈ 0.33 in the else branch, and -200 gives (200 - 175) / 75 ≈ 0.33
                    // here.
                    alpha = (0 - distance + headerHideOffset) * 1f / DensityUtil.dpToPx(getContext(), 75);
                    startColor = getResources().getColor(R.color.color_white);
                    endColor = getResources().getColor(R.color.color_text_primary);
                } else if (distance < headerFadeOffset) {
                    alpha = (0 - headerHideOffset + distance) * 1f / DensityUtil.dpToPx(getContext(), 75);
                }

                // The printed value is alpha clamped to the range 0 to 1.
                System.out.println("=============alpha===============>"+headerHideOffset+"|"+alpha+"|"+Math.max(Math.min(alpha, 1f), 0f));
            }
        });

        //打日志
        postDiaryButton.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                Intent intent = new Intent(getActivity(), PostLearnDiaryActivity.class);
                startActivity(intent);
            }
        });

    }

    private void openDiaryDetail(int diaryId, int position) {
        clickedPosition = position;
        Log.d("TAG", "initEvent:doDetails onclick");
        Intent intent = new Intent(getActivity(), DiaryDetailActivity.class);
        intent.putExtra("diaryId", diaryId);
        startActivity(intent);
    }

    // 滚动到顶部
    private void scrollToTop(View view) {
        recyclerView.smoothScrollToPosition(0);
    }

    // 下拉刷新方法
    private void onRefresh() {
        // Resets the footer before reloading, so load-more works again after an earlier end state
        // or error.
        recyclerView.loadMoreFinish(false, true);

        currentPage = 1;
        loadDiaries(currentPage, true, null);
    }

    // 失败重试方法
    private void retryLoadMore() {
        // Both retry and load-more use the first item (index 0) as the createTime cursor, so
        // paging is anchored to the top of the list; an empty list sends null.
        loadDiaries(currentPage, false, diaryList.isEmpty() ? null : diaryList.get(0));
    }

    // 加载更多方法
    private void loadMore() {
        loadDiaries(currentPage, false, diaryList.isEmpty() ? null : diaryList.get(0));
    }

    /**
     * Adds spacing pixels below every item, including the last one.
     */
    public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
        public final int spacing;

        public ItemSpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.bottom = spacing;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event){
        // After a post, the list reloads page 1 and jumps back to the top.
        if (event.getFromScreen() == MessageEvent.ACT_POST_DIARY){
            loadData();
            recyclerView.scrollToPosition(0);

        }
    }

    // 下载图片并保存到系统相册
    public final void saveImage(String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            try {
                URL url = new URL(imageUrl);
                InputStream inputStream = url.openStream();
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();

                String fileName = UUID.randomUUID().toString() + ".jpg";
                // insertImage returns a content URI string, or null on failure. Null is turned
                // into an IOException so it takes the same path that dismisses the dialog.
                String savedImagePath = MediaStore.Images.Media.insertImage(
                        getActivity().getContentResolver(),
                        bitmap,
                        fileName,
                        null
                );
                if (savedImagePath == null) {
                    throw new IOException("insertImage returned null");
                }

                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                // The content URI is resolved to a file path through getImagePath and broadcast as
                // a file URI so the media scanner picks up the image.
                File f = new File(getImagePath(Uri.parse(savedImagePath),
                        getActivity()));
                Uri contentUri = Uri.fromFile(f);
                mediaScanIntent.setData(contentUri);
                getActivity().sendBroadcast(mediaScanIntent);

                // Success posts message 33 to imageSaveHandler, which dismisses the dialog and
                // shows a toast; the failure paths only post a dismiss.
                Message msg = imageSaveHandler.obtainMessage();
                msg.what = 33;
                imageSaveHandler.sendMessage(msg);

            } catch (MalformedURLException e) {
                e.printStackTrace();
                imageSaveHandler.post(() -> saveProgressDialog.dismiss());
            } catch (IOException e) {
                e.printStackTrace();
                imageSaveHandler.post(() -> saveProgressDialog.dismiss());
            }
        }
    }

    /**
     * Reads the MediaStore DATA column from the first row the query returns for the given URI.
     */
    public final String getImagePath(Uri data, Context context) {
        String filePath = "";
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(data, filePathColumn, null, null, null);
        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        filePath = cursor.getString(columnIndex);
        cursor.close();
        return filePath;
    }

    // 权限回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 33 with the first permission granted shows an indeterminate progress dialog
        // and then saves the image off the main thread.
        if (requestCode == 33 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            saveProgressDialog = ProgressDialog.show(getActivity(), "保存图片", "图片正在保存中，请稍等...", true);
            // A separate thread is used because saveImage opens a network stream, which Android
            // does not allow on the main thread.
            new Thread(saveImageTask).start();
        }
    }

    public Runnable saveImageTask = new Runnable() {
        @Override
        public void run() {
            saveImage(pendingImageUrl);
        }
    };

    // 图片保存完成后关闭进度框并提示
    public static class ImageSaveHandler extends Handler {
        public WeakReference<DiaryListFragment> fragmentRef;

        public ImageSaveHandler(DiaryListFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            DiaryListFragment fragment = fragmentRef.get();
            if (msg.what == 33) {
                fragment.saveProgressDialog.dismiss();
                Toast.makeText(MainApplication.getInstance(), "已保存到系统相册", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that constructs the
     * fragment, so handleMessage runs on that thread.
     */
    public Handler imageSaveHandler = new ImageSaveHandler(this);

}
