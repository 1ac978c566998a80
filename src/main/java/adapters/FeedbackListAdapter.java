/*
 * Binds a list of user feedback records to RecyclerView rows, showing a type label, a status label
 * with matching color and background, the content, up to four thumbnail images, an optional
 * adoption remark and a formatted creation time. onCreateViewHolder inflates item_feedback, and
 * FeedbackViewHolder looks up its child views once. onBindViewHolder then fills those views from
 * the record at each position, preferring labels carried by the record and falling back to the
 * static mapping helpers. The list passed to the constructor is kept by reference, and updateData
 * changes it in place. Row taps go to the optional OnItemClickListener with the holder's current
 * adapter position.
 */
package adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sy.westudy.R;
import com.sy.westudy.user.bean.UserFeedbackBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.api2.DensityUtil;

/**
 * 意见反馈列表适配器
 */
public class FeedbackListAdapter extends RecyclerView.Adapter<FeedbackListAdapter.FeedbackViewHolder> {

    public Context context;
    public List<UserFeedbackBean> feedbacks;
    public OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public FeedbackListAdapter(Context context, List<UserFeedbackBean> feedbacks) {
        this.context = context;
        // A null list is replaced with an empty ArrayList, so getItemCount and updateData never
        // dereference null.
        this.feedbacks = feedbacks != null ? feedbacks : new ArrayList<>();
    }

