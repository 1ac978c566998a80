/*
 * RecyclerView adapter that shows forward notifications: each row gets the sender's avatar, name,
 * time, a station label, the forwarded content and an action text. Each bind creates new click
 * listeners that capture this adapter and the row's bean. Those listeners later read the context
 * back through getContext to start activities. Type 1 rows get content and row clicks, while other
 * types have both cleared.
 */
package message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.api2.DateUtils2;

import com.bumptech.glide.Glide;
import com.sy.westudy.R;
import com.sy.westudy.message.bean.MessageForwardBean;

import java.util.List;

public class MessageForwardAdapter extends RecyclerView.Adapter<MessageForwardAdapter.ForwardViewHolder> {
    /**
     * The caller's list itself, not a copy; getItemCount and each bind read it directly, so
     * changes need an adapter notify.
     */
    public List<MessageForwardBean> messages;
    public Context context;

    public MessageForwardAdapter(Context context, List<MessageForwardBean> messages) {
        this.context = context;
        this.messages = messages;
    }

    public static Context getContext(MessageForwardAdapter adapter) {
        return adapter.context;
    }

    @NonNull
    @Override
    public ForwardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_message_forward, parent, false);
        return new ForwardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ForwardViewHolder holder, int position) {
        MessageForwardBean message = messages.get(position);

        // 加载头像
        Glide.with(context)
                .load(message.getFromUserAvatarUrl())
                .into(holder.avatar);
        // 点击头像跳转到个人详情页
        holder.avatar.setOnClickListener(new ForwardUserClickListener(this, message));

        // 设置用户名
        holder.userName.setText(message.getFromUserName());

        // 设置时间
        holder.time.setText(DateUtils2.formatSmartDate(message.getCreateTime()));

        // 设置转发来源
        switch (message.getStation()) {
            case 1:
                holder.station.setText("[应用内转发]");
                break;
            case 2:
                holder.station.setText("[微信转发]");
                break;
            case 3:
                holder.station.setText(message.getForwardMessage());
                break;
        }

        // 设置被转发内容
        holder.content.setText(message.getTargetContent());

        // Type 1 rows wire the content to the target diary and the whole row to the result diary.
        // Clearing both in the else branch matters because holders are reused: a holder last bound
        // to a type 1 row would otherwise keep opening that row's diaries.
        if (message.getType() == 1) {
            holder.action.setText("转发了你的学习动态");
            holder.content.setOnClickListener(new ForwardDiaryClickListener(this,message));
            holder.itemView.setOnClickListener(new ForwardResultClickListener(this,message));
        } else {
            holder.action.setText("转发了你的评论");
            // 设置空点击事件
            holder.itemView.setOnClickListener(null);
            holder.content.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public class ForwardViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatar;
        public TextView userName, station, content, time, action;

        public ForwardViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            userName = itemView.findViewById(R.id.name);
            station = itemView.findViewById(R.id.reply_content);
            content = itemView.findViewById(R.id.content);
            time = itemView.findViewById(androidx.media.R.id.time);
            action = itemView.findViewById(R.id.forward_text);
        }
    }
}
