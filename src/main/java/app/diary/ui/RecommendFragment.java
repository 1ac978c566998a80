/*
 * Shows a paged feed of recommended diaries in a pull-to-refresh, auto-load-more list, and lets
 * the user open, report, re-scope or post diaries from it. Each load goes through
 * loadRecommendList, which asks the diary API for ten rows and converts each DiaryVO to a
 * DiaryBean with convertVo. It then either replaces or extends the shared diaries list that the
 * adapter displays. The pageNumber field is the cursor shared by refresh, load-more and retry: a
 * successful response sets it from the server and then advances it by one. Results from the report
 * and visibility screens edit single rows in place, an EventBus post event reloads the first page,
 * and a background thread reports an image save back through a handler.
 */
package app.diary.ui;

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
import com.sy.westudy.diary.bean.DiaryVO;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.diary.bean.RecommendListResponse;
import com.sy.westudy.diary.bean.RecommendPageData;
import com.sy.westudy.live.ReportActivity;
import com.sy.westudy.widgets.MyLoadMoreView;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import diary.adapter.DiaryListAdapter;

import app.api.DiaryApi;
import app.api2.ApiClient;
import app.api2.DensityUtil;
import app.api2.LoginChecker;
import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.sy.westudy.widgets.OnViewClickListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecommendFragment extends LazyFragment {

    public SwipeRecyclerView recyclerView;
    public DiaryListAdapter adapter;
    /**
     * The list backing the adapter; it is created once in initViews and changed in place with
     * clear and addAll, so the adapter keeps the same reference and only needs
     * notifyDataSetChanged.
     */
    public List<DiaryBean> diaries;
    /**
     * Next page to request, starting at 1. After a successful load it holds the server-reported
     * page plus one, so a response for page 3 leaves it at 4.
     */
    public int pageNumber = 1;
    public ImageView backToTopButton;
    public ImageView postButton;
    public SwipeRefreshLayout refreshLayout;

    /**
     * Total row count from the last successful response; a refresh uses it to decide whether
     * load-more stays open.
     */
    public int total;
    /**
     * Adapter position of the last row opened in the detail screen; -1 until a row is opened.
     */
    public int clickedPosition = -1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_forward;
    }

    /**
     * 设置视图
     */
    @Override
    public void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerview);
        backToTopButton = view.findViewById(R.id.iv_back_top);
        postButton = view.findViewById(R.id.iv_post);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // eight holds 10dp converted to pixels and is used as the gap under each row.
        int eight = DensityUtil.dpToPx(getActivity(), 10);
        recyclerView.addItemDecoration(new SpaceItemDecoration(eight));

        refreshLayout = view.findViewById(R.id.refresh_layout);
        // Moves the refresh spinner so it starts at 100dp and settles at 130dp from the top.
        refreshLayout.setProgressViewOffset(false, DensityUtil.dpToPx(getContext(), 100), DensityUtil.dpToPx(getContext(), 130));

        diaries = new ArrayList<>();
        // Listeners and the adapter are set up before the first load, because the load callback
        // calls notifyDataSetChanged on the adapter.
        bindListeners();

        // The first page is loaded as a refresh, so the response replaces the list rather than
        // being appended to it.
        pageNumber = 1;
        loadRecommendList(pageNumber, true);
    }


    public final void bindListeners() {
        // Tapping a row only sends a logged-out user to the login choice screen; for a logged-in
        // user this listener does nothing.
        recyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                if (!LoginChecker.isLoggedIn()) {
                    Intent loginIntent = new Intent(getActivity(), LoginSelectionPage.class);
                    getActivity().startActivity(loginIntent);
                }
            }
        });
        adapter = new DiaryListAdapter(getActivity(), diaries);

        // Opens the report screen with request code 1001 and passes the row position, so
        // onActivityResult can remove that row when the report succeeds.
        adapter.setZanListener(new DiaryListAdapter.ZanActionListener() {
            @Override
            public void onZanAction(long l, int i, int type, int diaryId, int position) {
                Intent intent = new Intent(getContext(), ReportActivity.class);
                intent.putExtra("userId", l);
                intent.putExtra("type", i);
                intent.putExtra("complainedObjType", type);
                intent.putExtra("diaryId", diaryId);
                intent.putExtra("postion", position);
                startActivityForResult(intent, 1001);
            }
        });
        adapter.setMenuListener(new DiaryListAdapter.MenuActionListener() {
            @Override
            public void onMenuAction(int position, int dairyId, int visibleScope) {
                // selectedDiaryId receives the row position, not the diary id; it is passed as the
                // first argument to updateVisibleScope when request 100 returns.
                selectedDiaryId = position;
                startActivityForResult(
                        new Intent(getActivity(), VisibilityRangeActivity.class)
                                .putExtra("diaryId", dairyId)   // 传递日记ID
                                .putExtra("visibilityRange", visibleScope),  // 传递可见属性
                        100
                );
            }
        });
        adapter.setActionListener(this::openDiaryDetail);

        recyclerView.setAdapter(adapter);
        backToTopButton.setOnClickListener(this::onBackToTopClick);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // The list cannot scroll further up only when it is at the top, so the button is
                // hidden there and shown everywhere else.
                if (!recyclerView.canScrollVertically(-1)) {
                    backToTopButton.setVisibility(View.GONE);
                } else {
                    backToTopButton.setVisibility(View.VISIBLE);
                }

            }
        });
        refreshLayout.setOnRefreshListener(this::onRefresh);
        recyclerView.setAutoLoadMore(true);

        MyLoadMoreView loadMoreView = new MyLoadMoreView(getActivity());
        loadMoreView.setLoadErrRetryListener(this::onLoadRetry);
        recyclerView.addFooterView(loadMoreView);
        recyclerView.setLoadMoreView(loadMoreView);
        // Arms load-more before the first page arrives, with dataEmpty false and hasMore true.
        recyclerView.loadMoreFinish(false, true);
        // onLoadMore and onLoadRetry both request the current pageNumber, so a retry asks again
        // for the page that failed, because pageNumber only advances on success.
        recyclerView.setLoadMoreListener(this::onLoadMore);
        postButton.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                Intent intent = new Intent(getActivity(), PostLearnDiaryActivity.class);
                startActivity(intent);
            }
        });
    }

    private void openDiaryDetail(int diaryId, int position) {
        clickedPosition = position; // 记录点击位置

        Intent intent = new Intent(getActivity(), DiaryDetailActivity.class);
        intent.putExtra("diaryId", diaryId);
        startActivity(intent);
    }

    /**
     * Position of the row whose visibility menu was opened last; it is read when request 100
     * returns.
     */
    public int selectedDiaryId;
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A row is removed only on a successful result that carries data.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK && data != null) {
            if (adapter != null) {
                // A sent report hands back the reported row's position under "postion".
                adapter.removeItem(data.getIntExtra("postion", -1));
            }
        }
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // 接收选择的可见性范围数值
            if (adapter != null) {
                if (data != null) {
                    int selectedValue = data.getIntExtra("visibility_range_value", -1);
                    // A value of -1 marks a missing extra, so a result without it leaves the row
                    // unchanged.
                    if (selectedValue != -1) {
                        // 更新列表中的可见性范围
                        adapter.updateVisibleScope(selectedDiaryId, selectedValue);
                    }
                }
            }
        }

    }

    // 简单的间隔
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        public final int spacing;

        public SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Only the bottom edge gets spacing, so there is one gap between rows and also one
            // under the last row.
            outRect.bottom = spacing;
        }
    }

    private void onBackToTopClick(View view) {
        recyclerView.smoothScrollToPosition(0);
    }

    private void onRefresh() {
        // A refresh re-arms load-more, since an earlier append may have marked the list as having
        // no more data.
        recyclerView.loadMoreFinish(false, true);
        pageNumber = 1;
        loadRecommendList(pageNumber, true);
    }

    private void onLoadRetry() {
        loadRecommendList(pageNumber, false);
    }

    private void onLoadMore() {
        loadRecommendList(pageNumber, false);
    }

    /**
     * ******************** 接口调用相关 ********************
     */

    public final void loadRecommendList(int pageNumber, boolean isRefresh) {
        // The parameter pageNumber hides the field of the same name, so the callback writes the
        // field through RecommendFragment.this.
        Callback<RecommendListResponse> callback = new Callback<RecommendListResponse>() {
            @Override
            public void onFailure(Call<RecommendListResponse> call, Throwable t) {
                showLoadError(isRefresh);
            }

            @Override
            public void onResponse(Call<RecommendListResponse> call, Response<RecommendListResponse> response) {
                RecommendListResponse res = response.body();
                if (res == null) {
                    showLoadError(isRefresh);
                    return;
                }
                // A null code or any code other than 0 counts as failure and takes the same error
                // path as a network failure.
                if (res.getCode() == null || res.getCode() != 0) {
                    showLoadError(isRefresh);
                    return;
                }

                RecommendPageData data = res.getData();
                if (data != null) {
                    total = (int) data.getTotal();
                    RecommendFragment.this.pageNumber = (int) data.getPageNumber();
                    if (data.getRows() != null) {
                        List<DiaryBean> list = new ArrayList<>();
                        for (DiaryVO vo : data.getRows()) {
                            DiaryBean diaryBean = convertVo(vo);
                            if (diaryBean != null) {
                                list.add(diaryBean);
                            }
                        }
                        if (isRefresh) {
                            // 刷新
                            diaries.clear();
                            diaries.addAll(list);
                            refreshLayout.setRefreshing(false);
                            // With pages of 10, a total of 10 or less means the first page already
                            // holds everything, so load-more is closed. For example, a total of 7
                            // shows 7 rows and stops, while a total of 25 leaves load-more open.
                            if (10 >= total) {
                                recyclerView.loadMoreFinish(false, false);
                            }
                        } else {
                            diaries.addAll(list);
                            // An empty appended page marks the list as having no more data. A page
                            // with rows keeps load-more open, even when it is the last one.
                            if (list.size() > 0) {
                                recyclerView.loadMoreFinish(false, true);
                            } else {
                                recyclerView.loadMoreFinish(true, false);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        // Advances past the page the server said it returned; a response for page
                        // 2 leaves pageNumber at 3 for the next load-more.
                        RecommendFragment.this.pageNumber++;
                    } else {
                        showLoadError(isRefresh);
                    }
                } else {
                    showLoadError(isRefresh);
                }
            }
        };

        // Requests one page of 10 rows asynchronously; the callback above then applies the result.
        ApiClient.getInstance().createService(DiaryApi.class)
                .getRecommendDiaries(pageNumber, 10)
                .enqueue(callback);
    }

    public final void showLoadError(boolean isRefresh) {
        // A failed refresh only stops the spinner and keeps the rows already shown. A failed
        // append shows a retry message in the footer, and tapping it calls onLoadRetry.
        if (isRefresh) {
            refreshLayout.setRefreshing(false);
        } else {
            recyclerView.loadMoreError(-1, "请求失败，点击重试");
        }
    }

    /**
     * Copies fields one by one. Boxed ids and counts are narrowed to int only when present, so a
     * null keeps the bean's default. Zan and author become false when null and visible scope
     * becomes 0. The root diary is converted recursively, ending when getRootDiary returns null.
     */
    public final DiaryBean convertVo(DiaryVO vo) {
        if (vo == null) return null;
        DiaryBean diary = new DiaryBean();
        if (vo.getId() != null) diary.setId(vo.getId().intValue());
        diary.setUserId(vo.getUserId());
        diary.setUserAvatarUrl(vo.getUserAvatarUrl());
        diary.setIdentityName(vo.getIdentityName());
        diary.setUserName(vo.getUserName());
        diary.setUserCurrentLearnTargetName(vo.getUserCurrentLearnTargetName());
        diary.setContent(vo.getContent());
        diary.setImgUrls(vo.getImgUrls());
        diary.setVideoUrls(vo.getVideoUrls());
        if (vo.getTopicId() != null) diary.setTopicId(vo.getTopicId().intValue());
        diary.setTopicName(vo.getTopicName());
        diary.setCreateType(vo.getCreateType());
        diary.setCommentCount(vo.getCommentCount());
        diary.setZanCount(vo.getZanCount());
        if (vo.getForwardId() != null) diary.setForwardId(vo.getForwardId().intValue());
        if (vo.getRootId() != null) diary.setRootId(vo.getRootId().intValue());
        if (vo.getForwardCount() != null) diary.setForwardCount(vo.getForwardCount().intValue());
        diary.setRootDiary(convertVo(vo.getRootDiary()));
        diary.setZan(vo.getZan() != null && vo.getZan());
        diary.setAuthor(vo.getAuthor() != null && vo.getAuthor());
        diary.setCommentList(vo.getCommentList());
        diary.setCreateTime(vo.getCreateTime());
        diary.setType(vo.getType());
        diary.setAdvertImage(vo.getAdvertImage());
        diary.setAdvertUrl(vo.getAdvertUrl());
        diary.setAdvertType(vo.getAdvertType());
        diary.setDiaryH5Title(vo.getDiaryH5Title());
        diary.setIsTop(vo.getIsTop());
        diary.setVisibleScope(vo.getVisibleScope() != null ? vo.getVisibleScope().intValue() : 0);
        diary.setStatus(vo.getStatus());
        diary.setRecommendReason(vo.getRecommendReason());
        return diary;
    }


    /********************* 保存图片相关 *********************/

    public ProgressDialog saveProgressDialog;
    private static final int SAVE_IMAGE_TO_CAMERA_SUCCESS = 33;
    private static final int SAVE_IMAGE_TO_CAMERA_FAILED = 34;
    /**
     * Reads imageUrl when it runs, not when it is created, so the field must be set before the
     * thread starts.
     */
    public Runnable saveImageRunnable = new Runnable() {
        @Override
        public void run() {
            saveImageFromUrl(imageUrl);
        }
    };
    public String imageUrl;
    public static class MessageHandler extends Handler {
        /**
         * Holds the fragment weakly so queued messages do not keep it alive; once the reference is
         * cleared, messages are dropped.
         */
        public WeakReference<RecommendFragment> activityRef;

        public MessageHandler(RecommendFragment activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RecommendFragment mainActivity = activityRef.get();
            if (mainActivity == null) {
                return;
            }
            if (msg.what == mainActivity.SAVE_IMAGE_TO_CAMERA_SUCCESS) {
                // 保存图片到相册成功
                if (mainActivity.saveProgressDialog != null) {
                    mainActivity.saveProgressDialog.dismiss();
                }
                // The toasts use the application instance as their context, so they do not depend
                // on the fragment's activity.
                Toast.makeText(MainApplication.getInstance(),
                        "已保存到系统相册", Toast.LENGTH_SHORT).show();
            } else if (msg.what == mainActivity.SAVE_IMAGE_TO_CAMERA_FAILED) {
                if (mainActivity.saveProgressDialog != null) {
                    mainActivity.saveProgressDialog.dismiss();
                }
                Toast.makeText(MainApplication.getInstance(),
                        "保存失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
    public Handler handler = new MessageHandler(this);

    /**
     * Downloads and decodes the image, inserts it into the media store under a random UUID file
     * name, then broadcasts a media scan for the stored file's path. It does network and disk
     * work, so it runs on the thread started in onRequestPermissionsResult and reports back
     * through handler messages. A null or empty URL does nothing.
     */
    public final void saveImageFromUrl(String imgUrl) {
        if (!TextUtils.isEmpty(imgUrl)){
            try {
                URL url = new URL(imgUrl);
                InputStream inputStream = url.openStream();
                Bitmap bmp = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                String savedImageURL = MediaStore.Images.Media.insertImage(
                        getActivity().getContentResolver(),
                        bmp,
                        UUID.randomUUID().toString() + ".jpg",
                        null);
                // insertImage returns null when the insert fails, and that is reported as a
                // failure.
                if (savedImageURL == null) {
                    handler.sendEmptyMessage(SAVE_IMAGE_TO_CAMERA_FAILED);
                    return;
                }

                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                // The media store URI is turned into a file path through getRealPathFromUri, so
                // the scan broadcast can carry a file URI.
                String path = getRealPathFromUri(Uri.parse(savedImageURL), getActivity());
                File dir = new File(path);
                Uri uri = Uri.fromFile(dir);
                scanIntent.setData(uri);
                getActivity().sendBroadcast(scanIntent);

                // A message is posted only after the image is saved and the scan broadcast is
                // sent. The failure branches print the stack trace and post a failure message.
                Message message = handler.obtainMessage();
                message.what = SAVE_IMAGE_TO_CAMERA_SUCCESS;
                handler.sendMessage(message);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(SAVE_IMAGE_TO_CAMERA_FAILED);
            } catch (IOException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(SAVE_IMAGE_TO_CAMERA_FAILED);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The save starts only for request code SAVE_IMAGE_TO_CAMERA_SUCCESS and only if the first
        // requested permission was granted; otherwise no dialog or thread is started.
        if (requestCode == SAVE_IMAGE_TO_CAMERA_SUCCESS) {
            // 权限申请成功才下载
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The dialog is indeterminate, and MessageHandler dismisses it on either outcome
                // message.
                saveProgressDialog = ProgressDialog.show(getActivity(), "保存图片",
                        "图片正在保存中，请稍等...", true);
                new Thread(saveImageRunnable).start();
            }
        }
    }

    /**
     * Reads the DATA column from the first row that the URI resolves to.
     */
    public final String getRealPathFromUri(Uri uri, Context context) {
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null);
        // getColumnIndexOrThrow throws IllegalArgumentException when the column is absent from the
        // cursor.
        int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
        cursor.moveToFirst();
        String str = cursor.getString(columnIndex);
        cursor.close();
        return str;
    }

    @Override
    public void releaseResources(){
        // Unregisters only when registered, which pairs with the guarded registration in onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only a post-diary event reloads page 1 as a refresh and jumps to the top; other events
        // are ignored.
        if (event.getFromScreen() == MessageEvent.ACT_POST_DIARY) {
            pageNumber = 1;
            loadRecommendList(pageNumber, true);

            // 回到顶部
            if (recyclerView != null) recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check keeps a second onCreate call from registering the same subscriber twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void loadData() {
        // Loads page 1 as a refresh without first resetting the pageNumber field; the response
        // then sets the field from the server's page number.
        loadRecommendList(1, true);
    }

}
