/*
 * Shows a list of BlackBean users in a RecyclerView, each row with an avatar, a name, an identity
 * and two toggle buttons of which only one is visible at a time. onBindViewHolder picks the
 * visible button from the bean's black state and attaches two click listeners that call back into
 * unblockUser or blockUser. Those methods send a Retrofit request for the account in userId, which
 * setUserId has to set before any click. On success they update both the bean's state and the
 * holder's buttons, so the row changes without a reload.
 */
package adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sy.westudy.MainApplication;
import com.sy.westudy.R;
import com.sy.westudy.user.bean.BlackBean;
import com.sy.westudy.user.bean.LoginResponse;

import java.util.List;

import app.api.WestudyApi;
import app.api2.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BlackAdapter extends RecyclerView.Adapter<BlackAdapter.BlackViewHolder> {

    public Context context;
    public List<BlackBean> blackList;
    /**
     * Account whose list both requests change; it stays 0 until setUserId is called.
     */
    public long userId;

    public BlackAdapter(Context context, List<BlackBean> blackList) {
        this.context = context;
        this.blackList = blackList;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    public int getItemCount() {
        return blackList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull BlackViewHolder holder, int position) {
        BlackBean blackBean = blackList.get(position);
        Glide.with(context).load(blackBean.getAvatarUrl()).into(holder.avatar);
        // With a null or empty target only the name shows. Otherwise the target follows in
        // full-width brackets, so name N with target T shows as N（T）.
        String target = blackBean.getCurrentLearnTargetName();
        if (TextUtils.isEmpty(target)) {
            holder.nameView.setText(blackBean.getName());
        } else {
            holder.nameView.setText(blackBean.getName() + "（" + target + "）");
        }
        holder.identityView.setText(blackBean.getIdentityName());
        // State 0 shows only the unblock button and any other value shows only the block button.
        // Both branches set both buttons because a recycled holder keeps the visibility from its
        // previous row.
        if (blackBean.getBlackState() == 0) {
            holder.unblockButton.setVisibility(View.VISIBLE);
            holder.blockButton.setVisibility(View.GONE);
        } else {
            holder.unblockButton.setVisibility(View.GONE);
            holder.blockButton.setVisibility(View.VISIBLE);
        }
        // The unblock button's BlockClickListener ends in unblockUser, and the block button's
        // UnblockClickListener ends in blockUser. A new pair is made on every bind, so each
        // listener captures this row's bean and holder.
        holder.unblockButton.setOnClickListener(new BlockClickListener(this, blackBean, holder));
        holder.blockButton.setOnClickListener(new UnblockClickListener(this, blackBean, holder));
    }

    @NonNull
    @Override
    public BlackAdapter.BlackViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_black_list, parent, false);
        return new BlackAdapter.BlackViewHolder(view);
    }

    /**
     * Removes the bean's user from userId's list. Success needs a body with code 0. Retrofit gives
     * a null body for non-2xx replies, which ends in the failure toast.
     */
    public final void unblockUser(BlackBean blackBean, BlackViewHolder holder) {
        ApiClient.getInstance().createService(WestudyApi.class).cancelBlacklist(userId, blackBean.getId()).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                Toast.makeText(MainApplication.getInstance(), "解除失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                LoginResponse loginResponse = response.body();
                if (loginResponse != null && loginResponse.getCode() == 0) {
                    // The bean keeps the new state too, so a later rebind shows the same buttons.
                    blackBean.setBlackState(1);
                    // The buttons are switched directly on the holder that was clicked rather than
                    // through a rebind.
                    holder.unblockButton.setVisibility(View.GONE);
                    holder.blockButton.setVisibility(View.VISIBLE);
                    Toast.makeText(MainApplication.getInstance(), "解除成功", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(MainApplication.getInstance(), "解除失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Adds the bean's user to userId's list, with the same success rule as unblockUser. On success
     * the bean's black state becomes 0 and the unblock button becomes visible.
     */
    public final void blockUser(BlackBean blackBean, BlackViewHolder holder) {
        ApiClient.getInstance().createService(WestudyApi.class).joinBlacklist(userId, blackBean.getId()).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                // Network or conversion failures land here. Replies that are not successes reach
                // the matching else branch and show the same toast.
                Toast.makeText(MainApplication.getInstance(), "拉黑失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                LoginResponse loginResponse = response.body();
                if (loginResponse != null && loginResponse.getCode() == 0) {
                    blackBean.setBlackState(0);
                    holder.unblockButton.setVisibility(View.VISIBLE);
                    holder.blockButton.setVisibility(View.GONE);
                    Toast.makeText(MainApplication.getInstance(), "拉黑成功", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(MainApplication.getInstance(), "拉黑失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Holds the row's views, looked up once when item_black_list is inflated. It is an inner
     * class, so each holder is tied to the adapter instance that created it.
     */
    public class BlackViewHolder extends RecyclerView.ViewHolder {

        public ImageView avatar;
        public TextView nameView;
        public TextView identityView;

        public TextView blockButton;
        public TextView unblockButton;

        public BlackViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.image);
            nameView = itemView.findViewById(R.id.name);
            identityView = itemView.findViewById(R.id.identity);

            // These two views come from the btn_add_black and btn_unblock ids, and
            // onBindViewHolder keeps exactly one of them visible.
            blockButton = itemView.findViewById(R.id.btn_add_black);
            unblockButton = itemView.findViewById(R.id.btn_unblock);
        }

    }
}
