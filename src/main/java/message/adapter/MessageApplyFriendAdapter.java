/*
 * Shows the list of friend requests, one row per MessageApplyFriendBean, and drives accept, reject
 * and delete. Each bind sets the row's text and avatar from the bean and attaches four listeners.
 * The listeners for profile, delete, agree and reject reach back into this class through its
 * static accessors and call forwarders. operateFriend and ignoreFriend queue network calls, and
 * their callbacks update the bound holder directly or show a failure toast. The status codes are 0
 * for pending, 1 for accepted and other values for rejected. The layout manager captured on attach
 * and the lazily made progress dialog are state shared with the delete listener.
 */
package message.adapter;

import app.api.MessageApi;
import app.api2.ApiClient;
import app.api2.DateUtils2;
import app.api2.DensityUtil;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.media.R;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.sy.westudy.message.bean.FriendIgnoreResponse;
import com.sy.westudy.message.bean.FriendOPResponse;
import com.sy.westudy.message.bean.MessageApplyFriendBean;
import com.sy.westudy.widgets.JumpToBuyVipDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 申请结伴
 */
public class MessageApplyFriendAdapter extends RecyclerView.Adapter<MessageApplyFriendAdapter.ApplyFriendViewHolder> {

    /**
     * Used for inflation, image loading, toasts and dialogs; showVipDialog casts it to
     * FragmentActivity, so a context of any other kind fails there with ClassCastException.
     */
    public Context context;
    /**
     * Null until onAttachedToRecyclerView runs; RemoveItemClickListener reads it for the visible
     * range, so the adapter must be attached before a delete tap.
     */
    public LinearLayoutManager layoutManager;
    /**
     * Made on the first delete by RemoveItemClickListener through setProgressDialog and reused by
     * later deletes.
     */
    public ProgressDialog progressDialog;
    /**
     * Kept by reference, so removals made through getApplyList change the caller's list and
     * getItemCount at once.
     */
    public List<MessageApplyFriendBean> applyList;

    public MessageApplyFriendAdapter(Context context, List<MessageApplyFriendBean> applyList) {
        this.context = context;
        this.applyList = applyList;
    }

    /**
     * These static accessors and call forwarders give the listener classes in this package one
     * route to the adapter's fields and methods.
     */
    public static Context getContext(MessageApplyFriendAdapter adapter) {
        return adapter.context;
    }

    public static LinearLayoutManager getLayoutManager(MessageApplyFriendAdapter adapter) {
        return adapter.layoutManager;
    }

    public static ProgressDialog getProgressDialog(MessageApplyFriendAdapter adapter) {
        return adapter.progressDialog;
    }

    public static ProgressDialog setProgressDialog(MessageApplyFriendAdapter adapter, ProgressDialog progressDialog) {
        adapter.progressDialog = progressDialog;
        // Returns the stored dialog so a caller can assign and use it in one expression.
        return progressDialog;
    }

    public static void callIgnoreFriend(MessageApplyFriendAdapter adapter, MessageApplyFriendBean applyFriendBean) {
        adapter.ignoreFriend(applyFriendBean);
    }

    public static List getApplyList(MessageApplyFriendAdapter adapter) {
        return adapter.applyList;
    }

    public static void callOperateFriend(MessageApplyFriendAdapter adapter, MessageApplyFriendBean applyFriendBean, Integer status, ApplyFriendViewHolder holder) {
        adapter.operateFriend(applyFriendBean, status, holder);
    }

    public static void callShowVipDialog(MessageApplyFriendAdapter adapter, MessageApplyFriendBean applyFriendBean, Integer status, ApplyFriendViewHolder holder) {
        adapter.showVipDialog(applyFriendBean, status, holder);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Only the first manager seen is kept; the cast requires a LinearLayoutManager, otherwise
        // attaching throws ClassCastException.
        if (layoutManager == null) {
            layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        }
    }

