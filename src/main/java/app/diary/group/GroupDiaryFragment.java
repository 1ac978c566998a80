/*
 * Shows one group's diaries as a paged list and lets the user open, report or change the
 * visibility of an entry, and save an image to the gallery. initViews builds the list, which
 * starts a page 1 refresh through loadDiaries. Scroll-triggered load-more uses the same path, with
 * the page counter that handleListResult advances. diaryList is the one list the adapter also
 * holds, so it is only changed in place. Image saving runs on a worker thread and reports back
 * through SaveHandler, which closes progressDialog.
 */
package app.diary.group;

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
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.api2.DensityUtil;
import app.api2.WsHttpApi;
import app.diary.ui.LazyFragment;

import com.sy.westudy.MainApplication;
import com.sy.westudy.R;
import com.sy.westudy.diary.activity.DiaryDetailActivity;
import com.sy.westudy.diary.activity.VisibilityRangeActivity;
import com.sy.westudy.diary.bean.DiaryBean;
import com.sy.westudy.diary.bean.DiaryListData;
import com.sy.westudy.live.ReportActivity;
import com.sy.westudy.widgets.DividerItemDecoration;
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

/**
 * 小组日记列表页面
 */
public class GroupDiaryFragment extends LazyFragment {

    public SwipeRecyclerView recyclerView;
    /**
     * Created once in initViews10 and handed to the adapter. handleListResult clears and refills
     * this same instance, so replacing the reference would leave the adapter showing the old list.
     */
    public List<DiaryBean> diaryList;
    public DiaryListAdapter adapter;
    public String groupId;
    /*当前页数*/
    public int page = 1;
    /**
     * Total count reported by the server, compared against page * 10 to decide whether more pages
     * remain.
     */
    public int total;
    /*权限被点击的item的position*/
    public int pendingPosition;
    /**
     * Read by saveRunnable when the worker thread runs, so it must hold the image address before
     * the storage-permission result starts that thread.
     */
    public String imageUrl;
    /**
     * Shown in onRequestPermissionsResult and dismissed by SaveHandler on either outcome.
     */
    public ProgressDialog progressDialog;