    @NonNull
    @Override
    public FeedbackViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_feedback, parent, false);
        return new FeedbackViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FeedbackViewHolder holder, int position) {
        UserFeedbackBean feedback = feedbacks.get(position);
        // A null entry returns before any view is touched, so the recycled holder keeps whatever
        // it was last bound to.
        if (feedback == null) return;

        // 类型
        holder.typeView.setText(TextUtils.isEmpty(feedback.getTypeLabel()) ? getTypeLabel(feedback.getType()) : feedback.getTypeLabel());

        // 状态
        holder.statusView.setText(TextUtils.isEmpty(feedback.getStatusLabel()) ? getStatusLabel(feedback.getStatus()) : feedback.getStatusLabel());
        // Color and background always follow the numeric status, even when a record label
        // overrides the text; for example, status 2 gives grey #999999 text on ic_not_adopted.
        holder.statusView.setTextColor(getStatusColor(feedback.getStatus()));
        holder.statusView.setBackgroundResource(getStatusIcon(feedback.getStatus()));

        // 内容
        holder.contentView.setText(feedback.getContent());

        // 图片
        List<String> images = feedback.getImages();
        // A recycled holder still holds thumbnails from its previous item, so they are removed
        // before new ones are added.
        holder.imagesLayout.removeAllViews();
        if (images != null && !images.isEmpty()) {
            holder.imagesLayout.setVisibility(View.VISIBLE);
            // Each thumbnail is a 60dp square with an 8dp right margin, converted to pixels for
            // the current screen density.
            int size = DensityUtil.dpToPx(context, 60f);
            // Shows at most four images; with six URLs, only indices 0 to 3 are loaded.
            int maxCount = Math.min(images.size(), 4);
            for (int i = 0; i < maxCount; i++) {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setBackgroundResource(R.drawable.bg_gray_corner_3);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.rightMargin = DensityUtil.dpToPx(context, 8f);
                imageView.setLayoutParams(params);
                // Glide loads each URL asynchronously into its ImageView.
                Glide.with(context).load(images.get(i)).into(imageView);
                holder.imagesLayout.addView(imageView);
            }
        } else {
            holder.imagesLayout.setVisibility(View.GONE);
        }

        // 采纳备注
        if (!TextUtils.isEmpty(feedback.getAdoptRemark())) {
            holder.remarkLayout.setVisibility(View.VISIBLE);
            holder.remarkView.setText(feedback.getAdoptRemark());
        } else {
            holder.remarkLayout.setVisibility(View.GONE);
        }

        // 时间
        holder.timeView.setText(formatTime(feedback.getCreateTime()));

        // 点击事件
        holder.itemView.setOnClickListener(v -> onItemClicked(holder, v));
    }

    /**
     * The position is read when the click happens rather than captured at bind time, so it
     * reflects later moves; it is RecyclerView.NO_POSITION (-1) if the item has been removed.
     */
    private void onItemClicked(FeedbackViewHolder holder, View v) {
        if (listener != null) {
            listener.onItemClick(holder.getAdapterPosition());
        }
    }

    @Override
    public int getItemCount() {
        return feedbacks.size();
    }

    /**
     * 更新数据
     */
    public void updateData(List<UserFeedbackBean> newFeedbacks) {
        // Refills the existing list instead of replacing the reference, so the list given to the
        // constructor changes too; null leaves the adapter empty.
        feedbacks.clear();
        if (newFeedbacks != null) {
            feedbacks.addAll(newFeedbacks);
        }
        // A whole-list refresh that rebinds every visible row.
        notifyDataSetChanged();
    }

    /**
     * 获取指定位置的反馈
     */
    public UserFeedbackBean getItem(int position) {
        // Out-of-range positions, including -1 from NO_POSITION, return null instead of throwing.
        return position >= 0 && position < feedbacks.size() ? feedbacks.get(position) : null;
    }

    /**
     * 设置点击监听
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 格式化时间
     */
    public static String formatTime(Long timestamp) {
        // Null, zero or negative values give an empty string; other values are read as epoch
        // milliseconds.
        if (timestamp == null || timestamp <= 0) return "";
        // A new formatter is built on each call because SimpleDateFormat is not safe to share
        // across threads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        return sdf.format(new Date(timestamp));
    }

    /**
     * 获取状态标签
     */
    public static String getStatusLabel(Integer status) {
        // Null and any status other than 1 or 2 fall back to the pending label.
        if (status == null) return "待处理";
        switch (status) {
            case 1:
                return "已采纳";
            case 2:
                return "未采纳";
            default:
                return "待处理";
        }
    }

    /**
     * 获取类型标签
     */
    public static String getTypeLabel(Integer type) {
        // Only types 1 and 2 have their own labels; null or any other value maps to the "other"
        // label.
        if (type == null) return "其他";
        switch (type) {
            case 1:
                return "功能建议";
            case 2:
                return "问题反馈";
            default:
                return "其他";
        }
    }

    /**
     * 获取状态颜色
     */
    public static int getStatusColor(Integer status) {
        // Testing for null before the comparison avoids unboxing a null Integer; 1 gives green, 2
        // grey, and anything else, null included, orange.
        if (status != null && status == 1) {
            return android.graphics.Color.parseColor("#4B9655"); // 绿色
        }
        else if (status != null && status==2){
            return android.graphics.Color.parseColor("#999999"); // 灰色
        }else{
            return android.graphics.Color.parseColor("#FF8F1F"); // 橙色
        }
    }

    /**
     * 获取状态背景资源
     */
    public static int getStatusIcon(Integer status) {
        // Returns a drawable resource id for the status text background, chosen by the same rule:
        // 1, 2, or anything else.
        if (status != null && status == 1) {
            return R.drawable.ic_adopted;
        } else if (status != null && status == 2) {
            return R.drawable.ic_not_adopted;
        } else {
            return R.drawable.ic_pending;
        }
    }

    /**
     * ViewHolder
     */
    public static class FeedbackViewHolder extends RecyclerView.ViewHolder {
        public TextView typeView;
        public TextView statusView;
        public TextView contentView;
        public LinearLayout imagesLayout;
        public LinearLayout remarkLayout;
        public TextView remarkView;
        public TextView timeView;

        /**
         * Each child view is looked up once per holder rather than on every bind, so these ids
         * must exist in item_feedback.
         */
        public FeedbackViewHolder(@NonNull View itemView) {
            super(itemView);
            typeView = itemView.findViewById(R.id.feedback_type);
            statusView = itemView.findViewById(R.id.feedback_status);
            contentView = itemView.findViewById(R.id.feedback_content);
            imagesLayout = itemView.findViewById(R.id.images_layout);
            remarkLayout = itemView.findViewById(R.id.remark_layout);
            remarkView = itemView.findViewById(R.id.remark_content);
            timeView = itemView.findViewById(R.id.feedback_time);
        }
    }
}
