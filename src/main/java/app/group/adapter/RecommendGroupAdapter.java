/*
 * Renders recommended groups as cards and opens a group screen when a card or its join button is
 * tapped. Each bind loads a cropped, rounded avatar and shows a type label, a learning-days line
 * for type 2 only, up to three member avatars, a member count and a join or enter button.
 * openGroup picks one of three screens from the group's type and membership. It passes the group
 * id, name and avatar URL as extras.
 */
package app.group.adapter;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sy.westudy.R;
import com.sy.westudy.group.activity.DakaGroupGuestActivity;
import com.sy.westudy.group.activity.DiscussGroupGuestActivity;
import com.sy.westudy.group.activity.GroupMemActivityKt;
import com.sy.westudy.group.bean.GroupUser;
import com.sy.westudy.group.bean.RecommendGroupItem;
import com.sy.westudy.widgets.GroupUserIconLayout;

import app.api2.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import com.sy.westudy.widgets.OnViewClickListener;

public class RecommendGroupAdapter extends RecyclerView.Adapter<RecommendGroupAdapter.RecommendViewHolder> {
    /**
     * The caller's list, read on every count and bind.
     */
    public List<RecommendGroupItem> recommendations;
    public Context context;

    public RecommendGroupAdapter(Context context, List<RecommendGroupItem> recommendations) {
        this.context = context;
        this.recommendations = recommendations;
    }

    @NonNull
    @Override
    public RecommendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recommend_group_item_card, parent, false);
        return new RecommendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecommendViewHolder holder, int position) {
        RecommendGroupItem item = recommendations.get(position);
        // CenterCrop runs first, then a 10dp corner radius converted to pixels for the screen
        // density.
        RequestOptions requestOptions = new RequestOptions()
                .transform(new CenterCrop(), new RoundedCorners(DensityUtil.dpToPx(context, 10.0f)));

        // 加载图标
        Glide.with(context)
                .load(item.getAvatarFile())
                .apply(requestOptions)
                .into(holder.avatarImage);

        // 设置文本内容
        holder.nameText.setText(item.getGroupName());
        holder.descText.setText(item.getGroupDesc());


        // Only type 2 counts as 打卡群; any other value, including 1, is labelled 普通群.
        if (item.getType() == 2) {
            holder.typeText.setText("打卡群");
            holder.typeText.setBackgroundResource(R.drawable.daka_group_tag);
        } else {
            holder.typeText.setText("普通群");
            holder.typeText.setBackgroundResource(R.drawable.discuss_group_tag);
        }

        // 设置学习天数
        Integer learningDuration = item.getLearningDuration();
        // For example, type 2 with a duration of 30 shows the learning_days string formatted with
        // 30. A null duration or any other type hides the line, which also clears it on a recycled
        // row.
        if (item.getType() == 2 && learningDuration != null) {
            holder.durationText.setVisibility(View.VISIBLE);
            holder.durationText.setText(String.format(context.getString(R.string.learning_days), learningDuration));
        } else {
            holder.durationText.setVisibility(View.GONE);
        }

        // At most three avatar URLs, taken in member order; a null member list gives an empty
        // list.
        List<String> imgUrls = new ArrayList<String>();
        // 设置头像列表
        List<GroupUser> members = item.getGroupUserVOList();
        if(members != null) {
            for (int i = 0; i < members.size(); i++) {
                if(imgUrls.size() >= 3){
                    break;
                }
                GroupUser m = members.get(i);
                imgUrls.add(m.getAvatarUrl());
            }
        }

        holder.memberIcons.setList(imgUrls);

        Integer groupUserCount = item.getGroupUserCount();
        // A null count shows as 0 人.
        holder.memberCountText.setText((groupUserCount != null ? groupUserCount : 0) + " 人");

        // 设置加入按钮状态
        boolean isJoined = item.isMember();
        // Joined groups read 进入 and others 加入, each with its own text colour; the background is
        // the same in both states.
        holder.joinButton.setText(isJoined ? "进入" : "加入");
        holder.joinButton.setBackgroundResource(R.drawable.add_group_stat1_card);
        holder.joinButton.setTextColor(isJoined ? 0xFF9C9C9C : 0xFF1FB57A);

        // 点击事件统一处理
        OnViewClickListener clickListener = new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                openGroup(item);
            }
        };
        holder.itemView.setOnClickListener(clickListener);
        holder.joinButton.setOnClickListener(clickListener);
    }

    public final void openGroup(RecommendGroupItem item) {
        String gid = item.getGroupId();
        String gname = item.getGroupName();
        String gava = item.getJumpAvatar();
        // A null group id opens nothing.
        if(gid == null){
            return;
        }

        Intent intent = null;
        // Type 2 members go to GroupMemActivityKt with isDaka set to true, and type 2 guests go to
        // DakaGroupGuestActivity. Other types go to GroupMemActivityKt without isDaka, or to
        // DiscussGroupGuestActivity for guests.
        if (item.getType() == 2) { // 打卡群
            if (item.isMember()) intent = new Intent(context, GroupMemActivityKt.class).putExtra("isDaka",true);
            else intent = new Intent(context, DakaGroupGuestActivity.class);
        } else { // 普通群
            if (item.isMember()) intent = new Intent(context, GroupMemActivityKt.class);
            else intent = new Intent(context, DiscussGroupGuestActivity.class);
        }
        intent.putExtra("groupId", gid);
        intent.putExtra("groupName",gname);
        // The avatar extra comes from getJumpAvatar, not the getAvatarFile value shown on the
        // card.
        intent.putExtra("groupAvatarUrl",gava);

        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return recommendations.size();
    }

    /**
     * Static, unlike the holders in the other adapters, so it holds no reference to an adapter
     * instance.
     */
    public static class RecommendViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatarImage;
        public TextView nameText;
        public TextView descText;
        public TextView typeText;
        public TextView durationText;
        public TextView memberCountText;
        public TextView joinButton;
        public GroupUserIconLayout memberIcons;

        public RecommendViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarImage = itemView.findViewById(R.id.rc_group_icon);
            nameText = itemView.findViewById(R.id.group_name);
            descText = itemView.findViewById(R.id.group_intro);
            typeText = itemView.findViewById(R.id.group_type);
            durationText = itemView.findViewById(R.id.rc_group_nfo1);
            memberCountText = itemView.findViewById(R.id.group_cnt);
            joinButton = itemView.findViewById(R.id.join_btn);
            memberIcons = itemView.findViewById(R.id.icons);
        }
    }
}