    /**
     * Stores groupId in the arguments bundle so it survives fragment recreation; initViews10 reads
     * it back under the same key.
     */
    public static GroupDiaryFragment newInstance(String groupId) {
        Bundle args = new Bundle();
        args.putString("groupId", groupId);
        GroupDiaryFragment fragment = new GroupDiaryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void loadData() {
        // Always reloads from page 1 as a refresh, replacing whatever the list holds.
        loadDiaries(1, true);
    }

    @Override
    public void initViews(View view) {
        // initViews10 must run first: it creates recyclerView and diaryList, which
        // initRecyclerView wires into the adapter before triggering the first load.
        initViews10(view);
        initRecyclerView();
    }
    /**
     * 相册相关
     */
    public Runnable saveRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs off the main thread because saveImageToGallery does blocking network and
            // content-resolver work.
            saveImageToGallery(imageUrl);
        }
    };
    /**
     * A no-argument Handler binds to the looper of the thread constructing the fragment, so
     * messages posted from the worker thread are handled there.
     */
    public Handler handler = new SaveHandler(this);
    /**
     * Holds the fragment weakly so a pending message does not keep it alive. If the fragment is
     * gone, the toast is still shown through the application context.
     */
    public static class SaveHandler extends Handler {
        public WeakReference<GroupDiaryFragment> activityRef;
        public SaveHandler(GroupDiaryFragment activity) {
            activityRef = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            GroupDiaryFragment activity = activityRef.get();
            // 33 means the image was saved and 34 that saving failed; both codes come from
            // saveImageToGallery.
            if (msg.what == 33) {
                if (activity != null) {
                    activity.progressDialog.dismiss();
                }
                Toast.makeText(MainApplication.getInstance(), "已保存到系统相册", Toast.LENGTH_SHORT).show();
            } else if (msg.what == 34) {
                if (activity != null) {
                    activity.progressDialog.dismiss();
                }
                Toast.makeText(MainApplication.getInstance(), "保存失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 33 with the first permission granted starts a save, behind an
        // indeterminate progress dialog; a denial does nothing.
        if (requestCode == 33) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                progressDialog = ProgressDialog.show(getActivity(), "保存图片", "图片正在保存中，请稍等...", true);
                new Thread(saveRunnable).start();
            }
        }
    }
    @Override
    public void releaseResources() {
        //No Implement
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_group_diary;
    }
    private void loadMore() {
        // page already points to the next unloaded page, because handleListResult increments it
        // after each successful load.
        loadDiaries(page, false);
    }
    /**
     * Shared by cache, network and load-more results. It sets page = loadPage and then increments,
     * so a cached page 1 followed by the network page 1 leaves page at 2 rather than advancing
     * twice. With 10 rows per page and total 25: after page 2, 20 < 25 reports more; after page 3,
     * 30 < 25 is false and load-more stops.
     */
    public final void handleListResult(DiaryListData diaryListData, Integer loadPage, boolean isRefresh) {
        total = diaryListData.getTotal();
        // Ten or fewer diaries fit in the first page, so load-more is closed straight away.
        if (10 >= total) {
            recyclerView.loadMoreFinish(false, false);
        }
        page = loadPage;
        List<DiaryBean> rows = diaryListData.getRows();
        if (rows != null) {
            // A refresh replaces the list. Load-more appends and then updates the footer, flagging
            // an empty page when no rows came back.
            if (isRefresh) {
                diaryList.clear();
                diaryList.addAll(rows);
            } else {
                diaryList.addAll(rows);
                if (rows.size() > 0) {
                    recyclerView.loadMoreFinish(false, page * 10 < total);
                } else {
                    recyclerView.loadMoreFinish(true, page * 10 < total);
                }
            }
            adapter.notifyDataSetChanged();
            page++;
        } else {
            showLoadError(isRefresh);
        }
    }
    /**
     * Called on the worker thread. It downloads and decodes the image, then inserts it into
     * MediaStore under a random UUID title. It then resolves the inserted entry's file path and
     * broadcasts a media-scan request for that file before posting code 33. Malformed URLs and I/O
     * failures, including a null result from insertImage, post code 34 instead.
     */
    public final void saveImageToGallery(String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            try {
                URL url = new URL(imageUrl);
                InputStream inputStream = url.openStream();
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                String imageTitle = UUID.randomUUID().toString() + ".jpg";
                String insertedImageUrl = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), bitmap, imageTitle, null);
                if (insertedImageUrl == null) {
                    // Turning a null insert result into an IOException routes it into the same
                    // failure message as a download error.
                    throw new IOException("insertImage returned null");
                }
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                // The scan broadcast takes a file URI, so the content URI returned by insertImage
                // is converted through its DATA column.
                String realPath = getRealPathFromUri(Uri.parse(insertedImageUrl), getActivity());
                Uri uri = Uri.fromFile(new File(realPath));
                intent.setData(uri);
                getActivity().sendBroadcast(intent);
                Message msg = handler.obtainMessage();
                msg.what = 33;
                handler.sendMessage(msg);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(34);
            } catch (IOException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(34);
            }
        }
    }
    /**
     * Only load-more failures are shown, as an error on the footer; a failed refresh leaves the
     * current list as it is.
     */
    public final void showLoadError(boolean isRefresh) {
        if (!isRefresh) {
            recyclerView.loadMoreError(-1, "请求失败");
        }
    }
    /**
     * Fetches one page for groupId. loadPage is captured by the callbacks, so the result is stored
     * against the page that was requested, not whatever page holds when the response arrives.
     */
    public final void loadDiaries(Integer loadPage, boolean isRefresh) {
        WsHttpApi.INSTANCE.getGroupDiaryList(groupId, loadPage, new WsHttpApi.Callback<DiaryListData>() {
            @Override
            public void onCache(DiaryListData value) {
                // Cached data is only used for a refresh, where it replaces the list; load-more
                // waits for the network response.
                if (isRefresh) {
                    handleListResult(value, loadPage, true);
                }
            }

            @Override
            public void onSuccess(DiaryListData result) {
                handleListResult(result, loadPage, isRefresh);
            }

            @Override
            public void onError(@NonNull Throwable t) {
                showLoadError(isRefresh);
            }
        });
    }

    /**
     * Queries the content URI for its single DATA column and returns the first row's value, the
     * file path of the stored image.
     */
    public final String getRealPathFromUri(Uri imageUrl, Context context) {
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(imageUrl, filePathColumn, null, null, null);
        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String path = cursor.getString(columnIndex);
        cursor.close();
        return path;
    }
    public final void initViews10(View view) {
        groupId = getArguments().getString("groupId");
        recyclerView = (SwipeRecyclerView) view.findViewById(R.id.recyclerView);
        diaryList = new ArrayList<>();
    }
    public final void initRecyclerView() {
        // 10 dp spacing between items, converted to pixels for the decoration.
        int dividerHeight = DensityUtil.dpToPx(getContext(), 10.0F);
        DividerItemDecoration diaryDecoration = new DividerItemDecoration(dividerHeight, 1, false);
        diaryDecoration.setDividerColor(Color.parseColor("#F9F9F9"));
        recyclerView.addItemDecoration(diaryDecoration);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The click position indexes diaryList directly, so it relies on the adapter
                // showing the list in the same order.
                if (diaryList != null&& diaryList.size() > 0) {
                    Intent intent1 = new Intent(getActivity(), DiaryDetailActivity.class);
                    intent1.putExtra("diaryId", diaryList.get(position).getId());
                    startActivity(intent1);
                }
            }
        });
        adapter = new DiaryListAdapter(getActivity(), diaryList);
        // The report action opens ReportActivity with request code 1001. The position passed here
        // comes back in onActivityResult to remove the reported entry.
        adapter.setZanListener(new DiaryListAdapter.ZanActionListener() {
            @Override
            public void onZanAction(long userId, int taskDiaryId, int complainedObjType, int diaryId, int position) {
                Intent intent1 = new Intent(getContext(), ReportActivity.class);
                intent1.putExtra("userId",userId);
                intent1.putExtra("type",taskDiaryId);
                intent1.putExtra("complainedObjType",complainedObjType);
                intent1.putExtra("diaryId",diaryId);
                intent1.putExtra("postion",position);
                startActivityForResult(intent1,1001);
            }
        });
        adapter.setMenuListener(new DiaryListAdapter.MenuActionListener() {
            @Override
            public void onMenuAction(int id, int diaryId, int visibilityRange) {
                // Remembers which item's menu was used, because only the new range value is read
                // from the VisibilityRangeActivity result, and it is applied to this position.
                pendingPosition = id;
                Intent intent2 = new Intent(getActivity(), VisibilityRangeActivity.class)
                        .putExtra("diaryId", diaryId)
                        .putExtra("visibilityRange", visibilityRange);
                startActivityForResult(intent2, 100);
            }
        });
        recyclerView.setAdapter(adapter);
        // Auto load-more with the default footer. The initial loadMoreFinish(true, true) marks the
        // list empty with more to load until the first result arrives.
        recyclerView.setAutoLoadMore(true);
        recyclerView.useDefaultLoadMore();
        recyclerView.loadMoreFinish(true, true);

        recyclerView.setLoadMoreListener(() -> loadMore());
        // Starts the first page 1 load once the adapter and listeners are in place, so
        // handleListResult finds them set.
        loadData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK && data != null){
            if (adapter != null) {
                // A sent report hands back the reported item's position under "postion".
                adapter.removeItem(data.getIntExtra("postion", -1));
            }
        }
        if (requestCode == 100 && resultCode == Activity.RESULT_OK &&
                adapter != null && data != null) {
            // -1 is the default when the extra is missing, and in that case the visibility is left
            // unchanged.
            int newVisibilityRange = data.getIntExtra("visibility_range_value", -1);
            if (newVisibilityRange != -1) {
                adapter.updateVisibleScope(pendingPosition, newVisibilityRange);
            }
        }
    }
}
