/*
 * Shows diary entries in a RecyclerView, each with expandable text, a time, an optional delete
 * button and a three-column image grid that opens a full-screen preview. Taps on the text go
 * through DiaryClickListener to the ItemMoveListener. Delete taps go through DeleteClickListener
 * and DeleteConfirmListener, which edit the diaries list and call deleteComment. The static
 * accessors give those listeners access to this adapter's fields, and recyclerView is captured on
 * attach for the scroll after collapsing.
 */
package adapters;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.DiaryApi;

import com.sy.westudy.R;
import com.sy.westudy.diary.adapter.DiaryImgAdapter;
import com.sy.westudy.diary.bean.CommentResponse;
import com.sy.westudy.diary.bean.DiaryBean;
import com.sy.westudy.diooto.Diooto;
import com.sy.westudy.diooto.config.DiootoConfig;
import com.sy.westudy.widgets.ExpandableTextViewLayout;
import com.sy.westudy.widgets.GridSpacingItemDecoration2;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.List;

import diary.adapter.ItemMoveListener;

import me.panpf.sketch.SketchImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.api2.ApiClient;
import app.api2.DensityUtil;

public class DiaryAdapter extends RecyclerView.Adapter<DiaryAdapter.DiaryViewHolder> {

    public Context context;
    public List<DiaryBean> diaries;
    /**
     * Keyed by position and passed to ExpandableTextViewLayout on every bind, so expand state
     * outlives recycled view holders.
     */
    public final SparseBooleanArray expandedStates;// 记录内容的展开和收起状态
    /**
     * Receives item taps; set it through setListener before any tap, since performClick calls it
     * without a null check.
     */
    public ItemMoveListener listener;
    /**
     * Null until onAttachedToRecyclerView runs; the collapse listener scrolls through it.
     */
    public RecyclerView recyclerView;
    public boolean deletable;// 是否可以删除

    public DiaryAdapter(Context context, List<DiaryBean> diaries, boolean deletable) {
        this.context = context;
        this.diaries = diaries;
        this.expandedStates = new SparseBooleanArray();
        this.deletable = deletable;
    }

