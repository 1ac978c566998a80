/*
 * Lists a user's study friends, each row with an avatar, nickname, major and VIP badge, plus chat
 * and remove buttons. Chat clicks go through FriendChatClickListener to a chat screen. Remove
 * clicks open a confirm dialog whose confirm step asks the hosting MyStudyFriendsActivity to
 * delete the friend. The adapter never edits friends itself, so the list changes only when the
 * activity supplies new data.
 */
package adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sy.westudy.R;
import com.sy.westudy.follow.bean.FriendBean;
import com.sy.westudy.user.activity.MyStudyFriendsActivity;
import com.sy.westudy.widgets.CommonConfirmDialog;

import java.util.List;

public class MyStudyFriendsAdapter extends RecyclerView.Adapter<MyStudyFriendsAdapter.FriendViewHolder> {
    public Context context;
    /**
     * This is the same object as context, cast once in the constructor. Any other Context type
     * throws ClassCastException there.
     */
    public MyStudyFriendsActivity activity;
    public List<FriendBean> friends;
    /**
     * Owner account passed to deleteFriendById; it stays 0 until setUserId is called.
     */
    public long userId;

    public MyStudyFriendsAdapter(Context context, List<FriendBean> friends) {
        this.context = context;
        this.friends = friends;

        activity = (MyStudyFriendsActivity) context;
    }

    /**
     * Static accessor that FriendChatClickListener uses to reach context.
     */
    public static Context getContext(MyStudyFriendsAdapter adapter) {
        return adapter.context;
    }

    @Override
    public int getItemCount() {
        return friends.size();
    }

    @Override
    public void onBindViewHolder(@NonNull FriendViewHolder holder, int position) {

        FriendBean bean = friends.get(position);

        Glide.with(context).load(bean.getFriendsUserAvatar()).into(holder.avatar);

        holder.nameView.setText(bean.getFriendsUserNickName());
        String target = bean.getFriendsUserZhuanye();
        // A null or empty major shows the "target not set" placeholder.
        if (TextUtils.isEmpty(target)) {
            holder.majorView.setText("目标未设置");
        } else {
            holder.majorView.setText(target);
        }
        int vipStatus = bean.getVipStatus();
        // Only vipStatus 1 shows the badge. Both branches set visibility so a recycled row does
        // not keep the previous row's badge.
        if (vipStatus == 1) {
            holder.vipView.setVisibility(View.VISIBLE);
        } else {
            holder.vipView.setVisibility(View.GONE);
        }
        holder.chatButton.setOnClickListener(new FriendChatClickListener(this, bean));
        // The lambda captures this row's bean, so the dialog always refers to the friend bound
        // here.
        holder.removeButton.setOnClickListener(v -> {
            showRemoveDialog(bean, v);
        });
    }

    @NonNull
    @Override
    public MyStudyFriendsAdapter.FriendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_username_has_nav_3, parent, false);
        return new MyStudyFriendsAdapter.FriendViewHolder(view);
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    private void showRemoveDialog(FriendBean bean, View anchor) {
        CommonConfirmDialog dialog = new CommonConfirmDialog(context);
        dialog.setTitleText("是否要移除道友？");
        // Nothing is deleted until this confirm listener runs.
        dialog.setConfirmListener(() -> {
            MyStudyFriendsAdapter.this.removeFriend(bean);
        });
        dialog.show();
    }

    /**
     * 移除道友
     */
    private void removeFriend(FriendBean bean) {
        // Sends the owner id and the friend's user id to the activity. This method does not touch
        // friends.
        activity.deleteFriendById(userId, bean.getFriendsUserId());
    }

    /**
     * Row views from item_username_has_nav_3. tv_btn1 is the chat button and tv_btn2 the remove
     * button, as wired in onBindViewHolder.
     */
    public class FriendViewHolder extends RecyclerView.ViewHolder {

        public ImageView avatar;
        public ImageView vipView;
        public TextView nameView;
        public TextView majorView;
        public TextView chatButton;
        public TextView removeButton;

        public FriendViewHolder(@NonNull View itemView) {
            super(itemView);

            avatar = itemView.findViewById(R.id.image);
            nameView = itemView.findViewById(R.id.user_name);
            vipView = itemView.findViewById(R.id.avatar_week_icon);
            majorView = itemView.findViewById(R.id.major);
            chatButton = itemView.findViewById(R.id.tv_btn1);
            removeButton = itemView.findViewById(R.id.tv_btn2);
        }

    }
}
