/*
 * Shows a list of image URLs as rounded, centre-cropped thumbnails in a RecyclerView, loading each
 * with Glide. setData must be called before the adapter is used, because getItemCount and
 * onBindViewHolder read imageUrls directly.
 */
package com.sy.westudy.diary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.sy.westudy.R;

import java.util.List;

import app.api2.DensityUtil;

public class DiaryImgAdapter extends RecyclerView.Adapter<DiaryImgAdapter.ImageViewHolder> {

    public List<String> imageUrls;
    public Context context;

    public DiaryImgAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.diary_temp_item, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        // Glide loads at half the view size, caches both source and result on disk, crops to fill
        // the view and then rounds corners by 5 dp converted to pixels.
        String imageUrl = imageUrls.get(position);
        // 配置 Glide 请求选项
        RequestOptions options = new RequestOptions()
                .sizeMultiplier(0.5f)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transforms(
                        new CenterCrop(),
                        new RoundedCorners(DensityUtil.dpToPx(context, 5.0f))
                );

        // 使用 Glide 加载图片到 ImageView
        Glide.with(context)
                .load(imageUrl)
                .apply(options)
                .into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        // Throws NullPointerException if setData has not been called.
        return imageUrls.size();
    }

    /**
     * Stores the list reference as given and does not notify the adapter, so the caller must
     * trigger a refresh.
     */
    public void setData(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_img);
        }
    }
}