    @NonNull
    @Override
    public DiaryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_diary, parent, false);

        return new DiaryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DiaryViewHolder holder, int position) {
        DiaryBean diary = diaries.get(position);

        String content = diary.getContent();
        holder.contentLayout.setText(content, expandedStates, position); // 设置展开和收起内容

        holder.timeView.setText(diary.getCreateTime()); // 设置时间

        // 添加展开或收起状态监听器
        holder.contentLayout.setOnExpandStateChangeListener(new ExpandableTextViewLayout.ExpandStateListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                if (!isExpanded) {
                    // After collapsing, the list scrolls back to this item so it stays in view.
                    recyclerView.scrollToPosition(position);
                }
            }
        });

        // 设置点击监听器
        holder.contentLayout.setOnClickListener(new DiaryClickListener(this, diary, position));

        if (deletable) {// 设置删除按钮
            holder.contentLayout.setDeleteButtonOnClickListener(new DeleteClickListener(this, position, diary));
        } else {
            holder.contentLayout.hideDeleteButton();
        }

        List<String> imgUrls = diary.getImgUrls();
        if (imgUrls != null && imgUrls.size() > 0) {
            holder.imageList.setVisibility(View.VISIBLE);
            // Detaching the previous adapter before setOnItemClickListener and attaching the new
            // one afterwards keeps the order listener first, adapter second on a recycled grid.
            holder.imageList.setAdapter(null);

            // 设置预览监听
            holder.imageList.setOnItemClickListener(new com.yanzhenjie.recyclerview.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, int position) {
                    // This position is the index of the tapped image within the grid, shadowing
                    // the adapter position; it goes to the Diooto preview with the diary's URL
                    // array, and loadImage is handed to f to fill each view.
                    new Diooto(context)// context为上下文对象
                            .e(0)
                            .n(imgUrls.toArray(new String[imgUrls.size()]))// 设置图片url数组
                            .m(DiootoConfig.i)
                            .d(true)
                            .g(position)
                            .o(holder.imageList, R.id.sketch_imageView)
                            .f((imageView, index, activity) -> loadImage(imgUrls, imageView, index, activity))
                            .l();
                }

                public static void loadImage(List<String> imgUrls, SketchImageView imageView, int position, FragmentActivity activity) {
                    // Shows the URL at the given index; returning false from the long-click
                    // handler leaves the long press unconsumed.
                    String url = imgUrls.get(position);
                    imageView.displayImage(url);
                    imageView.setOnLongClickListener(v -> { return false; });// 长按不做处理
                }
            });

            // A new grid manager and image adapter are built on every bind; the three columns
            // match the span count of the spacing decoration added in the view holder.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3, RecyclerView.VERTICAL, false);
            holder.imageList.setLayoutManager(gridLayoutManager);
            DiaryImgAdapter adapter = new DiaryImgAdapter(context);
            holder.imageList.setHasFixedSize(true);
            holder.imageList.setAdapter(adapter);

            adapter.setData(imgUrls);
            adapter.notifyDataSetChanged();
        } else {
            // Without images the grid is hidden and its listener and adapter cleared, so a
            // recycled row does not keep the previous diary's pictures.
            holder.imageList.setVisibility(View.GONE);
            holder.imageList.setOnItemClickListener(null);
            holder.imageList.setAdapter(null);
        }
    }

    @Override
    public int getItemCount() {
        return diaries.size();
    }

    public class DiaryViewHolder extends RecyclerView.ViewHolder {
        public ExpandableTextViewLayout contentLayout;
        public TextView timeView;
        public SwipeRecyclerView imageList;

        public DiaryViewHolder(@NonNull View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.elv_content_layout);
            timeView = itemView.findViewById(R.id.tv_time);
            imageList = itemView.findViewById(R.id.sr_image_list);

            // Added once per holder rather than per bind, so rebinding never stacks decorations; 3
            // dp gaps across 3 spans.
            int space = DensityUtil.dpToPx(context, 3.0f);
            GridSpacingItemDecoration2 itemDecoration = new GridSpacingItemDecoration2(3, space, 1, false);
            imageList.addItemDecoration(itemDecoration);
        }

    }

    public void setListener(ItemMoveListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Static accessors used by the click and confirm listeners in this package.
     */
    public static RecyclerView getRecyclerView(DiaryAdapter adapter) {
        return adapter.recyclerView;
    }

    public static ItemMoveListener getListener(DiaryAdapter adapter) {
        return adapter.listener;
    }

    public static Context getContext(DiaryAdapter adapter) {
        return adapter.context;
    }

    public static List<DiaryBean> getDiaries(DiaryAdapter adapter) {
        return adapter.diaries;
    }

    public static void deleteItem(DiaryAdapter adapter, int id) {
        adapter.deleteComment(id);
    }

    /**
     * Sends the delete request asynchronously; the local list was already updated by the caller,
     * so the outcome is only reported by toast.
     */
    public final void deleteComment(int id) {
        DiaryApi diaryApi = ApiClient.getInstance().createService(DiaryApi.class);
        diaryApi.deleteDiary(id).enqueue(new Callback<CommentResponse>() {
            @Override
            public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                CommentResponse body = response.body();
                // Retrofit gives a null body for unsuccessful responses; that, or any code other
                // than 0, counts as failure.
                if (body == null || body.getCode() != 0) {
                    Toast.makeText(getContext(DiaryAdapter.this), "删除失败！", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getContext(DiaryAdapter.this), "删除成功！", Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFailure(Call<CommentResponse> call, Throwable t) {
                Toast.makeText(getContext(DiaryAdapter.this), "删除失败！", Toast.LENGTH_LONG).show();
            }
        });
    }
}
