/*
 * Renders a ranked list of study time, one row per item with its rank number, avatar, name, hours
 * and a medal icon for ranks 1 to 3. When attached to a RecyclerView the adapter reads a stored
 * user id into selectedUserId, and onBindViewHolder gives the row whose friend id equals it a
 * light grey background and every other row white. Each row's click goes through
 * ProfileClickListener to PersonalInfoActivityKotlin for that item's friend id.
 */
package adapters;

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
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;
import com.sy.westudy.user.bean.DayLearnSortItem;
import com.sy.westudy.utils.SharedPreUtil;

import java.text.DecimalFormat;
import java.util.List;

public class LearnSortAdapter extends RecyclerView.Adapter<LearnSortAdapter.LearnSortViewHolder> {

    public List<DayLearnSortItem> items;
    public Context context;
    /**
     * Stays 0 until onAttachedToRecyclerView runs, and becomes -1 when no id is stored, so then
     * only an item with friend id -1 would be shaded.
     */
    public long selectedUserId;

    public LearnSortAdapter(List<DayLearnSortItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @NonNull
    @Override
    public LearnSortViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_learn_sort, parent, false);
        return new LearnSortViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LearnSortViewHolder holder, int position) {
        DayLearnSortItem item = items.get(position);
        int index = item.getIndex();
        // The rank shown comes from the item's own index, not the adapter position, so the order
        // and numbering are those the data already carries.
        holder.indexView.setText(index + ".");
        Glide.with(context).load(item.getFriendHead()).into(holder.avatarView);
        holder.nameView.setText(item.getFriendName());

        if (index <= 3) {
            if (index == 1) {
                holder.rankIconView.setImageResource(R.mipmap.icon_rank_1);
            } else if (index == 2) {
                holder.rankIconView.setImageResource(R.mipmap.icon_rank_2);
            } else if (index == 3) {
                holder.rankIconView.setImageResource(R.mipmap.icon_rank_3);
            }
            holder.rankIconView.setVisibility(View.VISIBLE);
        } else {
            // GONE has to be set here because holders are recycled: a row that once showed a medal
            // would keep it otherwise.
            holder.rankIconView.setVisibility(View.GONE);
        }

        holder.nameView.setText(item.getFriendName());
        DecimalFormat df = new DecimalFormat("0.0");
        // Minutes become hours with one decimal under DecimalFormat's default half-even rounding,
        // e.g. 90 gives "1.5h" and 135 gives 2.25, shown as "2.2h".
        String time = df.format((float) item.getLearnMinutes() / 60);
        holder.minutesView.setText(time + "h");

        // 当前登录用户所在的行高亮
        if (selectedUserId == item.getFriendId()) {
            // 浅灰色背景
            holder.itemView.setBackgroundColor(Color.parseColor("#F1F1F1"));
        } else {
            // 白色背景
            holder.itemView.setBackgroundColor(Color.WHITE);
        }

        // 点击条目跳转个人信息页
        holder.itemView.setOnClickListener(new ProfileClickListener(this, item));
    }

    public static class LearnSortViewHolder extends RecyclerView.ViewHolder {
        public TextView indexView;
        public ImageView avatarView;
        public TextView nameView;
        public ImageView rankIconView;
        public TextView minutesView;

        public LearnSortViewHolder(@NonNull View itemView) {
            super(itemView);

            indexView = itemView.findViewById(R.id.indexView);
            avatarView = itemView.findViewById(R.id.avatar);
            nameView = itemView.findViewById(R.id.nameView);
            rankIconView = itemView.findViewById(R.id.rankIcon);
            minutesView = itemView.findViewById(R.id.minutesView);

        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The id is read from the "pOCXx_uid" preference, with -1 as default, each time the adapter is
     * attached, so rows bound before attachment compare against 0.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // 读取当前登录用户ID
        selectedUserId = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", -1);
    }

    static class ProfileClickListener implements View.OnClickListener {
        private final LearnSortAdapter adapter;
        private final DayLearnSortItem item;

        ProfileClickListener(LearnSortAdapter adapter, DayLearnSortItem item) {
            this.adapter = adapter;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            openProfile(v);
        }

        public void openProfile(View v) {
            Intent intent = new Intent(adapter.context, PersonalInfoActivityKotlin.class);
            // The friend id travels as the "userId" extra, the same key CheerRecordAdapter uses
            // when it opens this activity.
            intent.putExtra("userId", item.getFriendId());
            adapter.context.startActivity(intent);
        }
    }

}
