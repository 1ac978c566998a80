/*
 * Lists followed users with avatar, nickname and an unfollow button, and runs the unfollow flow
 * for one row. Tapping the button opens a confirm dialog; confirming calls unfollow, which passes
 * the adapter's currentUserId and the row's followed user id to requestUnfollow, and that sends
 * the request through WsHttpApi. On success a toast is shown and that row's button is hidden; on
 * error only a toast is shown.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sy.westudy.R;
import com.sy.westudy.live.bean.LiveResponse;
import com.sy.westudy.user.bean.FollowBean;
import com.sy.westudy.widgets.CommonConfirmDialog;

import java.util.List;

import app.api2.WsHttpApi;

public class FollowAdapter extends RecyclerView.Adapter<FollowAdapter.FollowViewHolder> {

    public Context context;
    public List<FollowBean> follows;
    public long currentUserId;

    public FollowAdapter(Context context, List<FollowBean> follows, long currentUserId) {
        this.context = context;
        this.follows = follows;
        this.currentUserId = currentUserId;
    }

    @NonNull
    @Override
    public FollowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_my_follow, parent, false);
        return new FollowViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull FollowViewHolder holder, int position) {
        FollowBean follow = follows.get(position);

        Glide.with(context).load(follow.getFollowUserAvatar()).into(holder.avatarView);
        holder.nicknameView.setText(follow.getFollowUserNickName());
        // Made visible again on every bind because a recycled holder may still have the button
        // hidden by an earlier successful unfollow.
        holder.unfollowView.setVisibility(View.VISIBLE);
// 按钮点击 → 弹窗确认
        holder.unfollowView.setOnClickListener(v -> {
            // The lambda captures this bind's follow and holder, so the dialog acts on the row
            // that was tapped.
            showUnfollowDialog(follow, holder, v);
        });
    }

    @Override
    public int getItemCount() {
        return follows.size();
    }

    public static class FollowViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatarView;
        public TextView nicknameView;
        public TextView unfollowView;

        public FollowViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatar);
            nicknameView = itemView.findViewById(R.id.nameView);
            unfollowView = itemView.findViewById(R.id.unfollowView);
        }
    }


    private void showUnfollowDialog(FollowBean follow, FollowViewHolder holder, View view) {
        // Built from the clicked view's context rather than the adapter's context field.
        CommonConfirmDialog commonConfirmDialog = new CommonConfirmDialog(view.getContext());
        commonConfirmDialog.setTitleText("确定取消关注TA？");
        commonConfirmDialog.setConfirmListener(new CommonConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirmClick() {
              unfollow(follow,holder);
            }
        });
        commonConfirmDialog.show();
    }

    private void unfollow(FollowBean follow, FollowViewHolder holder) {
        requestUnfollow(currentUserId, follow.getFollowUserId(), holder);
    }

    /**
     * 调用取消关注接口
     */
    public final void requestUnfollow(long currentUserId, long followUserId, FollowViewHolder holder) {
        // The follows list is not changed here: after a success the user keeps its row until the
        // list is reloaded, with only the button hidden.
        WsHttpApi.INSTANCE.unfollowUser(currentUserId, followUserId, new WsHttpApi.Callback<LiveResponse>() {
            @Override
            public void onSuccess(LiveResponse resp) {
                Toast.makeText(context, "取消关注成功", Toast.LENGTH_LONG).show();
                holder.unfollowView.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(context, "取关失败", Toast.LENGTH_LONG).show();
            }
        });
    }
}
