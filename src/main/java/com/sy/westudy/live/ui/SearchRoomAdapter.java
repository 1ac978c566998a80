/*
 * Fills search-result rows from SearchLiveBean.DataBean entries, using the same layout_room_item
 * rows as the main room list. A bind loads the rounded room avatar and sets the room-type icon,
 * goal text and "speakers/max" count. It also fills the nested publisher-avatar list and chooses
 * one status badge by overwrite order. Unlike RoomListAdapter, it has no full-room badge. Taps are
 * forwarded to a RoomListAdapter.OnItemClickListener with the bound position.
 */
package com.sy.westudy.live.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sy.westudy.R;
import com.sy.westudy.live.bean.Publishers;
import com.sy.westudy.live.bean.SearchLiveBean;

import app.api2.DensityUtil;

import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class SearchRoomAdapter extends RecyclerView.Adapter<SearchRoomAdapter.RoomListViewHolder> {
    /**
     * Held by reference; getItemCount reads its size, so it must be non-null.
     */
    private List<SearchLiveBean.DataBean> data;
    private Context context;
    private static final int MAX_AUDIENCE_COUNT = 4;
    private static final int MAX_TOTAL_AUDIENCE_COUNT = 5;
    /**
     * Typed as RoomListAdapter's listener interface, so callers register the same listener type as
     * the main list. It must be set before a tap, since the click handler does not null-check it.
     */
    private RoomListAdapter.OnItemClickListener onItemClickListener;

    /**
     * Caches the same view ids as RoomListAdapter's holder, since both inflate the same row
     * layout.
     */
    public class RoomListViewHolder extends RecyclerView.ViewHolder {
        private ImageView roomAvatar;
        private ImageView roomType;
        private TextView roomName;
        private RecyclerView iconLayout;
        private TextView audienceCount;
        private TextView goalName;
        private ImageView voiceWaveView;
        private TextView roomStatusText;


        public RoomListViewHolder(@NonNull View itemView) {
            super(itemView);
            roomAvatar = itemView.findViewById(R.id.room_avatar);
            roomType = itemView.findViewById(R.id.room_type);
            roomName = itemView.findViewById(R.id.room_name);
            iconLayout = itemView.findViewById(R.id.icon_layout);
            audienceCount = itemView.findViewById(R.id.audience_count);
            goalName = itemView.findViewById(R.id.goal_name);
            voiceWaveView = itemView.findViewById(R.id.voice_wave_view);
            roomStatusText = itemView.findViewById(R.id.room_status_text);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public SearchRoomAdapter(Context context, List<SearchLiveBean.DataBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setOnItemClickListener(RoomListAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Shows the badge and hides the room-type icon; onBindViewHolder resets both before any badge
     * is applied.
     */
    public void setRoomStatusText(RoomListViewHolder holder, String status) {
        holder.roomStatusText.setText(status);
        holder.roomStatusText.setVisibility(View.VISIBLE);
        holder.roomType.setVisibility(View.GONE);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RoomListViewHolder holder, int position) {
        SearchLiveBean.DataBean bean = data.get(position);
        // Possibly 0 before layout; the second override wins, giving a 100 dp square avatar with
        // 11 dp rounded corners.
        int width = holder.roomAvatar.getWidth();
        int height = holder.roomAvatar.getHeight();
        RequestOptions options = new RequestOptions()
                .override(width, height)
                .centerCrop()
                .transform(new CenterCrop(), new RoundedCorners(DensityUtil.dpToPx(context,11.0F)))
                .override(DensityUtil.dpToPx(context,100.0F),DensityUtil.dpToPx(context,100.0F))
                ;
        //设置声音动画
        Glide.with(context)
                .load(R.mipmap.icon_voice_wave)
                .into(holder.voiceWaveView);
        Glide.with(context).load(bean.getRoomAvatar()).apply(options).into(holder.roomAvatar);
        // Only 1 selects the private icon; any other value shows the public one.
        if (bean.getPrivateRoom() == 1) {
            holder.roomType.setImageResource(R.mipmap.icon_room_private);
        }else {
            holder.roomType.setImageResource(R.mipmap.icon_room_public);
        }
        // Blank text on null clears the goal left over from a recycled row.
        if (bean.getOwnerTargetName() != null) {
            holder.goalName.setText("目标:" + bean.getOwnerTargetName());
        } else {
            holder.goalName.setText("");
        }
        holder.roomName.setText(bean.getRoomName());
        int audienceCount = 0;
        if (bean.getAudienceNumber() !=null) {
            audienceCount = bean.getAudienceNumber();
        }
        // 显示主播人数/总人数
        int speakerCount = 0 ;
        // Null counts default to 0; 2 publishers out of a maximum of 4 displays "2/4".
        if (bean.getPublisherNumber() != null) {
             speakerCount = bean.getPublisherNumber();
        }
        int totalCount = 0;
       
        if (bean.getRoomPublisherMax() != null) {
            totalCount = bean.getRoomPublisherMax();
        }
        holder.audienceCount.setText(speakerCount + "/" + totalCount);
        // URLs keep publisher order; with no publishers the nested list is empty.
        List<String> avators = new ArrayList<>();
        if (bean.getPublishers() !=null) {
            for (Publishers publishers : bean.getPublishers() ) {
                avators.add(publishers.getUserAvatar());
            }
        }
        // Only the first bind of a holder sets up the adapter, layout manager and overlap
        // decoration, so recycling never adds a second decoration. Later binds only replace the
        // data.
        if (((RoomListAvatorAdapter)holder.iconLayout.getAdapter()) == null) {
            RoomListAvatorAdapter adapter =  new RoomListAvatorAdapter(context, avators);
            holder.iconLayout.setAdapter(adapter);
            holder.iconLayout.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL,false));
            holder.iconLayout.addItemDecoration(new OverlapDecoration(8));
        }else {
            ((RoomListAvatorAdapter)holder.iconLayout.getAdapter()).updateData(avators);
        }
        // Clears any badge from the holder's previous item before the checks below.
        holder.roomStatusText.setVisibility(View.GONE);
        holder.roomType.setVisibility(View.VISIBLE);
        // Later checks overwrite earlier ones, so 密码 beats 道友, which beats 单人.
        if (bean.getPrivateRoom() == 1) {
            setRoomStatusText(holder,"单人");
        }
        if (bean.getIsFriend() == 1) {
            setRoomStatusText(holder,"道友");
        }
        if (bean.getIsPwd() == 1) {
            setRoomStatusText(holder,"密码");
        }
        // Reports the position captured when the row was bound.
        holder.itemView.setOnClickListener(v -> {
            onItemClickListener.onItemClick(position);
        });
    }

    @NonNull
    @Override
    public RoomListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params but not attached; RecyclerView attaches
        // it.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_room_item, parent, false);
        return new RoomListViewHolder(view);
    }
}
