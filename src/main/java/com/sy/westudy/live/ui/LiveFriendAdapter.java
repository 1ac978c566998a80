/*
 * Binds a list of friend entries to rows inflated from item_live_friend. Each row shows a
 * circle-cropped avatar loaded by Glide, the friend's name, and a lock icon only when the room is
 * private. The adapter holds the caller's list by reference, so the caller must notify it after
 * changing that list.
 */
package com.sy.westudy.live.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.sy.westudy.R;
import com.sy.westudy.user.bean.FriendLiveBean;

import java.util.List;

/**
 * The strip of friends studying in a room now, above the room list (LiveFragment,
 * MinorModeLiveFragment): avatar, name, and a lock when the room is private. Taps go through the
 * SwipeRecyclerView's item click listener of the host. Written from its callers.
 */
public class LiveFriendAdapter extends RecyclerView.Adapter<LiveFriendAdapter.ViewHolder> {
    private final Context context;
    /**
     * The caller's list, not a copy; it may be null, which shows no rows.
     */
    private final List<FriendLiveBean> list;

    public LiveFriendAdapter(Context context, List<FriendLiveBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false keeps the layout params from the XML, and
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_live_friend, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FriendLiveBean bean = list.get(position);
        // Loading into the holder's ImageView replaces any earlier Glide request on that view, so
        // a recycled row never ends up with the previous friend's avatar.
        Glide.with(context).load(bean.getAvatarUrl()).apply(new RequestOptions().transform(new CircleCrop()))
                .into(holder.avatarView);
        holder.nameView.setText(bean.getName());
        // Both branches set visibility, so a recycled row never keeps a lock from another room;
        // GONE also frees the icon's space.
        holder.lockView.setVisibility(bean.isPrivateRoom() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Looks up the three child views once per holder, so binding does no view searches.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView avatarView;
        public final TextView nameView;
        public final ImageView lockView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            nameView = itemView.findViewById(R.id.tv_name);
            lockView = itemView.findViewById(R.id.iv_lock);
        }
    }
}
