/*
 * Binds a list of reply notifications to RecyclerView rows, one row per bean, showing the
 * replier's avatar, name, formatted time, reply text and the replied-to text. Binding chooses the
 * label and tap handlers from the bean's type: for type 1 both the quoted text and the row open
 * the diary, and for any other type only the row does. The four listener classes read the context
 * back from this adapter's public field to start activities.
 */
package com.sy.westudy.message.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sy.westudy.R;
import com.sy.westudy.message.bean.MessageReplyBean;

import java.util.List;

import com.sy.westudy.utils.TimeUtils;

public class MessageReplyAdapter extends RecyclerView.Adapter<MessageReplyAdapter.ReplyViewHolder> {
    /**
     * Used for inflation, for Glide loading and by each listener to start activities.
     */
    public Context context;
    /**
     * Kept as the passed reference, so any change to it needs a matching notify call before
     * binding reads it.
     */
    public List<MessageReplyBean> replies;

    public MessageReplyAdapter(Context context, List<MessageReplyBean> replies) {
        this.context = context;
        this.replies = replies;
    }

    @NonNull
    @Override
    public ReplyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself, while the parent
        // still supplies the layout params.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_message_reply, parent, false);
        return new ReplyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ReplyViewHolder holder, int position) {
        final MessageReplyBean bean = replies.get(position);

        Glide.with(context).load(bean.getReplyUserAvatarUrl()).into(holder.avatar);

        holder.avatar.setOnClickListener(new ProfileClickListener(this, bean));
        holder.userName.setText(bean.getReplyUserName());
        holder.time.setText(TimeUtils.formatTime(bean.getCreateTime()));
        holder.content.setText(bean.getReplyContent());
        holder.replyedContent.setText(bean.getReplyedContent());

        // Holders are recycled, so each branch sets its own label and listeners. The else branch
        // clears the quoted text's listener and clickability so that a reused type-1 holder stops
        // opening the diary.
        if(bean.getType() == 1) {
            holder.actionLabel.setText("评论了你的学习圈");
            holder.replyedContent.setOnClickListener(new DiaryClickListener(this, bean));
            holder.itemView.setOnClickListener(new DiaryScrollClickListener(this, bean));
        } else {
            holder.actionLabel.setText("回复了你的评论");
            holder.replyedContent.setOnClickListener(null);
            holder.replyedContent.setClickable(false);
            holder.itemView.setOnClickListener(new ReplyDiaryClickListener(this, bean));
        }
    }

    @Override
    public int getItemCount() {
        return replies.size();
    }

    public class ReplyViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatar;
        public TextView userName;
        public TextView content;
        public TextView replyedContent;
        public TextView time;
        public TextView actionLabel;

        public ReplyViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            userName = itemView.findViewById(R.id.userName);
            content = itemView.findViewById(R.id.comment_content);
            replyedContent = itemView.findViewById(R.id.content);
            time = itemView.findViewById(androidx.media.R.id.time);
            actionLabel = itemView.findViewById(R.id.actionLabel);
        }
    }
}
