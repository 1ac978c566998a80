/*
 * Shows a list of image URLs as circle-cropped images, one row per URL from item_icon_layout,
 * loaded through Glide. The room-list adapters create it for their nested publisher-avatar list.
 * They then call updateData on later binds to swap in a new list and redraw every row.
 */
package com.sy.westudy.live.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sy.westudy.R;

import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

public class RoomListAvatorAdapter extends RecyclerView.Adapter<RoomListAvatorAdapter.ViewHolder> {
    /**
     * Used by reference, so changes made to the caller's list are visible here.
     */
    private List<String> list;
    private Context context;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.room_avatar);
        }
    }

    public RoomListAvatorAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Replaces the list reference and refreshes all rows, with no per-item change diffing.
     */
    public void updateData(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String url = list.get(position);
        // CircleCrop turns each loaded image into a circle before it is shown.
        RequestOptions options = new RequestOptions()
                .transform(new CircleCrop());
        Glide.with(context).load(url).apply(options).into(holder.imageView);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_icon_layout, parent, false);
        return new ViewHolder(view);
    }
}
