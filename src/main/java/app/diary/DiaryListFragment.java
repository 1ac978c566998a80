/*
 * Shows followed users' diaries in a paged, pull-to-refresh list, and switches to a suggestion
 * list when a refresh comes back empty. setupViews wires both lists and then calls loadDiaries,
 * which fetches pages of 10 through Retrofit. Its callback fills the shared diaries list, advances
 * pageNumber and updates the load-more footer, and every failure path goes through showLoadError.
 * Scrolling either list posts an edge event once per gesture and a normal event 1.5 s after
 * scrolling stops, using one shared flag and task. Images are saved on a worker thread once
 * permission request 33 is granted, and saveHandler closes the dialog on the main thread.
 */
package app.diary;

import android.animation.ObjectAnimator;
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
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sy.westudy.MainApplication;
import com.sy.westudy.R;
import com.sy.westudy.diary.bean.DiaryBean;
import com.sy.westudy.diary.bean.DiaryListData;
import com.sy.westudy.diary.bean.DiaryListResponse;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.utils.SharedPreUtil;
import com.sy.westudy.widgets.DividerItemDecoration;
import com.sy.westudy.widgets.SpreadWaveView;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import app.api.FriendApi;
import app.api2.ApiClient;
import app.api2.DensityUtil;

import app.diary.ui.LazyFragment;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DiaryListFragment extends LazyFragment {
    /**
     * Backs contentAdapter: loadDiaries replaces its contents on a refresh and appends to it on
     * load-more, then calls notifyDataSetChanged.
     */
    public List<DiaryBean> diaries;
    /**
     * 当前页码
     */
    public int pageNumber = 1;

    public SwipeRecyclerView contentList;
    public DiaryListAdapter contentAdapter;
    /**
     * Total row count from the last response; it is compared with pageNumber * 10 to decide
     * whether the footer offers more.
     */
    public int totalCount;
    public SwipeRefreshLayout refreshLayout;
    public View emptyView;
    public SwipeRecyclerView suggestList;
    public DiaryAdapter suggestAdapter;
    /**
     * Pool of ids that suggestions are drawn from; fillPendingIds refills it with 1 to 10, and
     * each draw removes the chosen entry, so no id repeats until the next refill.
     */
    public List<Integer> pendingIds;
    public long uid;
    /**
     * Built with the no-argument constructor, so it runs posted tasks on the looper of the thread
     * that creates the fragment; it schedules idleRefreshTask.
     */
    public Handler handler = new Handler();

    /**
     * 是否处于滚动状态
     **/
    public boolean refreshPending;

    /**
     * 滚动停止后发送事件 16 并复位滚动状态
     **/
    public Runnable idleRefreshTask = new Runnable() {
        @Override
        public void run() {
            EventBus.getDefault().post(new MessageEvent(MessageEvent.INVITE_PIC_NORMAL));
            refreshPending = false;
        }
    };

    @Override
    public void initViews(View mRoot) {
        setupViews(mRoot);
    }

    public final void setupViews(View mRoot) {
        // Reads the stored user id, or -1 when the key is missing.
        uid = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", -1);
        emptyView = mRoot.findViewById(R.id.emptyView);
        suggestList = emptyView.findViewById(R.id.empty_list);
        pendingIds = new ArrayList<>();


        // Inflated without a parent, so the XML's layout_ attributes are not applied; the next
        // line sets full width and wrap-content height explicitly.
        final View header = getLayoutInflater().inflate(R.layout.char_fragment_list_header, null);
        header.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        suggestList.addHeaderView(header);


        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        suggestList.setLayoutManager(layoutManager);
        int dividerHeight = DensityUtil.dpToPx(getActivity(), 1);
        DividerItemDecoration divider = new DividerItemDecoration(dividerHeight, 1, false);
        divider.setDividerColor(Color.parseColor("#EDEDED"));
        suggestList.addItemDecoration(divider);

        suggestAdapter = new DiaryAdapter();
        suggestList.setAdapter(suggestAdapter);
        suggestList.setAutoLoadMore(true);
        suggestList.useDefaultLoadMore();
        // The arguments are (data empty, has more), so the footer starts in the "more available"
        // state and auto load-more can fire.
        suggestList.loadMoreFinish(false, true);
        // Each load-more on the suggestion list draws one more id through loadMoreSuggest.
        suggestList.setLoadMoreListener(() -> loadMoreSuggest());


        refreshLayout = (SwipeRefreshLayout) mRoot.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(() -> onRefresh());

        contentList = (SwipeRecyclerView) mRoot.findViewById(R.id.content_list);
        diaries = new ArrayList<>();

        int horSize = DensityUtil.dpToPx(getContext(), 10);
        DividerItemDecoration horDecoration = new DividerItemDecoration(horSize, 1, false);
        horDecoration.setDividerColor(Color.parseColor("#F9F9F9"));
        contentList.addItemDecoration(horDecoration);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        contentList.setLayoutManager(linearLayoutManager);

        contentList.setOnItemClickListener((itemView, adapterPosition) -> onItemClick(itemView, adapterPosition));

        // Any non-idle state, dragging or settling, counts as scrolling. The first such change
        // posts INVITE_PIC_EDGE and sets refreshPending, and later ones only cancel a pending
        // idleRefreshTask. On idle the task is posted 1500 ms later; if scrolling resumes before
        // then, it is removed and no second edge event goes out.
        contentList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (refreshPending) {
                        handler.postDelayed(idleRefreshTask, 1500);
                    }
                } else {
                    if (!refreshPending) {
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.INVITE_PIC_EDGE));
                    }
                    refreshPending = true;
                    handler.removeCallbacks(idleRefreshTask);
                }
            }
        });

        // Same logic as the content list, sharing refreshPending and idleRefreshTask, so both
        // lists feed one scroll state.
        suggestList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (refreshPending) {
                        handler.postDelayed(idleRefreshTask, 1500);
                    }
                } else {
                    if (!refreshPending) {
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.INVITE_PIC_EDGE));
                    }
                    refreshPending = true;
                    handler.removeCallbacks(idleRefreshTask);
                }
            }
        });

        contentAdapter = new DiaryListAdapter(getActivity(), diaries);
        contentList.setAdapter(contentAdapter);

        contentAdapter.setVisibleScopeListener((start, end) -> onDetailsClick(start, end));

        contentList.setAutoLoadMore(true);
        contentList.useDefaultLoadMore();
        contentList.loadMoreFinish(false, true);
        // Requests pageNumber, which the last success already advanced to the next page, and
        // appends the result because clear is false.
        contentList.setLoadMoreListener(new SwipeRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadDiaries(pageNumber, false);
            }
        });

        // The first load requests page 1 and replaces the list.
        loadDiaries(1, true);
    }

    private void loadMoreSuggest() {
        // Returns without a request once the pool is drained, for example after ten draws from a
        // fresh fillPendingIds.
        if (pendingIds.size() <= 0) {
            return;
        }
        Random random = new Random();
        int pos = random.nextInt(pendingIds.size());
        // This local uid shadows the uid field.
        int uid = pendingIds.get(pos);
        // pos is an int, so this removes by index rather than by Integer value.
        pendingIds.remove(pos);
        fetchSuggestions(uid, false);
    }

    public final void fetchSuggestions(int uid, boolean clear) {

    }

    private void onRefresh() {
        // Resetting both footers to (false, true) clears any earlier "no more" or error state
        // before page 1 is reloaded.
        contentList.loadMoreFinish(false, true);
        suggestList.loadMoreFinish(false, true);
        pageNumber = 1;
        loadDiaries(pageNumber, true);
    }

    private void onItemClick(View view, int position) {
        if (diaries != null) {
            diaries.size();
        }
    }


    public static void onDetailsClick(int start, int end) {
        Log.d("TAG", "initEvent:doDetails onclick");
    }

    /**
     * Replaces the pool with ids 1 through 10; if pendingIds is null, nothing happens.
     */
    public final void fillPendingIds() {
        if (pendingIds != null) {
            pendingIds.clear();
            for (int i = 1; i <= 10; i++) {
                pendingIds.add(i);
            }
        }
    }


    public final void loadDiaries(Integer num, boolean clear) {

        // Creates a service proxy on each call; the page size is fixed at 10, matching the
        // pageNumber * 10 checks below.
        FriendApi friendApi = ApiClient.getInstance().createService(FriendApi.class);
        friendApi.getFollowDiaries(num, 10).enqueue(new Callback<DiaryListResponse>() {
            @Override
            public void onResponse(Call<DiaryListResponse> call, Response<DiaryListResponse> response) {
                // Retrofit's body() is null for a non-2xx HTTP response, and that is handled like
                // a failed request.
                DiaryListResponse responseBody = response.body();
                if (null == responseBody) {
                    showLoadError(clear);
                    return;
                }
                if (responseBody.getCode() != 0) {
                    showLoadError(clear);
                    return;
                }
                DiaryListData data = responseBody.getData();
                if (null == data) {
                    showLoadError(clear);
                    return;
                }
                totalCount = data.getTotal();
                // When all rows fit in one page (10 or fewer in total), the footer is closed at
                // once with nothing more to load.
                if (10 >= totalCount) {
                    contentList.loadMoreFinish(false, false);
                }

                pageNumber = data.getPageNumber();
                List<DiaryBean> daviList = data.getRows();
                if (null == daviList) {
                    showLoadError(clear);
                    return;
                }
                // A refresh replaces every row and stops the spinner. An empty result hides the
                // list, shows emptyView and starts suggestions from a random id in a fresh pool of
                // 1 to 10.
                if (clear) {
                    diaries.clear();
                    diaries.addAll(daviList);
                    refreshLayout.setRefreshing(false);
                    if (DiaryListFragment.this.diaries.size() == 0) {
                        contentList.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        fillPendingIds();
                        Random random = new Random();
                        // The pool was just refilled with 10 entries, so the bound passed to
                        // nextInt is positive.
                        int pos = random.nextInt(pendingIds.size());
                        int uid = pendingIds.get(pos);
                        pendingIds.remove(pos);
                        fetchSuggestions(uid, true);

                    } else {
                        contentList.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    }
                } else {
                    diaries.addAll(daviList);
                    // A non-empty page keeps the footer open while pageNumber * 10 < totalCount.
                    // With pageNumber 2 and a total of 35, 20 < 35, so more remain; with a total
                    // of 20 it closes. An empty page also flags the data as empty.
                    if (daviList.size() > 0) {
                        contentList.loadMoreFinish(false, (pageNumber * 10) < totalCount);
                    } else {
                        contentList.loadMoreFinish(true, (pageNumber * 10) < totalCount);
                    }
                }
                contentAdapter.notifyDataSetChanged();
                // The increment comes after the update so the next load-more asks for the
                // following page; any early return above skips it.
                pageNumber++;
            }

            @Override
            public void onFailure(Call<DiaryListResponse> call, Throwable t) {
                showLoadError(clear);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.char_fragment_list;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void releaseResources() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 1001, a sent report's "postion" is passed to removeDiary. The adapter must
        // already exist.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK && data != null && null != contentAdapter) {
            contentAdapter.removeDiary(data.getIntExtra("postion", -1));
        }
    }

    /**
     * A refresh failure only stops the spinner and keeps the current rows; a load-more failure
     * shows an error in the footer with code -1.
     */
    public final void showLoadError(boolean clear) {
        if (clear) {
            refreshLayout.setRefreshing(false);
        } else {
            contentList.loadMoreError(-1, "请求失败");
        }
    }

    /**
     * Adapter for the suggestion list; each row is inflated from char_view_list_item into a
     * DiaryViewHolder that looks up its views once, at creation.
     */
    public class DiaryAdapter extends RecyclerView.Adapter<DiaryAdapter.DiaryViewHolder> {

        @NonNull
        @Override
        public DiaryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View itemView = getLayoutInflater().inflate(R.layout.char_view_list_item, viewGroup, false);
            return new DiaryViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull DiaryViewHolder orderViewHolder, int i) {
        }


        @Override
        public int getItemCount() {
            return 0;
        }


        public class DiaryViewHolder extends RecyclerView.ViewHolder {
            public CircleImageView avatar;
            public TextView nameText, timeText, titleText;
            public ImageView thumbImage, moreIcon, likeIcon;
            public SpreadWaveView waveView;
            public View container;

            public DiaryViewHolder(@NonNull View itemView) {
                super(itemView);
                avatar = itemView.findViewById(R.id.avatar_view);
                waveView = itemView.findViewById(R.id.avatar_wv);
                container = itemView.findViewById(R.id.item_container);
                thumbImage = itemView.findViewById(R.id.thumb_view);
                titleText = itemView.findViewById(R.id.title_view);
                likeIcon = itemView.findViewById(R.id.like_view);
                nameText = itemView.findViewById(R.id.user_name_view);
                timeText = itemView.findViewById(R.id.public_time_view);
                moreIcon = itemView.findViewById(R.id.more_view);
            }
        }

        @Override
        public void onViewRecycled(@NonNull DiaryViewHolder holder) {
            super.onViewRecycled(holder);
            // 回收时结束头像上残留的动画
            Object tag = holder.itemView.getTag();
            // Only an ObjectAnimator stored as the item view's tag is handled. With duration 0,
            // end() moves it to its final values before cancel(), so a reused row does not keep
            // animating.
            if (tag instanceof ObjectAnimator) {
                ObjectAnimator animator = (ObjectAnimator) tag;
                animator.setDuration(0);
                animator.end();
                animator.cancel();
                holder.avatar.clearAnimation();
            }
        }
    }


    /**
     * Runs on the worker thread started in onRequestPermissionsResult and reads imageUrl when it
     * starts, so imageUrl must be set before the permission request.
     */
    public Runnable saveImageTask = new Runnable() {

        @Override
        public void run() {
            saveImageToAlbum(imageUrl);
        }

    };


    public ProgressDialog saveDialog;
    public String imageUrl;

    /**
     * Bound to the main looper, so the dialog and toast run on the UI thread even though message
     * 33 comes from the worker; the toast uses the application context.
     */
    public final Handler saveHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 33:
                    saveDialog.dismiss();
                    Toast.makeText(MainApplication.getInstance(), "已保存到系统相册", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Only request code 33 with the first permission granted starts a save, and a denial does
     * nothing. The dialog is shown before the thread starts, so saveDialog is already set when the
     * worker's result closes it.
     */
    @Override
    public void onRequestPermissionsResult(int requetCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requetCode) {
            case 33:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveDialog = ProgressDialog.show(getActivity(), "保存图片", "图片正在保存中，请稍等...", true);
                    Thread thread = new Thread(saveImageTask);
                    thread.start();
                }
                break;
        }
    }


    /**
     * Blocking download and insert; it must not run on the main thread. A null or empty path does
     * nothing. I/O failures are printed and close the dialog; no message 33 is sent.
     */
    public final void saveImageToAlbum(String path) {
        if (!TextUtils.isEmpty(path)) {

            try {
                URL url = new URL(path);
                InputStream inputStream = url.openStream();
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                // A random UUID name keeps repeated saves of the same URL from sharing a title.
                String fileName = UUID.randomUUID().toString() + ".jpg";
                Context context = getActivity();
                if (context == null) {
                    return;
                }
                // insertImage returns the new content URI as a string, or null on failure; a null
                // result is turned into an IOException so the catch below closes the dialog.
                String str = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, fileName, null);
                if (str == null) {
                    throw new IOException("insertImage returned null");
                }

                // 通知媒体库扫描新保存的图片
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                String filepath = getFilePathFromUri(Uri.parse(str), context);
                Uri uri = Uri.fromFile(new File(filepath));
                intent.setData(uri);
                context.sendBroadcast(intent);

                Message message = saveHandler.obtainMessage();
                message.what = 33;
                saveHandler.sendMessage(message);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                saveHandler.post(() -> saveDialog.dismiss());
            } catch (IOException e) {
                e.printStackTrace();
                saveHandler.post(() -> saveDialog.dismiss());
            }
        }
    }

    /**
     * Reads the DATA column from the first row of the query result; it expects the query to return
     * a cursor with at least one row.
     */
    public final String getFilePathFromUri(Uri uri, Context context) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor actualimagecursor = context.getContentResolver().query(uri, proj, null, null, null);
        int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        actualimagecursor.moveToFirst();
        String img_path = actualimagecursor.getString(actual_image_column_index);
        actualimagecursor.close();
        return img_path;
    }

}
