/*
 * Shows friend applications in a RecyclerView and sends the accept, reject and ignore requests for
 * them. Each bound row gets click listeners that hold this adapter and the row's bean. Those
 * listeners live in separate classes, so they call back through the static accessors here.
 * Requests go out asynchronously through the API client, and on success the callbacks change the
 * same view holder in place rather than rebinding it. The progress dialog and the layout manager
 * are cached in fields shared with those listeners.
 */
package message.adapter;

import app.api.MessageApi;
import app.api2.ApiClient;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sy.westudy.R;
import com.sy.westudy.message.bean.FriendIgnoreResponse;
import com.sy.westudy.message.bean.FriendOPResponse;
import com.sy.westudy.message.bean.MessageApplyFriendBean;
import com.sy.westudy.widgets.JumpToBuyVipDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FriendApplyAdapter extends RecyclerView.Adapter<FriendApplyAdapter.FriendApplyViewHolder> {

    public Context context;
    public List<MessageApplyFriendBean> items;
    /**
     * Created lazily by IgnoreClickListener on first use and reused for later ignores.
     */
    public ProgressDialog progressDialog;
    /**
     * Set when the adapter is attached; IgnoreClickListener reads it to tell which rows are on
     * screen.
     */
    public LinearLayoutManager layoutManager;

    public FriendApplyAdapter(Context context, List<MessageApplyFriendBean> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * These static accessors and forwards each take the adapter as first argument, which lets the
     * listener classes reach its fields and instance methods.
     */
    public static Context getContext(FriendApplyAdapter adapter) {
        return adapter.context;
    }

    public static ProgressDialog getProgressDialog(FriendApplyAdapter adapter) {
        return adapter.progressDialog;
    }

    /**
     * Returns the dialog it stores, so callers can assign it and use it in one expression.
     */
    public static ProgressDialog setProgressDialog(FriendApplyAdapter adapter, ProgressDialog progressDialog) {
        adapter.progressDialog = progressDialog;
        return progressDialog;
    }

    public static void ignoreFriend(FriendApplyAdapter adapter, MessageApplyFriendBean bean) {
        adapter.requestIgnore(bean);
    }

    public static List getItems(FriendApplyAdapter adapter) {
        return adapter.items;
    }

    public static void acceptFriend(FriendApplyAdapter adapter, MessageApplyFriendBean bean, Integer status, FriendApplyViewHolder holder) {
        adapter.acceptFriend(bean, status, holder);
    }

    public static void showVipDialog(FriendApplyAdapter adapter, MessageApplyFriendBean bean, Integer status, FriendApplyViewHolder holder) {
        adapter.showVipDialog(bean, status, holder);
    }

    public static LinearLayoutManager getLayoutManager(FriendApplyAdapter adapter) {
        return adapter.layoutManager;
    }

    @NonNull
    @Override
    public FriendApplyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_friend_apply_list, parent, false);
        return new FriendApplyViewHolder(view);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Only the first attached RecyclerView's layout manager is kept. It must be a
        // LinearLayoutManager, or the cast throws ClassCastException.
        if (layoutManager == null) {
            layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull FriendApplyViewHolder holder, int position) {
        MessageApplyFriendBean bean = items.get(position);
        Glide.with(context).load(bean.getFriendsUserAvatar()).into(holder.avatar);
        // Listeners are recreated on every bind so they capture this row's bean and position; a
        // recycled holder drops the old ones.
        holder.avatar.setOnClickListener(new ProfileClickListener(this, bean));
        holder.nickname.setText(bean.getFriendsUserNickName());
        // Any value other than 0 shows the VIP icon.
        holder.vipIcon.setVisibility(bean.getIsVip() == 0 ? View.GONE : View.VISIBLE);
        holder.major.setText(bean.getFriendsUserZhuanye());

        // Status 0 shows both buttons and 1 shows the agreed label. Null or any other value, such
        // as 2, falls through to the rejected label.
        Integer status = bean.getStatus();
        if (status != null && status == 0) {
            holder.agreeButton.setVisibility(View.VISIBLE);
            holder.rejectButton.setVisibility(View.VISIBLE);
            holder.statusLabel.setVisibility(View.GONE);
            holder.statusContainer.setBackgroundResource(R.drawable.button_yellow_10);

        } else if (status != null && status == 1) { // 已同意
            holder.agreeButton.setVisibility(View.GONE);
            holder.rejectButton.setVisibility(View.GONE);
            holder.statusLabel.setVisibility(View.VISIBLE);
            holder.statusContainer.setBackgroundResource(R.drawable.button_yellow_ignore);
            holder.statusLabel.setText("已同意");

        } else {  // 已拒绝
            holder.agreeButton.setVisibility(View.GONE);
            holder.rejectButton.setVisibility(View.GONE);
            holder.statusLabel.setVisibility(View.VISIBLE);
            holder.statusContainer.setBackgroundResource(R.drawable.button_yellow_ignore);
            holder.statusLabel.setText("已拒绝");

        }

        // The view held as agreeButton removes the row through IgnoreClickListener, and the one
        // held as rejectButton sends status 1 through AcceptClickListener.
        holder.agreeButton.setOnClickListener(new IgnoreClickListener(this, position, bean));
        holder.rejectButton.setOnClickListener(new AcceptClickListener(this, bean, holder));
    }

    /**
     * Sends status for the pair of user ids taken from bean. Callers here pass 1 from
     * AcceptClickListener and 2 from the VIP dialog's cancel. The callbacks update the holder
     * passed in directly instead of rebinding.
     */
    public final void acceptFriend(MessageApplyFriendBean bean, Integer status,FriendApplyViewHolder holder) {
        ApiClient.getInstance().createService(MessageApi.class).bindFriends(bean.getUserId(), bean.getFriendsUserId(), status).enqueue(new Callback<FriendOPResponse>() {
            @Override
            public void onResponse(Call<FriendOPResponse> call, Response<FriendOPResponse> response) {
                FriendOPResponse data = response.body();
                if (data != null) {
                    // Code 0 updates the row for status 1 or 2 only. Code 12017 opens the VIP
                    // dialog, and any other code leaves the row unchanged and shows nothing.
                    if (data.getCode() == 0) {
                        if (status == 1) {
                            holder.agreeButton.setVisibility(View.GONE);
                            holder.rejectButton.setVisibility(View.GONE);
                            holder.statusLabel.setVisibility(View.VISIBLE);
                            holder.statusLabel.setText("已同意");
                            holder.statusContainer.setBackgroundResource(R.drawable.button_yellow_ignore);
                        } else if (status == 2) {
                            holder.agreeButton.setVisibility(View.GONE);
                            holder.rejectButton.setVisibility(View.GONE);
                            holder.statusLabel.setVisibility(View.VISIBLE);
                            holder.statusLabel.setText("已拒绝");
                            holder.statusContainer.setBackgroundResource(R.drawable.button_yellow_ignore);
                        }

                    } else if (data.getCode() == 12017) {
                        // Passes the same bean, status and holder on, so a cancel in the dialog
                        // can retry with status 2.
                        showVipDialog(bean, status,holder);
                    }
                } else {
                    // A null body, which Retrofit gives for a non-2xx HTTP response, is reported
                    // the same way as a network failure.
                    Toast.makeText(context, "操作失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<FriendOPResponse> call, Throwable t) {
                Toast.makeText(context, "操作失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Requires context to be a FragmentActivity, since the dialog is shown through its support
     * fragment manager. Buying only logs the AGREE_VIP analytics event. Cancelling calls
     * acceptFriend with status 2, which shows the rejected label on success.
     */
    public final void showVipDialog(MessageApplyFriendBean bean, Integer status, FriendApplyViewHolder holder) {
        JumpToBuyVipDialog dialog = new JumpToBuyVipDialog();
        dialog.setTitle("同意结伴");
        dialog.setMessage("道友数量已达上限，购买VIP会员即可不限制道友数量接受申请。");
        dialog.setConfirmText("拒绝邀请");
        dialog.setListener(new JumpToBuyVipDialog.BuyVipListener() {
            @Override
            public void onBuy() {
                MobclickAgent.onEvent(context, "AGREE_VIP");
            }

            @Override
            public void onCancel() {
                acceptFriend(bean, 2, holder);
            }
        });
        dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "JumpToBuyVipDialog");
    }

    /**
     * Success changes nothing here, since IgnoreClickListener has already removed the row. Only a
     * nonzero code, a null body or a failure shows the error toast.
     */
    public final void requestIgnore(MessageApplyFriendBean bean) {
        ApiClient.getInstance().createService(MessageApi.class).ignoreFriend(bean.getUserId(), bean.getFriendsUserId()).enqueue(new Callback<FriendIgnoreResponse>() {
            @Override
            public void onResponse(Call<FriendIgnoreResponse> call, Response<FriendIgnoreResponse> response) {
                FriendIgnoreResponse data = response.body();
                if (data != null) {
                    if (data.getCode() != 0) {
                        Toast.makeText(context, "操作失败", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(context, "操作失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<FriendIgnoreResponse> call, Throwable t) {
                Toast.makeText(context, "操作失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // items is shared with IgnoreClickListener, which removes from it directly, so the count
        // follows those removals.
        return items.size();
    }

    /**
     * Looks up the row's views once per inflated item, so binding avoids repeated findViewById
     * calls.
     */
    public class FriendApplyViewHolder extends RecyclerView.ViewHolder {
        public TextView statusContainer;
        public ImageView avatar;
        public TextView nickname;
        public ImageView vipIcon;
        public TextView major;
        public TextView agreeButton;
        public TextView rejectButton;
        public TextView statusLabel;

        public FriendApplyViewHolder(@NonNull View itemView) {
            super(itemView);
            statusContainer = itemView.findViewById(R.id.status_container);
            avatar = itemView.findViewById(R.id.avatar);
            nickname = itemView.findViewById(R.id.nickname);
            vipIcon = itemView.findViewById(R.id.vip_icon);
            major = itemView.findViewById(R.id.major);
            agreeButton = itemView.findViewById(R.id.agree);
            rejectButton = itemView.findViewById(R.id.reject);
            statusLabel = itemView.findViewById(R.id.status_label);

        }
    }

}
