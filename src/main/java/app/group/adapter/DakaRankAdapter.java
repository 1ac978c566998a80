/*
 * Binds a ranked member list into RecyclerView rows, one row per entry of the users list, in list
 * order. RecyclerView calls onCreateViewHolder to inflate a row and cache its child views in a
 * RankViewHolder. It then calls onBindViewHolder to fill those views from the entry at that
 * position. The rank text, medal and day-count colour all come from the entry's member order, not
 * its list position, so rows appear in list order whatever their order numbers say.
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

import com.bumptech.glide.Glide;
import com.sy.westudy.R;
import com.sy.westudy.group.bean.DakaUserSortBean;

import java.util.List;

// 打卡榜
public class DakaRankAdapter extends RecyclerView.Adapter<DakaRankAdapter.RankViewHolder> {
    /**
     * Read directly by getItemCount and onBindViewHolder on every call, so changes show only after
     * the adapter is notified.
     */
    public List<DakaUserSortBean> users;
    /**
     * Used to inflate rows, as the Glide request scope and to resolve colour resources.
     */
    public Context context;

    public DakaRankAdapter(List<DakaUserSortBean> users, Context context) {
        this.users = users;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // Throws if users is null; an empty list shows no rows.
        return users.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RankViewHolder holder, int position) {
        DakaUserSortBean user = users.get(position);
        // 设置排名
        holder.orderText.setText(user.getMemberOrder() + ".");
        // 设置头像
        Glide.with(context)
                .load(user.getAvatarUrl())
                .into(holder.avatarImage);
        // 设置昵称
        holder.nicknameText.setText(user.getGroupNickName());
        // 设置学习天数
        holder.studyDaysText.setText(String.valueOf(user.getStudyDays()));

        // 前三名显示奖牌，其他隐藏
        if (user.getMemberOrder() > 3) {
            // Order 4 and above hides the medal. Holders are recycled, so both branches set the
            // medal visibility and the day-count colour explicitly; otherwise a reused row would
            // keep the previous row's styling.
            holder.medalImage.setVisibility(View.GONE);
            holder.studyDaysText.setTextColor(context.getResources().getColor(R.color.ws_green_main));
        } else {
            if(user.getMemberOrder() == 1)
            {
                holder.medalImage.setImageResource(R.mipmap.icon_rank_1);
                holder.studyDaysText.setTextColor(Color.parseColor("#FED200"));
            }
            else if (user.getMemberOrder() == 2) {
                holder.medalImage.setImageResource(R.mipmap.icon_rank_2);
                holder.studyDaysText.setTextColor(Color.parseColor("#DAE1EA"));
            }
            else if (user.getMemberOrder() == 3) {
                holder.medalImage.setImageResource(R.mipmap.icon_rank_3);
                holder.studyDaysText.setTextColor(Color.parseColor("#EBB18E"));
            }
            // Set after the image is chosen so that a row recycled from rank 4 or lower, whose
            // medal was GONE, shows it again.
            holder.medalImage.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public RankViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the layout params resolve against it.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_daka_rank, parent, false);
        return new RankViewHolder(view);
    }

    // ViewHolder类用于绑定item布局中的控件
    public class RankViewHolder extends RecyclerView.ViewHolder {
        public TextView orderText;
        public ImageView avatarImage;
        public TextView nicknameText;
        public ImageView medalImage;
        public TextView studyDaysText;

        /**
         * Looks up each child view once per inflated row, so later binds don't repeat
         * findViewById.
         */
        public RankViewHolder(@NonNull View itemView) {
            super(itemView);
            orderText = itemView.findViewById(R.id.tv_order); // TextView for rank number
            avatarImage = itemView.findViewById(R.id.iv_avatar); // ImageView for avatar
            nicknameText = itemView.findViewById(R.id.tv_nickname); // TextView for nickname
            medalImage = itemView.findViewById(R.id.iv_medal); // ImageView for medal
            studyDaysText = itemView.findViewById(R.id.tv_study_days); // TextView for study days
        }
    }
}
