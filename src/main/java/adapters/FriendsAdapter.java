/*
 * Shows friend entries with avatar, name, occupation and an unbind button, and runs unbinding for
 * one row. A tap on the button reaches UnbindClickListener, which shows a confirm dialog sized to
 * 80% of screen width; confirming reaches UnbindConfirmListener, which calls requestUnbind with
 * the adapter's userId and the row's friend id. requestUnbind sends the call through Retrofit's
 * LiveApi and, when the reply code is zero, swaps the button for the paired label, posts
 * MessageEvent(1) on the default EventBus and shows a toast.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.api.LiveApi;
import app.api2.ApiClient;
import com.bumptech.glide.Glide;
import com.sy.westudy.MainApplication;
import com.sy.westudy.R;
import com.sy.westudy.diary.bean.MessageEvent;
import com.sy.westudy.follow.bean.FriendBean;
import com.sy.westudy.widgets.CommonConfirmDialog;

import com.google.gson.internal.LinkedTreeMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FriendsAdapter extends RecyclerView.Adapter<FriendsAdapter.FriendViewHolder> {

    public List<FriendBean> friends;
    public Context context;
    /**
     * Read only by UnbindConfirmListener; the constructor does not set it, so it stays 0 until
     * setUserId is called.
     */
    public long userId;

    public FriendsAdapter(Context context, List<FriendBean> friends) {
        this.context = context;
        this.friends = friends;
    }

    @NonNull
    @Override
    public FriendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_friends, parent, false);
        return new FriendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FriendViewHolder holder, int position) {
        FriendBean friend = friends.get(position);
        Glide.with(context).load(friend.getFriendsUserAvatar()).into(holder.avatarView);
//        有专业则在昵称后显示专业，没有就不显示
        String friendsUserZhuanye = friend.getFriendsUserZhuanye();
        // TextUtils.isEmpty is true for both null and "", so either shows the bare nickname;
        // otherwise nickname A with getFriendsUserZhuanye value B shows A followed by B in
        // full-width parentheses.
        if(TextUtils.isEmpty(friendsUserZhuanye)){
            holder.nameView.setText(friend.getFriendsUserNickName());
        }else{
            holder.nameView.setText(friend.getFriendsUserNickName()+"（"+friendsUserZhuanye+"）");
        }
        holder.occupationView.setText(friend.getFriendsUserZhiye());
        // Both visibilities are reset on each bind because a recycled holder may still show the
        // state left by an earlier successful unbind.
        holder.unbindView.setVisibility(View.VISIBLE);
        holder.pairedLabel.setVisibility(View.GONE);
        holder.unbindView.setOnClickListener(new UnbindClickListener(this, friend, holder));
    }

    /**
     * Static nested class with explicit references instead of an inner class, so it reaches the
     * adapter's context and userId only through its adapter field.
     */
    private static class UnbindClickListener implements View.OnClickListener {
        private final FriendsAdapter adapter;
        private final FriendBean friend;
        private final FriendViewHolder holder;

        UnbindClickListener(FriendsAdapter adapter, FriendBean friend, FriendViewHolder holder) {
            this.adapter = adapter;
            this.friend = friend;
            this.holder = holder;
        }

        @Override
        public void onClick(final View v) {
            showUnbindDialog(v);
        }

        void showUnbindDialog(View v) {
            CommonConfirmDialog dialog = new CommonConfirmDialog(adapter.context);
            dialog.setTitleText("是否要解除结伴？");
            dialog.setConfirmListener(new UnbindConfirmListener(this));
            dialog.show();
            // 弹窗宽度为屏幕宽度的80%
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // The cast requires adapter.context to be an Activity; the width is in pixels, so a
            // 1080 px wide screen gives a dialog width of 864.
            int screenWidth = ((Activity) adapter.context).getWindowManager().getDefaultDisplay().getWidth();
            params.width = (int) (screenWidth * 0.8);
            dialog.getWindow().setAttributes(params);
        }

        private static class UnbindConfirmListener implements CommonConfirmDialog.ConfirmListener {
            private final UnbindClickListener clickListener;

            UnbindConfirmListener(UnbindClickListener clickListener) {
                this.clickListener = clickListener;
            }

            @Override
            public void onConfirmClick() {
                FriendsAdapter adapter = clickListener.adapter;
                // userId is read at confirm time, so a setUserId call made after this row was
                // bound still takes effect.
                adapter.requestUnbind(adapter.userId, clickListener.friend.getFriendsUserId(), clickListener.holder);
            }
        }
    }

    /**
     * 调用接口，解除结伴关系
     */
    public final void requestUnbind(long userId, long pairUserId, FriendViewHolder friendViewHolder) {
        LiveApi liveApi = ApiClient.getInstance().createService(LiveApi.class);
        Call<Object> result = liveApi.unbindFriends(userId, pairUserId);
        result.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                LinkedTreeMap resultMap = (LinkedTreeMap) response.body();
                // Gson stores JSON numbers in an untyped map as Double, so a code of 0 prints as
                // "0.0"; a null body or any other code leads to the retry toast and leaves the row
                // unchanged.
                if (resultMap!=null&&resultMap.get("code").toString().equals("0.0")) {
                    friendViewHolder.unbindView.setVisibility(View.GONE);
                    friendViewHolder.pairedLabel.setVisibility(View.VISIBLE);
                    EventBus.getDefault().post(new MessageEvent(1));
                    Toast.makeText(MainApplication.getInstance(), "解除成功", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(MainApplication.getInstance(), "请刷新重试", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<Object> call, Throwable throwable) {
                // Network or conversion failures end here; the row keeps its unbind button so the
                // user can try again.
                Toast.makeText(MainApplication.getInstance(), "解除失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return friends.size();
    }

    public static class FriendViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatarView;
        public TextView nameView;
        public TextView occupationView;
        public TextView unbindView;
        public TextView pairedLabel;

        public FriendViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.avatar);
            nameView = (TextView) itemView.findViewById(R.id.nameView);
            occupationView = (TextView) itemView.findViewById(R.id.occupationView);
            unbindView = (TextView) itemView.findViewById(R.id.unbindView);
            pairedLabel = (TextView) itemView.findViewById(R.id.pairedLabel);
        }
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
