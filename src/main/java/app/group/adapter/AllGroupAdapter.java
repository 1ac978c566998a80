/*
 * Binds a list of GroupInfo rows to recycled item views: avatar, name, description, member count,
 * a type tag, member avatars and a join button. Each visible choice sets its state in both
 * branches because a recycled holder keeps whatever the previous row set. Taps on the row and on
 * the join button go to one GroupClickListener for that group, which reaches the context through
 * getContext.
 */
package app.group.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.api2.DensityUtil;
import com.sy.westudy.widgets.OnViewClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sy.westudy.R;
import com.sy.westudy.group.bean.GroupInfo;
import com.sy.westudy.group.bean.GroupUser;
import com.sy.westudy.widgets.GroupUserIconLayout;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class AllGroupAdapter extends RecyclerView.Adapter<AllGroupAdapter.GroupViewHolder> {
    public Context context;
    public List<GroupInfo> groups;

    public AllGroupAdapter(Context context, List<GroupInfo> groups) {
        this.context = context;
        this.groups = groups;
    }

    /**
     * Static accessor used by GroupClickListener to start activities from this adapter's context.
     */
    public static Context getContext(AllGroupAdapter adapter) {
        return adapter.context;
    }

    @NonNull
    @Override
    public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_nearby_group, parent, false);
        return new GroupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupViewHolder holder, int position) {
        GroupInfo group = groups.get(position);

        // Corners of 10 dp converted to pixels for the current density, applied after the center
        // crop so they cut the cropped image.
        RoundedCorners roundedCornersTransform = new RoundedCorners(DensityUtil.dpToPx(context, 10.0F));
        RequestOptions myOptions = new RequestOptions()
                .transform(new CenterCrop(), roundedCornersTransform);
        Glide.with(context).load(group.getAvatarFile()).apply(myOptions).into(holder.avatarView);

        holder.nameView.setText(group.getGroupName());
        holder.descView.setText(group.getGroupDesc());
        // A count of 12 shows as "12+".
        String countStr = group.getGroupUserCount() + "+"; // 可根据需要格式化
        holder.countView.setText(countStr);

        //判断群类型
        Integer typeId = group.getType();
        // Checked for null first because comparing a null Integer with 2 would unbox it and throw.
        if (typeId != null && typeId == 2) {
            holder.tagView.setVisibility(View.VISIBLE);
            holder.tagView.setText("打卡群");
            holder.tagView.setBackgroundResource(R.drawable.tag_bg);
        } else  if (typeId != null && typeId == 1){
            holder.tagView.setVisibility(View.VISIBLE);
            holder.tagView.setText("普通群");
            holder.tagView.setBackgroundResource(R.drawable.normal_group_tag);
        } else {
            // Hidden explicitly so a recycled holder does not keep a previous row's tag.
            holder.tagView.setVisibility(View.GONE);
        }

        //小头像动态数据
        List<String> iconList = new ArrayList<>();
        // A null member list leaves iconList empty, and the empty list is still passed to the
        // layout.
        if (group.getGroupUserVOList() != null) {
            for (GroupUser user : group.getGroupUserVOList()) {
                iconList.add(user.getAvatarUrl());
            }
        }
        holder.userIconLayout.setList(iconList);

        //根据状态更新按钮
        if (group.isMember()) {
            // Text and color are set in both branches so a recycled button does not keep the other
            // state.
            holder.joinView.setText("已加入");
            holder.joinView.setTextColor(Color.parseColor("#C1C1C1"));
        } else {
            holder.joinView.setText("加入");
            holder.joinView.setTextColor(context.getResources().getColor(R.color.group_category_color));
        }

        //条目点击事件
        View.OnClickListener clickListener = new GroupClickListener(AllGroupAdapter.this, group);
        holder.itemView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                clickListener.onClick(view);
            }
        });

        //加入按钮点击事件
        holder.joinView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view) {
                clickListener.onClick(view);
            }
        });
    }

    @Override
    public int getItemCount() {
        // groups is held by reference; changes to it appear only after the caller notifies the
        // adapter.
        return groups.size();
    }

    public static class GroupViewHolder extends RecyclerView.ViewHolder {

        public ImageView avatarView;
        public TextView tagView, nameView, descView, countView, extraView, joinView;
        public GroupUserIconLayout userIconLayout;

        public GroupViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.group_avatar);
            tagView = itemView.findViewById(R.id.tag);
            nameView = itemView.findViewById(R.id.group_name);
            descView = itemView.findViewById(R.id.group_desc);
            countView = itemView.findViewById(R.id.group_member_count);
            extraView = itemView.findViewById(R.id.group_icon_extra);
            joinView = itemView.findViewById(R.id.group_join);
            userIconLayout = itemView.findViewById(R.id.user_icon_layout);
        }
    }
}
