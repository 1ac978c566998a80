/*
 * Shows a list of image paths as a RecyclerView of plain ImageViews built in code, each loaded
 * with Glide. Item count and binding come only from paths; images is stored and exposed untouched.
 */
package com.sy.westudy.message.adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Image grid of a chat message (written from its caller, GroupChatAdapter.showImageGrid): one
 * ImageView a path, loaded with Glide. The second list is kept as the caller passes it.
 */
public class ChatImageAdapter extends RecyclerView.Adapter<ChatImageAdapter.ImageHolder> {
    public final Context context;
    public final List<String> paths;
    public final List<String> images;

    public ChatImageAdapter(Context context, List<String> paths, List<String> images) {
        this.context = context;
        this.paths = paths;
        this.images = images;
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Built without a layout file; WRAP_CONTENT together with adjustViewBounds lets each view
        // take the loaded image's proportions.
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setAdjustViewBounds(true);
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
        // The cast always holds, because onCreateViewHolder always makes the item view an
        // ImageView, and Glide cancels any earlier load on a reused view.
        Glide.with(context).load(paths.get(position)).into((ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        // A null paths list gives an empty grid instead of a crash.
        return paths == null ? 0 : paths.size();
    }

    /**
     * Declares no fields; binding reaches the view through itemView.
     */
    public static class ImageHolder extends RecyclerView.ViewHolder {
        public ImageHolder(@NonNull ImageView itemView) {
            super(itemView);
        }
    }
}