    @Override
    public int getItemCount() {
        return applyList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ApplyFriendViewHolder holder, int position) {

        // Listeners are made anew on every bind and capture this row's bean; the delete listener
        // also captures this bind's position.
        MessageApplyFriendBean applyFriendBean = applyList.get(position);

        //Glide 圆角特殊处理
        BitmapTransformation bitmapTransformation = new CenterCrop();
        // CenterCrop runs before RoundedCorners, so the corners are cut from the cropped image;
        // the radius is 6 dp turned into pixels for the device.
        BitmapTransformation bitmapTransformation2 = new RoundedCorners(DensityUtil.dpToPx(context, 6.0F));
        RequestOptions options = new RequestOptions().transform(bitmapTransformation, bitmapTransformation2);
        //加载头像
        Glide.with(context).load(applyFriendBean.getFriendsUserAvatar()).apply(options).into(holder.avatarView);

        //设置点击跳转详情
        holder.avatarView.setOnClickListener(new ApplyProfileClickListener(MessageApplyFriendAdapter.this,applyFriendBean));

        //设置昵称
        holder.nicknameView.setText(applyFriendBean.getFriendsUserNickName());

        Integer sex = applyFriendBean.getFriendsUserSex();

        //设置年龄
        holder.ageView.setText(String.valueOf(applyFriendBean.getFriendsUserAge()));
        //设置职业
        holder.jobView.setText(applyFriendBean.getFriendsUserZhiye());
        //设置时间
        holder.timeView.setText(DateUtils2.formatSmartDate(applyFriendBean.getCreateTime()));
        //设置专业
        holder.majorView.setText(applyFriendBean.getFriendsUserZhuanye());

        //邀请内容
        String inviteContent = applyFriendBean.getInviteContent();
        // TextUtils.isEmpty treats null and "" alike, so both hide the invite line rather than
        // showing an empty one.
        if(TextUtils.isEmpty(inviteContent)){
            holder.inviteContentView.setVisibility(View.GONE);
        }else{
            holder.inviteContentView.setText(inviteContent);
            holder.inviteContentView.setVisibility(View.VISIBLE);
        }

        /* 申请状态展示（0：待处理； 1：结伴成功； 2：结伴失败 ） */
        if (applyFriendBean.getStatus() == 0) {
            // Status 0 shows only the two buttons; status 1 has its own branch, and any other
            // value, not just 2, falls to the rejected branch.
            holder.rejectButton.setVisibility(View.VISIBLE);
            holder.agreeButton.setVisibility(View.VISIBLE);
            holder.resultView.setVisibility(View.GONE);
        } else if (applyFriendBean.getStatus() == 1) {
            holder.rejectButton.setVisibility(View.GONE);
            holder.agreeButton.setVisibility(View.GONE);
            holder.resultView.setVisibility(View.VISIBLE);
            // Direction 0 means the current user answered the other user's request; any other
            // value means the other user answered.
            if(applyFriendBean.getDirection() == 0){ //我同意了TA 的申请
                holder.resultView.setText("你同意了TA的结伴邀请");
            }else{
                holder.resultView.setText("TA同意了你的结伴邀请");
            }
        } else {//申请失败
            holder.rejectButton.setVisibility(View.GONE);
            holder.agreeButton.setVisibility(View.GONE);
            holder.resultView.setVisibility(View.VISIBLE);
            if(applyFriendBean.getDirection() == 0){ //我拒绝了TA 的申请
                holder.resultView.setText("你拒绝了TA的结伴邀请");
            }else{
                holder.resultView.setText("TA拒绝了你的结伴邀请");
            }

        }

        //删除记录
        holder.deleteView.setOnClickListener(new RemoveItemClickListener(MessageApplyFriendAdapter.this,position,applyFriendBean));

        //点击了同意
        holder.agreeButton.setOnClickListener(new AgreeFriendClickListener(MessageApplyFriendAdapter.this,applyFriendBean,holder));

        //点击了拒绝
        holder.rejectButton.setOnClickListener(new RejectFriendClickListener(MessageApplyFriendAdapter.this,applyFriendBean,holder));
    }

