/*
 * Shows groups as cards with avatar, name, description, member count, up to four member avatars, a
 * join button, a type tag and, in daka mode, an activity badge. The isDakaMode flag given at
 * construction picks the row layout, the avatar corner radius and the join button style for
 * non-members. Tapping a row logs an analytics event for its position. It then opens the member
 * screen or the guest screen, depending on whether the user already belongs to the group.
 */
package app.group.adapter;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sy.westudy.R;
import com.sy.westudy.group.activity.DiscussGroupGuestActivity;
import com.sy.westudy.group.activity.GroupMemActivityKt;
import com.sy.westudy.group.bean.GroupInfo;
import com.sy.westudy.group.bean.GroupUser;
import com.sy.westudy.widgets.GroupUserIconLayout;
import com.umeng.analytics.MobclickAgent;

import app.api2.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import com.sy.westudy.widgets.OnViewClickListener;

// 通用的群组列表展示 - 包括普通群聊和打卡群
public class GroupListAdapter extends RecyclerView.Adapter<GroupListAdapter.GroupViewHolder> {
    /**
     * The caller's list, read on every count and bind.
     */
    public List<GroupInfo> groups;
    public Context context;
    /**
     * Read by both onCreateViewHolder and onBindViewHolder, so changing it after rows exist leaves
     * already-inflated rows in the other layout.
     */
    public boolean isDakaMode = false;

    public GroupListAdapter(Context context, List<GroupInfo> groupInfos, boolean isDakaMode) {
        this.context = context;
        this.groups = groupInfos;
        this.isDakaMode = isDakaMode;
    }

    @NonNull
    @Override
    public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every id GroupViewHolder looks up must exist in both layouts, except
        // is_active_group_icon, which onBindViewHolder tolerates being absent.
        int resID = isDakaMode ? R.layout.add_group_list_item_crad
                :R.layout.add_group_list_item;
        View v = LayoutInflater.from(context).inflate(resID, parent, false);
        return new GroupViewHolder(v);
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatarImage;
        public TextView nameText;
        public TextView descText;
        public TextView countText;
        public GroupUserIconLayout memberIcons;
        public TextView joinButton;
        public TextView typeTag;
        public TextView activityTag; // 活跃度标签

        public GroupViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarImage = itemView.findViewById(R.id.group_avatar);
            nameText = itemView.findViewById(R.id.group_name);
            descText = itemView.findViewById(R.id.group_intro);
            countText = itemView.findViewById(R.id.group_cnt);
            joinButton = itemView.findViewById(R.id.join_btn);
            typeTag = itemView.findViewById(R.id.group_type);
            memberIcons = itemView.findViewById(R.id.icons);

