/*
 * RecyclerView adapter that shows reply notifications: each row binds the replier's avatar, name,
 * time, the reply text, the quoted text and an action line. Each bind creates new click listeners
 * holding this adapter and the row's reply, and those listeners read the context through
 * getContext to open screens. A long press on a row reports the reply and its position to the
 * callback set through setListener, if any.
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
import com.sy.westudy.message.bean.MessageReplyBean;

import java.util.List;

public class MessageReplyAdapter extends RecyclerView.Adapter<MessageReplyAdapter.ReplyViewHolder> {
    /**
     * The caller's list itself; binds and getItemCount read it directly.
     */
    public List<MessageReplyBean> replies;
    public Context context;

    public MessageReplyAdapter(Context context, List<MessageReplyBean> replies) {
        this.context = context;
        this.replies = replies;
    }

    public static Context getContext(MessageReplyAdapter adapter) {
        return adapter.context;
    }

    /**
     * Static accessor for the long-press callback; returns null until setListener is called.
     */
    public static OnReplyLongClickListener getListener(MessageReplyAdapter adapter) {
        return adapter.listener;
    }

    @NonNull
    @Override
    public ReplyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_message_reply, parent, false);
        return new ReplyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ReplyViewHolder holder, int position) {
        MessageReplyBean reply = replies.get(position);

        // 加载头像

        Glide.with(context)
                .load(reply.getReplyUserAvatarUrl())
                .into(holder.avatar);
        // 点击头像跳转到个人详情页
        holder.avatar.setOnClickListener(new ReplyUserClickListener(this,reply));
        // 设置用户名
        holder.userName.setText(reply.getReplyUserName());

        // 设置时间
        holder.time.setText(DateUtils2.formatSmartDate(reply.getCreateTime()));

        // 设置回复内容
        holder.replyContent.setText(reply.getReplyContent());
        holder.replyedContent.setText(reply.getReplyedContent());

        // Type 1: the quoted content opens the diary, and the row opens it with needScroll. Other
        // types clear the quoted content click and set the row click, which also passes needScroll.
        if (reply.getType() == 1) {
            holder.action.setText("评论了你的学习圈");
            // 设置被评论内容点击事件
            holder.replyedContent.setOnClickListener(new ReplyTopicClickListener(this,reply));
            holder.itemView.setOnClickListener(new ReplyDiaryClickListener(this,reply));
        } else {
            holder.action.setText("回复了你的评论");
            holder.replyedContent.setOnClickListener(null);
            // Clearing the listener alone is not enough: setting a click listener makes a view
            // clickable, so clickable is also reset for holders last bound to a type 1 row.
            holder.replyedContent.setClickable(false);
            holder.itemView.setOnClickListener(new ReplyDiaryScrollClickListener(this,reply));
        }

        // 设置长按事件
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    // getAdapterPosition is read at press time, not the bound position, so it
                    // follows later moves and can be RecyclerView.NO_POSITION if the holder is
                    // being removed.
                    listener.onItemLongClick(reply, holder.getAdapterPosition());
                }
                return true;
            }
        });

    }

    @Override
    public int getItemCount() {
        return replies.size();
    }

    public class ReplyViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatar;
        public TextView userName, replyContent, replyedContent,time, action;

        public ReplyViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            userName = itemView.findViewById(R.id.name);
            replyContent = itemView.findViewById(R.id.reply_content);
            replyedContent = itemView.findViewById(R.id.content);
            time = itemView.findViewById(androidx.media.R.id.time);
            action = itemView.findViewById(R.id.reply_type);
        }
    }

    public interface OnReplyLongClickListener {
        void onItemLongClick(MessageReplyBean reply, int position);
    }

    /**
     * May stay null; onLongClick checks it before use.
     */
    public OnReplyLongClickListener listener;

    public void setListener(OnReplyLongClickListener listener) {
        this.listener = listener;
    }
}
