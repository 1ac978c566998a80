/*
 * Displays a paged diary feed in a SwipeRecyclerView with pull-to-refresh and automatic load-more.
 * It fetches either the index list or the hot list, depending on the "topTd" argument read in
 * onCreate. initViews wires everything in a fixed order: initViews6 creates the views and the
 * backing list, setListeners builds the adapter around that same list, and then the profile and
 * first page are requested. Every fetch goes through loadDiaries, which replaces or appends rows,
 * keeps pageNumber pointing at the next page and sends failures to showLoadResult. The fragment
 * also opens report and visibility-range screens and applies their results to the adapter, saves
 * an image to the gallery on a worker thread, and reloads when an EventBus post event arrives.
 */
package app.diary;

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
import android.os.Looper;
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

import app.api.DiaryApi;
import app.api.WestudyApi;
import app.api2.ActivityChecker;
import app.api2.ApiClient;
import app.api2.DensityUtil;
import app.api2.LoginChecker;
import app.diary.ui.LazyFragment;

import com.sy.westudy.MainApplication;
import com.sy.westudy.R;
import com.sy.westudy.activities.LoginSelectionPage;
import com.sy.westudy.diary.activity.VisibilityRangeActivity;
import com.sy.westudy.diary.bean.DiaryBean;
import com.sy.westudy.diary.bean.DiaryListData;
import com.sy.westudy.diary.bean.DiaryListResponse;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.live.ReportActivity;
import com.sy.westudy.user.bean.PersonalInfoResponse;
import com.sy.westudy.widgets.MyLoadMoreView;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import com.yanzhenjie.recyclerview.OnItemClickListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DiaryFragment extends LazyFragment {

    /**
     * These views and the list below are filled in by initViews6 and setListeners, so they stay
     * null until initViews has run.
     */
    public SwipeRefreshLayout refreshLayout;
    public SwipeRecyclerView recyclerView;
    /**
     * Shared by reference with diaryAdapter, which setListeners builds over this same list, so
     * loadDiaries changes it in place and then calls notifyDataSetChanged instead of handing the
     * adapter a new list.
     */
    public List<DiaryBean> diaryList;
    public DiaryListAdapter diaryAdapter;

    public ImageView backTopButton;
    public ImageView floatButton;

    /**
     * Source URL for startSaveImage; the worker thread reads it when it starts, not when the
     * permission is requested.
     */
    public String imageUrl;

    /**
     * Next page to request; loadDiaries overwrites it with the page number the server returns and
     * then adds one, so once page 1 arrives it holds 2.
     */
    public int pageNumber = 1;

    // listType = 0 时查询首页日记列表，否则查询热门日记
    public int listType = 0;

    /**
     * Total row count from the last successful response; a refresh compares it with the page size
     * of 10 to decide whether load-more can stop at once.
     */
    public int totalCount;

    /**
     * Negative pixel thresholds for the first row's top edge, set in initViews6 to -100dp, -175dp
     * and -250dp and read by the second scroll listener.
     */
    public int titleOffsetStart;
    public int titleOffsetEnd;
    public int titleOffsetLimit;

    /**
     * Last range reported by the adapter's visible-scope listener; it holds -1 until the first
     * report.
     */
    public int selectedRange = -1;

    /**
     * Shown in onRequestPermissionsResult just before the save thread starts, and dismissed on the
     * main thread whether the save succeeds or fails.
     */
    public ProgressDialog saveProgressDialog;

    // handler实现与UI线程的交互
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // saveImageToGallery posts code 33 only after insertImage and the scan broadcast
            // succeed; because this handler runs on the main looper, the background save thread
            // can dismiss the dialog and show a toast from here.
            if (msg.what == 33) {
                getSaveProgressDialog(DiaryFragment.this).dismiss();
                Toast.makeText(MainApplication.getInstance(), "已保存到系统相册", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Set by openVisibilityRange because the visibility-range result carries only the chosen
     * value, so onActivityResult needs this to know which row to update.
     */
    public int clickedPosition;            // 记录点击项位置

    /**
     * The single fetch path for both lists: it always asks for 10 rows of page pageNum and passes
     * the create time of diaryBean, or null, as the third argument. With isRefresh true the rows
     * replace diaryList and the refresh spinner stops; otherwise they are appended and the
     * load-more footer is updated.
     */
    public final void loadDiaries(Integer pageNum, boolean isRefresh, DiaryBean diaryBean) {
        Callback<DiaryListResponse> callback = new Callback<DiaryListResponse>() {
            @Override
            public void onFailure(Call<DiaryListResponse> call, Throwable t) {
                showLoadResult(isRefresh);
            }

            @Override
            public void onResponse(Call<DiaryListResponse> call, Response<DiaryListResponse> response) {
                DiaryListResponse diaryListResponse = response.body();
                // A missing body, a non-zero code, null data and null rows all fall through to
                // showLoadResult, so a failed refresh keeps the rows already shown.
                if (diaryListResponse!= null && diaryListResponse.getCode() == 0) {
                    DiaryListData data = diaryListResponse.getData();
                    if (data != null) {
                        totalCount = data.getTotal();
                        // Taking the page number from the response before incrementing keeps
                        // pageNumber aligned with what the server actually returned.
                        pageNumber = data.getPageNumber();
                        List<DiaryBean> newDiaryList = data.getRows();
                        if (newDiaryList != null) {
                            if (isRefresh) {
                                diaryList.clear();
                                diaryList.addAll(newDiaryList);
                                refreshLayout.setRefreshing(false);
                                // A total of 10 or fewer fits in the first page, so the footer is
                                // told there is nothing more to load; with a total of 7, for
                                // example, load-more stops right after the refresh.
                                if (10 >= totalCount) {
                                    recyclerView.loadMoreFinish(false, false);
                                }
                            } else {
                                diaryList.addAll(newDiaryList);
                                // A non-empty page keeps load-more armed, while an empty page
                                // marks the data as ended so the footer stops requesting.
                                if (newDiaryList.size() > 0) {
                                    recyclerView.loadMoreFinish(false, true);
                                } else {
                                    recyclerView.loadMoreFinish(true, false);
                                }
                            }
                            diaryAdapter.notifyDataSetChanged();
                            // Advanced only on success, so after a failure both retryLoadDiaries
                            // and loadMoreDiaries ask for the same page again.
                            pageNumber++;
                        } else {
                            showLoadResult(isRefresh);
                        }
                    } else {
                        showLoadResult(isRefresh);
                    }
                } else {
                    showLoadResult(isRefresh);
                }
            }
        };

        // Both endpoints share the callback and the same arguments, so the list type changes only
        // where the rows come from.
        if (listType == 0) {
            ApiClient.getInstance().createService(DiaryApi.class)
                    .getIndexDiaryList(pageNum, 10, diaryBean != null ? diaryBean.getCreateTime() : null).enqueue(callback);
        } else {
            ApiClient.getInstance().createService(DiaryApi.class)
                    .getHotDiaries(pageNum, 10, diaryBean != null ? diaryBean.getCreateTime() : null).enqueue(callback);
        }
    }

    /**
     * Requests the user's own homepage; a network failure and a non-zero code both show the same
     * long toast.
     */
    public final void loadPersonalInfo() {
        ApiClient.getInstance().createService(WestudyApi.class).getSelfHomepage().enqueue(new Callback<PersonalInfoResponse>() {
            @Override
            public void onFailure(Call<PersonalInfoResponse> call, Throwable t) {
                Toast.makeText(MainApplication.getInstance(), "获取个人信息失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<PersonalInfoResponse> call, Response<PersonalInfoResponse> response) {
                PersonalInfoResponse personalInfoResponse = response.body();
                if (personalInfoResponse != null && personalInfoResponse.getCode() == 0) {
                    ActivityChecker.isAlive(getActivity());
                } else {
                    Toast.makeText(MainApplication.getInstance(), "获取个人信息失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Looks up the file path for a media content URI by querying its DATA column and reading the
     * first row; the caller passes the URI that insertImage returned.
     */
    public final String getRealPathFromUri(Uri contentUri, Context context) {
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String path = cursor.getString(columnIndex);
        cursor.close(); return path;
    }

    /**
     * Must run before setListeners, which needs recyclerView, backTopButton, refreshLayout and
     * diaryList to be set.
     */
    public final void initViews6(View view) {
        recyclerView = view.findViewById(R.id.swipe_recycler_view);
        backTopButton = view.findViewById(R.id.back_top);
        floatButton = view.findViewById(R.id.float_button);

        // Every item gets a 10dp bottom gap from the decoration below; the pixel value is computed
        // once here and captured.
        int spacing = DensityUtil.dpToPx(getActivity(), 10);
        // 设置RecyclerView的Item间隔
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            public final int offset = spacing;

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.bottom = offset;
            }
        });

        refreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        // The refresh spinner starts 100dp down and travels to 130dp.
        refreshLayout.setProgressViewOffset(false, DensityUtil.dpToPx(getContext(), 100),
                DensityUtil.dpToPx(getContext(), 130));

        diaryList = new ArrayList<>();

        // These are negative because they are compared with the first row's top, which goes below
        // zero as the list scrolls up.
        titleOffsetStart = DensityUtil.dpToPx(getContext(), 100) * -1;
        titleOffsetEnd = DensityUtil.dpToPx(getContext(), 175) * -1;

        titleOffsetLimit = DensityUtil.dpToPx(getContext(), 250) * -1;

    }

    /**
     * Builds the adapter over diaryList and connects the click, scroll, refresh and load-more
     * callbacks; initViews6 must have run first.
     */
    public final void setListeners() {
        recyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int params) {
                // A logged-in user gets no action here; anyone else is sent to the login selection
                // screen.
                if (!LoginChecker.isLoggedIn()) {
                    Intent intent = new Intent(getActivity(), LoginSelectionPage.class);
                    getActivity().startActivity(intent);
                }
            }
        });

        // 使用代码配置适配器
        diaryAdapter = new DiaryListAdapter(getActivity(), diaryList);
        diaryAdapter.setForwardClickListener(new DiaryListAdapter.OnForwardClickListener() {
            @Override
            public void onForwardClick(long userId, int relatedId, int relatedType, int diaryId, int position) {
                // Opens the report screen with request code 1001; the row position travels under
                // the key "postion", which onActivityResult reads back with the same spelling to
                // remove that row.
                Intent intent = new Intent(getContext(), ReportActivity.class);
                intent.putExtra("userId", userId);
                intent.putExtra("type", relatedId);
                intent.putExtra("complainedObjType", relatedType);
                intent.putExtra("diaryId", diaryId);
                intent.putExtra("postion", position);
                startActivityForResult(intent, 1001);
            }
        });
        // Menu actions open the visibility-range screen, and the adapter's scope callback only
        // records the range in selectedRange.
        diaryAdapter.setMenuActionListener((position, relatedId, relatedType) ->
                openVisibilityRange(position, relatedId, relatedType)
        );
        diaryAdapter.setVisibleScopeListener((position, range) -> {
            setSelectedRange(position, range);
        });
        recyclerView.setAdapter(diaryAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(-1) is false only at the very top, so the back-to-top button
                // is hidden there and shown everywhere else.
                if (!recyclerView.canScrollVertically(-1)) {
                    getBackTopButton(DiaryFragment.this).setVisibility(View.GONE);
                } else {
                    //没有到顶部，显示悬浮按钮
                    getBackTopButton(DiaryFragment.this).setVisibility(View.VISIBLE);
                }
            }
        });
        backTopButton.setOnClickListener(v -> scrollToTop(v));

        // 下拉刷新监听
        refreshLayout.setOnRefreshListener(() -> refreshDiaries());

        // One MyLoadMoreView serves as both footer and load-more view; its retry action calls
        // retryLoadDiaries, and reaching the end of the list calls loadMoreDiaries.
        recyclerView.setAutoLoadMore(true);
        MyLoadMoreView loadMoreView = new MyLoadMoreView(getActivity());
        loadMoreView.setLoadErrRetryListener(() -> retryLoadDiaries());
        recyclerView.addFooterView(loadMoreView);
        recyclerView.setLoadMoreView(loadMoreView);
        // Marks the still-empty list as not ended and having more, so the first scroll to the end
        // can trigger a load.
        recyclerView.loadMoreFinish(false, true);
        recyclerView.setLoadMoreListener(() -> loadMoreDiaries());

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

                // The cast requires the list to use a LinearLayoutManager.
                int firstVisibleItem = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();

                View firstItemView = layoutManager.findViewByPosition(firstVisibleItem);
                int top = firstItemView.getTop();

                System.out.println("============================>" + firstVisibleItem + "|" + top);

                int scrollY = top;

                int startColor = getResources().getColor(R.color.go_top);
                int endColor = getResources().getColor(R.color.avocado);

                // Once the first row has scrolled off screen its top no longer counts, and scrollY
                // is pinned to the -250dp limit.
                if (firstVisibleItem > 0) {
                    scrollY = titleOffsetLimit;
                    startColor = getResources().getColor(R.color.avocado);
                    endColor = getResources().getColor(R.color.light_100);
                }

                // In dp, a top of -200 lies past the end threshold and gives (200 - 175) / 75 =
                // 0.33; a top of -150 lies between end and start and gives (175 - 150) / 75 =
                // 0.33; a top of -50 gives 1.0; the pinned -250 gives (250 - 175) / 75 = 1.0.
                float alpha = 0.0f;
                if (scrollY < titleOffsetEnd) {
                    alpha = (0 - scrollY + titleOffsetEnd) * 1.0f / DensityUtil.dpToPx(getContext(), 75);

                    startColor = getResources().getColor(R.color.avocado);
                    endColor = getResources().getColor(R.color.light_100);
                } else if (scrollY < titleOffsetStart) {
                    alpha = (0 - titleOffsetEnd + scrollY) * 1.0f / DensityUtil.dpToPx(getContext(), 75);
                } else {
                    alpha = 1.0f;
                }

                System.out.println("=============alpha===============>" + titleOffsetEnd + "|" + alpha + "|" + Math.max(Math.min(alpha, 1.0f), 0.0f));
            }
        });

        floatButton.setVisibility(View.GONE);
    }

    /**
     * The row position is stored before launching because the request-code-100 result returns only
     * the chosen value.
     */
    private void openVisibilityRange(int position, int relatedId, int relatedType) {
        clickedPosition = position;  // 记录点击项位置
        Intent intent = new Intent(getActivity(), VisibilityRangeActivity.class);
        intent.putExtra("diaryId", relatedId);  // 传递日记ID
        intent.putExtra("visibilityRange", relatedType);  // 传递当前的可见范围
        startActivityForResult(intent, 100);  // 启动二级页面
    }

    /**
     * The view argument is ignored; the fragment's own list scrolls smoothly to row 0.
     */
    private void scrollToTop(View recyclerView) {
        this.recyclerView.smoothScrollToPosition(0);
    }

    private void setSelectedRange(int position, int range) {
        selectedRange = range;
    }

    /**
     * This blocks while it opens the URL stream and writes to MediaStore, so it runs on the worker
     * thread started in onRequestPermissionsResult. An empty or null URL makes it return at once.
     */
    public final void saveImageToGallery(String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                InputStream inputStream = new URL(url).openStream();
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();

                // A random UUID name keeps repeated saves of the same image from colliding.
                String filename = UUID.randomUUID().toString() + ".jpg";
                // Save the image to the gallery
                String fileUrl = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmap, filename, null);
                // Turning a null result into an IOException sends it down the same failure path as
                // a download error.
                if (fileUrl == null) {
                    throw new IOException("insertImage returned null");
                }
                // Notify the system that the image has been saved
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                // The scan broadcast needs a file URI, so the content URI from insertImage is
                // resolved to a path first.
                String realPath = getRealPathFromUri(Uri.parse(fileUrl), getActivity());
                Uri realUri = Uri.fromFile(new File(realPath));
                intent.setData(realUri);
                getActivity().sendBroadcast(intent);

                // Posting code 33 instead of touching the dialog directly keeps the UI work on the
                // main looper.
                Message message = handler.obtainMessage();
                message.what = 33;
                handler.sendMessage(message);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                onSaveImageFailed();
            } catch (IOException e) {
                e.printStackTrace();
                onSaveImageFailed();
            }
        }
    }

    /**
     * Called from the worker thread, so it posts to the main-looper handler; it dismisses the same
     * dialog the success path does.
     */
    private void onSaveImageFailed() {
        handler.post(() -> {
            getSaveProgressDialog(DiaryFragment.this).dismiss();
            Toast.makeText(MainApplication.getInstance(), "保存失败", Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * The only failure reporter for loadDiaries: a failed refresh just stops the spinner, while a
     * failed load-more shows an error on the footer, whose retry listener calls retryLoadDiaries.
     */
    public final void showLoadResult(boolean isRefresh) {
        if (isRefresh) {
            refreshLayout.setRefreshing(false);
        } else {
            recyclerView.loadMoreError(-1, "请求失败，点击重试");
        }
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
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void loadData() {
        Log.e("learn_circle", "diary数据加载！");
        loadDiaries(1, true, null);
    }

    @Override
    public void initViews(View rootView) {
        // Order matters: views and list first, then the adapter and listeners, then the requests
        // whose callbacks touch both.
        initViews6(rootView);
        setListeners();
        loadPersonalInfo();
        pageNumber = 1;
        loadDiaries(1, true, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A sent report returns RESULT_OK with the reported row's position under "postion".
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK && data != null) {
            if (diaryAdapter != null) {
                diaryAdapter.removeDiary(data.getIntExtra("postion", -1));
            }
        }
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (diaryAdapter != null) {
                if (data != null) {
                    // -1 marks a missing extra, and in that case no update is made.
                    int selectedValue = data.getIntExtra("visibility_range_value", -1);
                    if (selectedValue != -1) {
                        diaryAdapter.updateVisibleScope(clickedPosition, selectedValue);
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus rejects a second registration of the same subscriber, so registration is
        // skipped when this fragment is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt returns 0 when the key is absent, so a missing "topTd" keeps the index list.
            listType = bundle.getInt("topTd");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Delivered on the main thread; after a diary is posted, the feed reloads from page 1 and
        // jumps to the top.
        if (event.getFromScreen() == MessageEvent.ACT_POST_DIARY) {
            loadData();  // 刷新数据
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Saving starts only when the first requested permission is granted; a denial or an empty
        // result does nothing.
        if (requestCode == 33 && grantResults.length > 0) {
            if ( grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
                //当用户同意开启权限后，执行保存图片操作
                saveProgressDialog = ProgressDialog.show(getActivity(), "保存图片", "图片正在保存中，请稍等...", true );
                new Thread(() -> startSaveImage()).start();
            }
        }
    }

    private void refreshDiaries() {
        // Resets the footer to the more-to-come state first, so an earlier end-of-list or error
        // state cannot block load-more after the refresh.
        recyclerView.loadMoreFinish(false, true);
        pageNumber = 1;
        loadDiaries(1, true, null);
    }

    /**
     * A failed load leaves pageNumber unchanged, so this asks again for the page that failed.
     */
    private void retryLoadDiaries() {
        // Anchors on the first diary's create time when there is one.
        loadDiaries(pageNumber, false, diaryList.isEmpty() ? null : diaryList.get(0));
    }

    private void loadMoreDiaries() {
        // Same call as retry: next page, anchored on the first diary when there is one.
        loadDiaries(pageNumber, false, diaryList.isEmpty() ? null : diaryList.get(0));
    }

    /**
     * Runs on the worker thread and reads imageUrl at that moment.
     */
    private void startSaveImage() {
        saveImageToGallery(imageUrl);
    }

    /**
     * Static accessors that read or write this fragment's fields on a given instance; apart from
     * the ones noted below, they add no logic.
     */
    public static SwipeRefreshLayout getRefreshLayout(DiaryFragment target) {
        return target.refreshLayout;
    }

    public static SwipeRecyclerView getRecyclerView(DiaryFragment target) {
        return target.recyclerView;
    }

    public static DiaryListAdapter getDiaryAdapter(DiaryFragment target) {
        return target.diaryAdapter;
    }

    public static List getDiaryList(DiaryFragment target) {
        return target.diaryList;
    }

    public static int getTitleOffsetStart(DiaryFragment target) {
        return target.titleOffsetStart;
    }


    public static int getTitleOffsetEnd(DiaryFragment target) {
        return target.titleOffsetEnd;
    }

    public static int getTitleOffsetLimit(DiaryFragment target) {
        return target.titleOffsetLimit;
    }

    public static int getTotalCount(DiaryFragment target) {
        return target.totalCount;
    }

    /**
     * Returns the value it stored, so it can be used inside an expression.
     */
    public static int setTotalCount(DiaryFragment target, int value) {
        target.totalCount = value;
        return value;
    }

    public static int setPageNumber(DiaryFragment target, int value) {
        target.pageNumber = value;
        return value;
    }

    /**
     * Post-increment: when pageNumber is 3 it returns 3 and leaves 4.
     */
    public static int nextPageNumber(DiaryFragment target) {
        return target.pageNumber++;
    }

    public static ProgressDialog getSaveProgressDialog(DiaryFragment target) {
        return target.saveProgressDialog;
    }

    public static ImageView getBackTopButton(DiaryFragment target) {
        return target.backTopButton;
    }

    /**
     * Despite its name it calls showLoadResult, so passing false shows the load-more error instead
     * of starting a refresh.
     */
    public static void setRefreshing2(DiaryFragment target, boolean isRefresh) {
        target.showLoadResult(isRefresh);
    }

}
