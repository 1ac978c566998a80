/*
 * Binds a list of cheer records into RecyclerView rows, each showing an avatar, a title, a message
 * and a creation time. onCreateViewHolder inflates item_cheer_record and CheerViewHolder looks up
 * its four views once; onBindViewHolder then fills them from the record at the given position. The
 * type field picks whose side a row shows: 2 shows the receiver, and any other value shows the
 * sender. Tapping the avatar opens PersonalInfoActivityKotlin with the "userId" extra set to the
 * user that row shows.
 */
package adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sy.westudy.R;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sy.westudy.live.bean.CheerRecordInfo;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class CheerRecordAdapter extends RecyclerView.Adapter<CheerRecordAdapter.CheerViewHolder> {
    @NotNull
    public final Activity activity;
    public final long userId;
    public final int type;
    @NotNull
    public final List<CheerRecordInfo> records;

    public CheerRecordAdapter(@NotNull Activity context, long userId, int type, @NotNull List<CheerRecordInfo> data) {
        super();
        this.activity = context;
        this.userId = userId;
        this.type = type;
        this.records = data;
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    public void onBindViewHolder(@NotNull CheerViewHolder holder, int position) {
        CheerRecordInfo cheerRecordInfo = this.records.get(position);
        holder.getTime().setText(cheerRecordInfo.getCreateTime());
        // Type 2 rows describe a cheer that was sent out, so the avatar, the title and the click
        // target all use the receiver's fields.
        if (this.type == 2) {
            Glide.with(this.activity).load(cheerRecordInfo.getToUserAvatarUrl()).into(holder.getAvatar());
            holder.getTitle().setText(cheerRecordInfo.getReceiverUsername());
            holder.getContent().setText("\u4f60\u5411Ta\u9001\u51fa\u4e86\u4e00\u4efd\u52a0\u6cb9");
            // 点击头像进入接收者的个人信息页
            holder.getAvatar().setOnClickListener(view -> {
                Intent intent = new Intent(this.activity, PersonalInfoActivityKotlin.class);
                intent.putExtra("userId", cheerRecordInfo.getToUserId());
                this.activity.startActivity(intent);
            });
        } else {
            Glide.with(this.activity).load(cheerRecordInfo.getFromUserAvatarUrl()).into(holder.getAvatar());
            holder.getTitle().setText(cheerRecordInfo.getSenderUsername());
            // Default message built from both names: sender A and receiver B give a text with A
            // and then B, each in double quotes.
            holder.getContent().setText("\"" + cheerRecordInfo.getSenderUsername() + "\"向\"" + cheerRecordInfo.getReceiverUsername() + "\"送出了一份加油");
            // For type 1 the message built just above is overwritten at once with a fixed text,
            // while the title and avatar still show the sender.
            if (this.type == 1) {
                holder.getContent().setText("Ta\u5411\u4f60\u9001\u4e86\u4e00\u4efd\u52a0\u6cb9");
            }
            // 点击头像进入发送者的个人信息页
            holder.getAvatar().setOnClickListener(view -> {
                Intent intent = new Intent(this.activity, PersonalInfoActivityKotlin.class);
                intent.putExtra("userId", cheerRecordInfo.getFromUserId());
                this.activity.startActivity(intent);
            });
        }
    }

    @Override
    @NotNull
    public CheerViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cheer_record, parent, false);
        return new CheerViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.records.size();
    }

    public static final class CheerViewHolder
    extends RecyclerView.ViewHolder {
        @NotNull
        public final ImageView avatar;
        @NotNull
        public final TextView title;
        @NotNull
        public final TextView content;
        @NotNull
        public final TextView time;

        /**
         * Each view is looked up once per holder so binds skip repeated findViewById calls; the
         * casts throw ClassCastException if these ids point at other view types in the layout.
         */
        public CheerViewHolder(@NotNull View view) {
            super(view);
            View avatarView = view.findViewById(R.id.avatar);
            this.avatar = (ImageView)avatarView;
            View titleView = view.findViewById(R.id.title);
            this.title = (TextView)titleView;
            View contentView = view.findViewById(R.id.content);
            this.content = (TextView)contentView;
            View timeView = view.findViewById(R.id.time);
            this.time = (TextView)timeView;
        }

        @NotNull
        public final TextView getContent() {
            return this.content;
        }

        @NotNull
        public final TextView getTitle() {
            return this.title;
        }

        @NotNull
        public final ImageView getAvatar() {
            return this.avatar;
        }

        @NotNull
        public final TextView getTime() {
            return this.time;
        }
    }

}