            // May be null when the inflated layout has no activity badge; onBindViewHolder checks
            // for that.
            activityTag = itemView.findViewById(R.id.is_active_group_icon);
        }
    }

    /**
     * Logs a Umeng event only for positions 0 to 5, named TAB_CIR_GROUP_1 through TAB_CIR_GROUP_6;
     * any other position logs nothing.
     */
    public final void reportTab(int pos) {
        switch (pos) {
            case 0:
                MobclickAgent.onEvent(context, "TAB_CIR_GROUP_1");
                break;
            case 1:
                MobclickAgent.onEvent(context, "TAB_CIR_GROUP_2");
                break;
            case 2:
                MobclickAgent.onEvent(context, "TAB_CIR_GROUP_3");
                break;
            case 3:
                MobclickAgent.onEvent(context, "TAB_CIR_GROUP_4");
                break;
            case 4:
                MobclickAgent.onEvent(context, "TAB_CIR_GROUP_5");
                break;
            case 5:
                MobclickAgent.onEvent(context, "TAB_CIR_GROUP_6");
                break;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull GroupViewHolder holder, int position) {
        GroupInfo group = groups.get(position);
        // 使用Glide加载头像
        RoundedCorners glideTransform = new RoundedCorners(DensityUtil.dpToPx(context, isDakaMode ? 12.0f : 10.0f));

        // CenterCrop runs before RoundedCorners, so the corners are cut after the image is cropped
        // to the view's bounds.
        RequestOptions requestOptions = new RequestOptions()
                .transform(new CenterCrop(), glideTransform);
        Glide.with(context)
                .load(group.getAvatarFile())
                .apply(requestOptions)
                .into(holder.avatarImage);
        // 设置名称
        holder.nameText.setText(group.getGroupName());
        // 设置描述
        holder.descText.setText(group.getGroupDesc());
        // 设置人数
        Integer groupUserCount = group.getGroupUserCount();
        // A null count shows as 0+.
        groupUserCount = groupUserCount == null ? 0 : groupUserCount;
        holder.countText.setText(groupUserCount + "+");

        // Collects at most four avatar URLs in member order. A null member list gives an empty
        // list, which is still passed to setList.
        List<String> imgUrls = new ArrayList<String>();
        // 设置头像列表
        List<GroupUser> members = group.getGroupUserVOList();
        if(members != null) {
            for (int i = 0; i < members.size(); i++) {
                if(imgUrls.size() >= 4){
                    break;
                }
                GroupUser m = members.get(i);
                imgUrls.add(m.getAvatarUrl());
            }
        }

        holder.memberIcons.setList(imgUrls);

        // Membership takes precedence over mode, so a joined group shows the same 已加入 state in
        // both layouts.
        if(group.isMember()) {
            holder.joinButton.setText("已加入");
            holder.joinButton.setTextColor(Color.parseColor("#C1C1C1"));
            holder.joinButton.setBackgroundResource(R.drawable.add_group_joined);
        }
        else if(isDakaMode){
            holder.joinButton.setText("加入");
            holder.joinButton.setTextColor(Color.parseColor("#1FB57A"));
            holder.joinButton.setBackgroundResource(R.drawable.add_group_stat1_card);
        }else {
            holder.joinButton.setText("加入");
            holder.joinButton.setTextColor(this.context.getResources().getColor(R.color.ws_green_main));
            holder.joinButton.setBackgroundResource(R.drawable.add_group_join);
        }

        // Type 2 is labelled 打卡群 and type 1 普通群; null or any other value hides the tag.
        Integer type = group.getType();
        if(type != null && type == 2) {
            holder.typeTag.setVisibility(View.VISIBLE);
            holder.typeTag.setText("打卡群");
            holder.typeTag.setBackgroundResource(R.drawable.daka_group_tag);
        }
        else if (type != null && type == 1){
            holder.typeTag.setVisibility(View.VISIBLE);
            holder.typeTag.setText("普通群");
            holder.typeTag.setBackgroundResource(R.drawable.discuss_group_tag);
        }
        else {
            holder.typeTag.setVisibility(View.GONE);
        }

        if (holder.activityTag != null) {
            Integer activityScore = group.getActivityScore();
            // The badge shows only in daka mode, in the first three positions, and with a non-null
            // score of at least 50. For example, position 1 with score 60 shows it, while position
            // 3 with score 90 does not.
            boolean isActive = isDakaMode && position < 3 && activityScore != null && activityScore >= 50;
            holder.activityTag.setVisibility(isActive ? View.VISIBLE : View.GONE);
        }

        holder.itemView.setOnClickListener(new OnViewClickListener(){
            @Override
            public void onViewClick(View v) {
                // Reports the position captured at bind time; positions above 5 send no event.
                reportTab(position);
                // Members go to GroupMemActivityKt and others to DiscussGroupGuestActivity, both
                // with the same three extras. The avatar extra comes from getImageAvatar, not the
                // getAvatarFile value shown in the row.
                if (group.isMember()) {
                    Intent intent = new Intent(context, GroupMemActivityKt.class);
                    intent.putExtra("groupId", group.getGroupId());
                    intent.putExtra("groupName", group.getGroupName());
                    intent.putExtra("groupAvatarUrl", group.getImageAvatar());
                    context.startActivity(intent);
                }else {
                    Intent intent = new Intent(context, DiscussGroupGuestActivity.class);
                    intent.putExtra("groupId", group.getGroupId());
                    intent.putExtra("groupName", group.getGroupName());
                    intent.putExtra("groupAvatarUrl", group.getImageAvatar());
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Throws if groups is null.
        return groups.size();
    }
}