    @NonNull
    @Override
    public ApplyFriendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView adds the row itself, while parent still supplies
        // the layout params.
        View view = LayoutInflater.from(context).inflate(com.sy.westudy.R.layout.item_message_apply_friend, parent, false);
        return new ApplyFriendViewHolder(view);
    }


    /**
     * Queues the ignore request for the pair getUserId and getFriendsUserId. The callback only
     * reports failure: a null body, a non-zero code or a network failure each shows the same long
     * toast, and success does nothing. The delete listener removes the row locally right after
     * calling this.
     */
    public final void ignoreFriend(MessageApplyFriendBean applyFriendBean) {
        ApiClient.getInstance().createService(MessageApi.class).ignoreFriend(applyFriendBean.getUserId(),applyFriendBean.getFriendsUserId())
                .enqueue(new Callback<FriendIgnoreResponse>() {
                    @Override
                    public void onResponse(Call<FriendIgnoreResponse> call, Response<FriendIgnoreResponse> response) {
                        FriendIgnoreResponse friendIgnoreResponse = response.body();
                        if (friendIgnoreResponse != null) {
                            if (friendIgnoreResponse.getCode() != 0) {//非0都是失败
                                Toast.makeText(getContext(MessageApplyFriendAdapter.this), "操作失败", Toast.LENGTH_LONG).show();
                            }
                        }else{
                            Toast.makeText(getContext(MessageApplyFriendAdapter.this), "操作失败", Toast.LENGTH_LONG).show();
                        }
                    }
                    @Override
                    public void onFailure(Call<FriendIgnoreResponse> call, Throwable t) {
                        Toast.makeText(getContext(MessageApplyFriendAdapter.this), "操作失败", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Queues the agree (status 1) or reject (status 2) request for the pair. On code 0, it
     * switches the holder passed in to its result text without a rebind. The holder is the one
     * bound when the tap happened.
     */
    public final void operateFriend(MessageApplyFriendBean applyFriendBean, Integer status,final ApplyFriendViewHolder holder) {

        ApiClient.getInstance().createService(MessageApi.class).bindFriends(applyFriendBean.getUserId(),applyFriendBean.getFriendsUserId(),status)
                .enqueue(new Callback<FriendOPResponse>() {
                    @Override
                    public void onResponse(Call<FriendOPResponse> call, Response<FriendOPResponse> response) {
                        FriendOPResponse friendOPResponse = response.body();
                        if (friendOPResponse != null) {
                            if (friendOPResponse.getCode() == 0) {
                                //处理成功，展示处理结果
                                if(status == 1){
                                    holder.rejectButton.setVisibility(View.GONE);
                                    holder.agreeButton.setVisibility(View.GONE);
                                    holder.resultView.setVisibility(View.VISIBLE);
                                    holder.resultView.setText("你同意了TA的结伴邀请");
                                }else if(status == 2){
                                    holder.rejectButton.setVisibility(View.GONE);
                                    holder.agreeButton.setVisibility(View.GONE);
                                    holder.resultView.setVisibility(View.VISIBLE);
                                    holder.resultView.setText("你拒绝了TA的结伴邀请");
                                }
                            } else {//非0都是失败
                                // Code 12017 leads to the VIP dialog with the same bean, status
                                // and holder; any other non-zero code leaves the row unchanged
                                // with no message.
                                if(friendOPResponse.getCode() == 12017){
                                    //提示去开通vip
                                    showVipDialog(applyFriendBean,status,holder);
                                }
                            }
                        }
                        else{
                            // Retrofit gives a null body for a non-2xx reply, so that case shows
                            // the failure toast here.
                            Toast.makeText(getContext(MessageApplyFriendAdapter.this), "操作失败", Toast.LENGTH_LONG).show();
                        }

                    }
                    @Override
                    public void onFailure(Call<FriendOPResponse> call, Throwable t) {
                        Toast.makeText(getContext(MessageApplyFriendAdapter.this), "操作失败", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Shows the dialog that offers buying VIP or rejecting. onCancel resends the request as status
     * 2 through operateFriend, whose success branch shows the rejected text. onBuy only logs an
     * analytics event and sends no request.
     */
    public final void showVipDialog(MessageApplyFriendBean applyFriendBean, Integer status,final ApplyFriendViewHolder holder) {
        JumpToBuyVipDialog jumpToBuyVipDialog = new JumpToBuyVipDialog();
        jumpToBuyVipDialog.setTitle("同意结伴");
        jumpToBuyVipDialog.setMessage("道友数量已达上限，购买VIP会员即可不限制道友数量接受申请。");
        jumpToBuyVipDialog.setConfirmText("拒绝邀请");
        jumpToBuyVipDialog.setListener(new JumpToBuyVipDialog.BuyVipListener() {
            @Override
            public void onBuy() {
                MobclickAgent.onEvent(getContext(MessageApplyFriendAdapter.this), "AGREE_VIP");
            }

            @Override
            public void onCancel() {
                operateFriend(applyFriendBean, 2,holder);//当前不能同意
            }
        });
        // The cast requires the adapter's context to be a FragmentActivity; the tag names this
        // dialog in its fragment manager.
        jumpToBuyVipDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "JumpToBuyVipDialog");
    }

    /**
     * An inner class, so each holder keeps a reference to its adapter; the views are looked up
     * once here and reused on every bind.
     */
    public class ApplyFriendViewHolder extends RecyclerView.ViewHolder {

        public ImageView avatarView;
        public TextView nicknameView;
        public ImageView removeIconView;
        public TextView ageView;
        public ImageView sexIconView;
        public TextView sexView;
        public ImageView statusIconView;
        public TextView jobView;
        public TextView timeView;
        public TextView majorView;
        public TextView inviteContentView;
        public TextView deleteView;
        public TextView rejectButton;
        public TextView agreeButton;
        public TextView resultView;

        public ApplyFriendViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(com.sy.westudy.R.id.avatar);
            nicknameView = itemView.findViewById(com.sy.westudy.R.id.name);
            removeIconView = itemView.findViewById(com.sy.westudy.R.id.age_icon);
            ageView = itemView.findViewById(com.sy.westudy.R.id.age);
            sexIconView = itemView.findViewById(com.sy.westudy.R.id.sex_icon);
            sexView = itemView.findViewById(com.sy.westudy.R.id.sex);
            statusIconView = itemView.findViewById(com.sy.westudy.R.id.identity_icon);
            jobView = itemView.findViewById(com.sy.westudy.R.id.identity);
            // The time id resolves through the imported androidx.media.R, while the other ids name
            // the app's own R in full.
            timeView = itemView.findViewById(R.id.time);
            majorView = itemView.findViewById(com.sy.westudy.R.id.target);
            inviteContentView = itemView.findViewById(com.sy.westudy.R.id.invite_content);
            deleteView = itemView.findViewById(com.sy.westudy.R.id.btn_ignore);
            rejectButton = itemView.findViewById(com.sy.westudy.R.id.btn_reject);
            agreeButton = itemView.findViewById(com.sy.westudy.R.id.btn_agree);
            resultView = itemView.findViewById(com.sy.westudy.R.id.result);
        }
    }

}
