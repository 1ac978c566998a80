/*
 * Shows one user's diaries as a paged, pull-to-refresh list and updates single rows when report,
 * visibility-range or detail screens come back. Every fetch goes through loadDiaries. A refresh
 * replaces diaryList with the first page and switches between the list and the empty view. A
 * load-more appends rows, and each successful page advances the shared page counter. Adapter
 * callbacks save the row a child screen works on in pendingPosition or pendingUpdatePosition, so
 * that onActivityResult or onPageShown can later update just that row. EventBus registration
 * happens in onCreate and unregistration in releaseResources; a permission result can start a
 * background image save that reports back through SaveImageHandler.
 */
package app.fragment;

import org.greenrobot.eventbus.EventBus;
import app.api.WestudyApi;
import app.api2.ApiClient;
import app.api2.DensityUtil;
import app.diary.ui.LazyFragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sy.westudy.MainApplication;
import com.sy.westudy.R;
import com.sy.westudy.diary.activity.DiaryDetailActivity;
import com.sy.westudy.diary.activity.VisibilityRangeActivity;
import com.sy.westudy.diary.bean.DiaryBean;
import com.sy.westudy.diary.bean.DiaryListData;
import com.sy.westudy.diary.bean.DiaryListResponse;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.live.ReportActivity;
import com.sy.westudy.widgets.DividerItemDecoration;

import diary.adapter.DiaryListAdapter;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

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

/**
 * 我的页面 日记列表
 */
public class DiaryListFragment extends LazyFragment {

    private SmartRefreshLayout refreshLayout;
    /**
     * Next page number that load-more will request. It is set to 1 on refresh and incremented
     * after each page that arrives with rows. For example, a refresh loads page 1 and leaves page
     * at 2; the next load-more fetches page 2 and leaves it at 3.
     */
    private int page = 1;
    private RecyclerView recyclerView;
    private DiaryListAdapter adapter;
    /**
     * Backing list shared with the adapter. It is changed in place with clear and addAll, followed
     * by notifyDataSetChanged, so the adapter keeps the same list object.
     */
    private List<DiaryBean> diaryList;
    private long userId;
    /**
     * Total number of diaries reported by the server. onLoadMore compares it with diaryList.size()
     * to decide whether another page exists.
     */
    private int totalCount;
    private ProgressDialog progressDialog;
    private View emptyView;
    /**
     * URL read by saveTask when a save runs; if it is null or empty, the save does nothing.
     */
    private String imageUrl;
    /**
     * Adapter row whose visibility range is being edited; it is read when request 100 returns.
     */
    private int pendingPosition;
    /**
     * Row opened through openDiaryDetailAt, or -1 when no row is waiting. onPageShown redraws this
     * row and then resets the field to -1.
     */
    private int pendingUpdatePosition = -1;

    /**
     * The Long is unboxed by putLong, so passing null throws a NullPointerException.
     */
    public static DiaryListFragment newInstance(Long userId) {
        Bundle bundle = new Bundle();
        bundle.putLong("userId", userId);
        DiaryListFragment diaryListFragment = new DiaryListFragment();
        diaryListFragment.setArguments(bundle);
        return diaryListFragment;
    }

    /**
     * Always reloads from page 1 as a refresh, which replaces whatever the list holds.
     */
    @Override
    public void loadData() {
        // 请求后台数据
        loadDiaries(1, true);
    }

    @Override
    public void releaseResources() {
        // Pairs with the registration in onCreate; after this call no MessageEvent reaches this
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initViews(View view) {
        // Expects the arguments bundle set by newInstance; a fragment created any other way has no
        // arguments here.
        userId = getArguments().getLong("userId");
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_list);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshlayout);
        diaryList = new ArrayList<>();
        emptyView = view.findViewById(R.id.rl_emptyView);
        ImageView iv = (ImageView) emptyView.findViewById(R.id.iv_empty);
        TextView tv = (TextView) emptyView.findViewById(androidx.media.R.id.text);
        // This empty view is shown only when a refresh returns zero rows.
        tv.setText("还没有发过日记哦");
        initList();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initList() {
        // Converts 10 dp to pixels so the gap between rows looks the same on every screen density.
        int spacing = DensityUtil.dpToPx(getContext(), 10);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(spacing, LinearLayoutManager.VERTICAL, false);
        dividerItemDecoration.setDividerColor(Color.parseColor("#F9F9F9"));
        recyclerView.addItemDecoration(dividerItemDecoration);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DiaryListAdapter(getActivity(), diaryList);
        adapter.setZanListener(new DiaryListAdapter.ZanActionListener() {
            @Override
            public void onZanAction(long userId, int type, int complainedObjType, int diaryId, int position) {
                // Opens the report screen with this row's details. The row position travels in the
                // "postion" extra so that it can be returned and removed.
                Intent intent = new Intent(getContext(), ReportActivity.class);
                intent.putExtra("userId", userId);
                intent.putExtra("type", type);
                intent.putExtra("complainedObjType", complainedObjType);
                intent.putExtra("diaryId", diaryId);
                intent.putExtra("postion", position);
                // Request 1001 returns the row to remove under "postion" (see onActivityResult).
                startActivityForResult(intent, 1001);
            }
        });
        // When the adapter reports a data change, the whole list is reloaded from page 1.
        adapter.setDataChangedListener(this::reloadFirstPage);
        adapter.setActionListener(this::openDiaryDetail);
        adapter.setMenuListener(this::openVisibilityRange);
        adapter.setActionListener(this::openDiaryDetailAt);
        recyclerView.setAdapter(adapter);
        // Load-more and refresh gestures both end up in loadDiaries, either appending or
        // replacing.
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);
        refreshLayout.setOnRefreshListener(this::onRefresh);
    }

    private void reloadFirstPage() {
        loadDiaries(1, true);
    }

    /**
     * Opens the diary detail screen without saving the position, so the row is not redrawn when
     * the user comes back.
     */
    private void openDiaryDetail(int diaryId, int position) {
        Intent intent = new Intent(getActivity(), DiaryDetailActivity.class);
        intent.putExtra("diaryId", diaryId);
        startActivity(intent);
    }

    private void openVisibilityRange(int position, int diaryId, int visibilityRange) {
        // Saved before launching, because the result for request 100 carries only the new value
        // and not the row.
        pendingPosition = position;
        startActivityForResult(new Intent(getContext(), VisibilityRangeActivity.class)
                .putExtra("diaryId", diaryId)
                .putExtra("visibilityRange", visibilityRange), 100);
    }

    private void openDiaryDetailAt(int diaryId, int position) {
        // Saves the row so that onPageShown redraws it after the detail screen closes.
        pendingUpdatePosition = position;
        Intent startDiaryDetail = new Intent(getActivity(), DiaryDetailActivity.class);
        startDiaryDetail.putExtra("diaryId", diaryId);
        startActivity(startDiaryDetail);
    }

    private void onLoadMore(RefreshLayout v) {
        // Stops paging once the list holds every diary. For example, with a total of 23 and 20
        // loaded, page 3 is fetched; once all 23 are loaded, the no-more-data state is shown.
        if (totalCount <= diaryList.size()) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            loadDiaries(page, false);
        }

    }

    private void onRefresh(RefreshLayout v) {
        page = 1;
        loadDiaries(1, true);
        // Ends the refresh animation after 100 ms instead of waiting for the response.
        refreshLayout.finishRefresh(100);
    }

    @Override
    public void onPageShown() {
        super.onPageShown();
        if (pendingUpdatePosition != -1) {
            // Redraws only the row the detail screen was opened from, so the rest of the list
            // keeps its scroll position.
            adapter.notifyItemChanged(pendingUpdatePosition);
            pendingUpdatePosition = -1;
        }
    }


    /**
     * Requests page pageNum with 10 rows. A response counts as successful only if it has a body
     * with code 0, non-null data and non-null rows. If data is present but rows are null, only
     * totalCount changes: page stays the same and the load-more indicator is not finished here. A
     * failed refresh shows nothing, while a failed load-more ends the indicator with failure and
     * shows a toast.
     */
    private void loadDiaries(Integer pageNum, final boolean isRefresh) {

        ApiClient.getInstance().createService(WestudyApi.class).getUserDiaryPage(userId, pageNum, 10).enqueue(new Callback<DiaryListResponse>() {

            @Override
            public void onResponse(Call<DiaryListResponse> call, Response<DiaryListResponse> response) {
                DiaryListResponse diaryListResponse = response.body();
                if (diaryListResponse != null && diaryListResponse.getCode() == 0) {
                    DiaryListData diaryListData = diaryListResponse.getData();
                    if (diaryListData != null) {
                        // totalCount is updated before the rows are checked.
                        totalCount = diaryListData.getTotal();
                        List<DiaryBean> diaryBeanList = diaryListData.getRows();
                        if (diaryBeanList != null) {

                            if (isRefresh) {
                                // 清空之前的数据，插入新数据
                                page = 1;
                                diaryList.clear();
                                diaryList.addAll(diaryBeanList);
                                // An empty first page hides the list and shows the empty view, and
                                // a non-empty one does the opposite.
                                if (diaryList.isEmpty()) {
                                    recyclerView.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.VISIBLE);
                                } else {
                                    emptyView.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // 追加后面新数据
                                diaryList.addAll(diaryBeanList);
                                Log.e("listSize", diaryList.size() + "");
                                refreshLayout.finishLoadMore(100);
                            }
                            adapter.notifyDataSetChanged();
                            // Advances only after a page that was actually applied, so a failed
                            // load-more retries the same page.
                            page++;
                        }
                    }
                } else if (!isRefresh) {
                    // Reached only when the body is missing or its code is non-zero during a
                    // load-more.
                    refreshLayout.finishLoadMore(false);
                    Toast.makeText(MainApplication.getInstance(), "加载失败", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<DiaryListResponse> call, Throwable t) {
                if (!isRefresh) {
                    refreshLayout.finishLoadMore(false);
                    Toast.makeText(MainApplication.getInstance(), "加载失败", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_review;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Handles two results. Request 1001 removes a reported row, and request 100 applies a new
        // visibility range to the row saved in pendingPosition.
        super.onActivityResult(requestCode, resultCode, data);
        // A sent report returns RESULT_OK with the position of the row to remove under "postion".
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK && data != null) {
            if (adapter != null) {
                adapter.removeItem(data.getIntExtra("postion", -1));
            }
        }
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && adapter != null && data != null) {
            // -1 is the default used when the extra is missing; in that case no row is updated.
            int newValue = data.getIntExtra("visibility_range_value", -1);
            if (newValue != -1) {
                adapter.updateVisibleScope(pendingPosition, newValue);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check is needed because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * Delivered on the main thread, so loadData and its view updates can run directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        int fromScreen = event.getFromScreen();
        if (fromScreen == MessageEvent.ACT_CHANGE_INFO || fromScreen == MessageEvent.ACT_REFRESH_ME) {
            loadData();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request 33 is the storage permission request for saving an image. Only when permission
        // is granted does it show the progress dialog and start the save on a new thread.
        if (requestCode == 33) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                progressDialog = ProgressDialog.show(getActivity(), "保存图片", "图片正在保存中，请稍等...", true);
                new Thread(saveTask).start();
            }
        }
    }

    /**
     * Runs the save off the main thread, because it downloads the image over the network.
     */
    Runnable saveTask = new Runnable() {

        @Override
        public void run() {
            saveImageToGallery(imageUrl);
        }
    };
    /**
     * Created while the fragment is constructed, so it handles messages on the looper of the
     * constructing thread.
     */
    Handler saveHandler = new SaveImageHandler(this);

    /**
     * Holds the fragment only through a weak reference, so queued messages do not keep it alive.
     * Message 33 means the save finished: it closes the dialog and confirms with a toast.
     */
    static class SaveImageHandler extends Handler {
        WeakReference<DiaryListFragment> activityRef;

        public SaveImageHandler(DiaryListFragment activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            DiaryListFragment activity = activityRef.get();
            if (msg.what == 33) {
                activity.progressDialog.dismiss();
                Toast.makeText(MainApplication.getInstance(), "已保存到系统相册", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * 保存图片
     */
    private void saveImageToGallery(String url) {
        // Runs off the main thread. An empty url sends no message; an IOException closes the
        // dialog.
        if (!TextUtils.isEmpty(url)) {
            URL imageurl = null;
            try {
                imageurl = new URL(url);
                InputStream inputStream = imageurl.openStream();
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                // 首先保存图片
                String imageName = UUID.randomUUID().toString();
                String saveImage = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmap, imageName + ".jpg", null);
                // A null result is turned into an IOException, so the catch below still closes the
                // dialog.
                if (saveImage == null) {
                    throw new IOException("insertImage returned null");
                }
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                // 通知媒体库扫描保存的文件
                String absolutePath = getPathFromUri(Uri.parse(saveImage), getActivity());
                Uri uri = Uri.fromFile(new File(absolutePath));
                intent.setData(uri);
                getActivity().sendBroadcast(intent);

                Message msg = saveHandler.obtainMessage();
                msg.what = 33;
                saveHandler.sendMessage(msg);

            } catch (MalformedURLException e) {
                e.printStackTrace();
                // The dismiss is posted to the handler so that it runs on the handler's thread and
                // not on this worker thread.
                saveHandler.post(() -> progressDialog.dismiss());
            } catch (IOException e) {
                e.printStackTrace();
                saveHandler.post(() -> progressDialog.dismiss());
            }


        }

    }


    /**
     * 根据uri获得绝对路径
     *
     * @param uri     要转换的uri
     * @param mcontex 上下文
     */
    private String getPathFromUri(Uri uri, Context mcontex) {
        // Queries the DATA column for the row behind the URI and reads the first row as the file
        // path.
        String path = "";
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = mcontex.getContentResolver().query(uri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        path = cursor.getString(column_index);
        cursor.close();
        return path;
    }
}
