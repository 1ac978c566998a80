/*
 * Renders a list of HomeItemBean entries as user cards built from one layout. Each card shows the
 * user's basic details, then, depending on the item's data type, a study panel with follow and
 * friend buttons (type 1), a group check-in panel (type 2) or a voice-room panel (type 3). Follow,
 * unfollow and friend taps log an analytics event and go through the static start helpers to
 * followUser, unfollowUser or sendFriendRequest, which enqueue Retrofit calls. On success, those
 * calls update the bean and call notifyItemChanged, so the next bind redraws the button from the
 * bean. The signed-in user id is read from shared preferences when the adapter is attached, and it
 * is used as the sender id for every request.
 */
package adapters;

import app.api.LiveApi;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.api2.ApiClient;
import app.api2.DensityUtil;
import com.sy.westudy.widgets.OnViewClickListener;

import com.bumptech.glide.Glide;
import com.sy.westudy.MainApplication;
import com.sy.westudy.R;
import com.sy.westudy.group.activity.DakaGroupGuestActivity;
import com.sy.westudy.group.activity.DiscussGroupGuestActivity;
import com.sy.westudy.live.bean.LiveResponse;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;
import com.sy.westudy.user.bean.HomeItemBean;
import com.sy.westudy.utils.SharedPreUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeUserAdapter extends RecyclerView.Adapter<HomeUserAdapter.HomeUserViewHolder> {

    /**
     * The list is held by reference: getItemCount and onBindViewHolder read it directly, so
     * callers that change it must notify the adapter.
     */
    public List<HomeItemBean> homeItems;
    public Activity activity;
    /**
     * This stays 0 until onAttachedToRecyclerView runs, and becomes -1 if the preference key is
     * absent; follow, unfollow and friend requests send whatever value it holds at click time.
     */
    public long currentUserId;

    // 构造函数
    public HomeUserAdapter(List<HomeItemBean> homeItems, Activity activity) {
        this.homeItems = homeItems;
        this.activity = activity;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // This is read once per attach, so a change of stored user while attached is not picked up
        // until the adapter is attached again.
        currentUserId = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", -1L);
    }

    @Override
    public int getItemCount() {
        // The size is read live from the held list; an empty list shows no cards.
        return homeItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The data type doubles as the view type, and every type inflates the same layout. Its
        // effect is that RecyclerView recycles holders only among items of the same type.
        return homeItems.get(position).getDataType();
    }

    @NonNull
    @Override
    public HomeUserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the inflated row to the parent itself;
        // passing the parent still lets the layout params of the root resolve.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_home_user, parent, false);
        return new HomeUserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeUserViewHolder holder, int position) {
        // The bean is captured by the listeners below, and the follow and friend callbacks later
        // mutate this same object.
        HomeItemBean currentItem = homeItems.get(position);

        // 设置基础用户信息
        holder.getNameView().setText(currentItem.getUserName());
        holder.getTargetNameView().setText(currentItem.getTargetName());
        // A null sex and a sex of 0 both show the unset icon; any other value shows the set icon.
        if (currentItem.getSex() != null && currentItem.getSex() != 0) {
            holder.getSexIcon().setImageResource(R.mipmap.icon_sex_set);
        } else {
            holder.getSexIcon().setImageResource(R.mipmap.icon_sex_unset);
        }

        // A null age is shown as "0" rather than left empty, so a recycled holder never keeps the
        // previous user's age.
        if (currentItem.getAge() != null) {
            holder.getAgeView().setText(String.valueOf(currentItem.getAge()));
        } else {
            holder.getAgeView().setText(String.valueOf(0));
        }

        // The label set here is what the click handlers compare against to choose an action, so
        // the label and the bean flag must be kept in step.
        if (currentItem.isFriendRequestStatus()) {
            holder.getFriendButton().setText("已发送");
            holder.getFriendButton().setBackgroundResource(R.drawable.button_disable_bg_shape);
        } else {
            holder.getFriendButton().setText("加道友");
            holder.getFriendButton().setBackgroundResource(R.drawable.apply_mic_agree_bg_shape);
        }

        if (currentItem.isFollow()) {
            holder.getFollowButton().setText("已关注");
            holder.getFollowButton().setBackgroundResource(R.drawable.button_disable_bg_shape);
        } else {
            holder.getFollowButton().setText("加关注");
            holder.getFollowButton().setBackgroundResource(R.drawable.apply_mic_agree_bg_shape);
        }

        holder.getIdentityView().setText(currentItem.getIdentity());
        // The radius is 10 dp converted to pixels for the current display. CenterCrop is applied
        // first, so the corners are rounded on the already-cropped image.
        com.bumptech.glide.load.resource.bitmap.RoundedCorners roundedCornersTransform = new com.bumptech.glide.load.resource.bitmap.RoundedCorners(DensityUtil.dpToPx(activity, 10.0F));
        com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions().transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), roundedCornersTransform);
        Glide.with(activity)
                .load(currentItem.getAvatarUrl())
                .apply(requestOptions)
                .into(holder.getAvatarView());

        // Every card, whatever its type, opens the profile screen of its user, passing the id as
        // the "userId" extra.
        holder.itemView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // The analytics event is sent before the profile screen starts, so it is counted
                // even if the launch fails.
                MobclickAgent.onEvent(getActivity(HomeUserAdapter.this), "TAB_CIR_MAIN_USR_HOME");
                Intent intent = new Intent(getActivity(HomeUserAdapter.this), PersonalInfoActivityKotlin.class);
                intent.putExtra("userId", currentItem.getUserId());
                getActivity(HomeUserAdapter.this).startActivity(intent);
            }
        });

        // 根据dataType设置不同的布局和内容
        switch (currentItem.getDataType()) {
            case 1:
                holder.getRoomIconView().setVisibility(View.GONE);
                holder.getStudyPanel().setVisibility(View.VISIBLE);
                holder.getGroupPanel().setVisibility(View.GONE);
                //学习
                holder.getDescriptionView().setText("我已经学习了" + currentItem.getStudyHours() + "个小时，快来和我一起学习");
                holder.getFollowButton().setOnClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        MobclickAgent.onEvent(getActivity(HomeUserAdapter.this), "TAB_CIR_MAIN_FOLLOW");
                        // The choice between follow and unfollow comes from the button's current
                        // label, not from the bean. For example, "加关注" leads to startFollow, and
                        // any other label, such as "已关注", leads to startUnfollow.
                        if ("加关注".equals(holder.getFollowButton().getText())) {
                            // The position passed is the one from this bind, and the request
                            // callback calls notifyItemChanged on that index.
                            startFollow(HomeUserAdapter.this, getCurrentUserId(HomeUserAdapter.this), currentItem.getUserId(), holder, currentItem, position);
                        } else {
                            startUnfollow(HomeUserAdapter.this, getCurrentUserId(HomeUserAdapter.this), currentItem.getUserId(), holder, currentItem, position);
                        }
                    }
                });

                holder.getFriendButton().setOnClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        MobclickAgent.onEvent(getActivity(HomeUserAdapter.this), "TAB_CIR_MAIN_ADD");
                        // A request is sent only while the label reads "加道友". Once the bean is
                        // marked as sent and the row rebinds, later taps only log the event.
                        if ("加道友".equals(holder.getFriendButton().getText())) {
                            startFriendRequest(HomeUserAdapter.this, getCurrentUserId(HomeUserAdapter.this), currentItem.getUserId(), holder, currentItem, position);
                        }
                    }
                });


                break;
            case 2:
                holder.getRoomIconView().setVisibility(View.GONE);
                holder.getStudyPanel().setVisibility(View.GONE);
                holder.getGroupPanel().setVisibility(View.VISIBLE);

                //组团打卡
                holder.getDescriptionView().setText("我正在" + currentItem.getRoomName() + "组团打卡，快来加入我们");
                // The count is concatenated as stored, so a null value would print as "null".
                holder.getPeopleCountView().setText(currentItem.getPepleNumbers() + "人正在组团打卡");
                holder.getJoinButton().setText("进群学习");
                holder.getJoinButton().setOnClickListener(new OnViewClickListener() {
                    @Override
                    public void onViewClick(View v) {
                        MobclickAgent.onEvent(getActivity(HomeUserAdapter.this), "TAB_CIR_MAIN_GROUP");
                        // Group type 1 opens DiscussGroupGuestActivity and type 2 opens
                        // DakaGroupGuestActivity, both given the "groupId" extra. Any other type
                        // only logs the event.
                        if (currentItem.getGroupType() == 1) {
                            Intent intent = new Intent(getActivity(HomeUserAdapter.this), DiscussGroupGuestActivity.class);
                            intent.putExtra("groupId", currentItem.getGroupId());
                            getActivity(HomeUserAdapter.this).startActivity(intent);
                        } else if (currentItem.getGroupType() == 2) {
                            Intent intent = new Intent(getActivity(HomeUserAdapter.this), DakaGroupGuestActivity.class);
                            intent.putExtra("groupId", currentItem.getGroupId());
                            getActivity(HomeUserAdapter.this).startActivity(intent);
                        }
                    }
                });
                break;
            case 3:
                // Only this case shows the room icon; cases 1 and 2 hide it, so a reused holder
                // does not keep the wave image.
                holder.getRoomIconView().setVisibility(View.VISIBLE);
                //连麦
                // 设置房间图标
                Glide.with(activity).load(R.mipmap.icon_voice_wave).into(holder.getRoomIconView());
                // 隐藏学习面板
                holder.getStudyPanel().setVisibility(View.GONE);

                // 显示连麦面板
                holder.getGroupPanel().setVisibility(View.VISIBLE);

                // 设置描述
                holder.getDescriptionView().setText("我正在连麦学习，快来加入和我一起学");

                // 设置人数
                holder.getPeopleCountView().setText(currentItem.getPepleNumbers() + "人正在房间连麦学习...");

                // 设置加入房间按钮
                holder.getJoinButton().setText("加入房间");
                // The join tap is handled by a separate listener class holding the adapter and
                // item, so the click runs through the around-click advice in AspectRuntime before
                // the room is joined.
                holder.getJoinButton().setOnClickListener(
                        new JoinRoomClickListener(this, currentItem)
                );
                break;
        }
    }

    /**
     * Looks up every child view once, when the holder is created, so each bind reuses these
     * references instead of calling findViewById again.
     */
    public class HomeUserViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView targetNameView;
        public ImageView sexIcon;
        public TextView ageView;
        public TextView identityView;
        public ImageView avatarView;
        public ImageView roomIconView;
        public TextView descriptionView;
        public TextView peopleCountView;
        public View groupPanel;
        public TextView joinButton;
        public View studyPanel;
        public TextView followButton;
        public TextView friendButton;

        // 获取各种View的方法
        public TextView getNameView() {
            return nameView;
        }

        public TextView getTargetNameView() {
            return targetNameView;
        }


        public View getStudyPanel() {
            return studyPanel;
        }

        public View getGroupPanel() {
            return groupPanel;
        }

        public TextView getDescriptionView() {
            return descriptionView;
        }

        public TextView getPeopleCountView() {
            return peopleCountView;
        }

        public TextView getJoinButton() {
            return joinButton;
        }

        public HomeUserViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.nameTextView);
            targetNameView = itemView.findViewById(R.id.targetNameTextView);
            sexIcon = itemView.findViewById(R.id.sexImageView);
            ageView = itemView.findViewById(R.id.ageTextView);
            identityView = itemView.findViewById(R.id.identityTextView);
            avatarView = itemView.findViewById(R.id.avatarImageView);
            roomIconView = itemView.findViewById(R.id.roomImageView);
            descriptionView = itemView.findViewById(R.id.description_text);
            peopleCountView = itemView.findViewById(R.id.people_count_text);
            groupPanel = itemView.findViewById(R.id.group_study_panel);
            joinButton = itemView.findViewById(R.id.join_button);
            studyPanel = itemView.findViewById(R.id.study_panel);
            followButton = itemView.findViewById(R.id.follow_button);
            friendButton = itemView.findViewById(R.id.friend_button);
        }

        public ImageView getSexIcon() {
            return sexIcon;
        }

        public TextView getAgeView() {
            return ageView;
        }

        public TextView getFriendButton() {
            return friendButton;
        }

        public TextView getFollowButton() {
            return followButton;
        }

        public TextView getIdentityView() {
            return identityView;
        }

        public ImageView getAvatarView() {
            return avatarView;
        }

        public ImageView getRoomIconView() {
            return roomIconView;
        }
    }

    /**
     * Enqueues the follow request asynchronously. With Retrofit on Android the callbacks arrive on
     * the main thread, which is why the toasts and notifyItemChanged can run directly inside them.
     */
    public final void followUser(long fromId, long userId, HomeUserViewHolder holder, HomeItemBean currentItem, int position) {
        LiveApi liveApi = ApiClient.getInstance().createService(LiveApi.class);
        Call<LiveResponse> call = liveApi.followUser(fromId, userId);
        call.enqueue(new Callback<LiveResponse>() {
            @Override
            public void onFailure(Call<LiveResponse> call, Throwable t) {
                // 网络请求失败
                Toast.makeText(getActivity(HomeUserAdapter.this), "关注失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                // 解析返回结果
                LiveResponse body = response.body();
                // Only a non-null body with code 0 counts as success. A null body (as Retrofit
                // returns for a non-2xx response) or any other code shows the failure toast.
                if (body != null && body.getCode() == 0) {
                    Toast.makeText(getActivity(HomeUserAdapter.this), "关注成功", Toast.LENGTH_LONG).show();
                    // Setting the flag before notifying means the rebind switches the button to
                    // "已关注" with the disabled background; that label then routes the next tap to
                    // unfollow.
                    currentItem.setFollow(true);
                    notifyItemChanged(position);
                } else {
                    Toast.makeText(getActivity(HomeUserAdapter.this), "关注失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * This mirrors followUser, using the unfollow endpoint; success clears the follow flag.
     */
    public final void unfollowUser(long fromId, long userId, HomeUserViewHolder holder, HomeItemBean currentItem, int position) {
        LiveApi liveApi = ApiClient.getInstance().createService(LiveApi.class);
        Call<LiveResponse> call = liveApi.unfollowUser(fromId, userId);
        call.enqueue(new Callback<LiveResponse>() {
            @Override
            public void onFailure(Call<LiveResponse> call, Throwable t) {
                // 网络请求失败
                Toast.makeText(getActivity(HomeUserAdapter.this), "取消关注失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<LiveResponse> call, Response<LiveResponse> response) {
                // 解析返回结果
                LiveResponse body = response.body();
                if (body != null && body.getCode() == 0) {
                    Toast.makeText(getActivity(HomeUserAdapter.this), "取消关注成功", Toast.LENGTH_LONG).show();
                    // After the rebind the label returns to "加关注", so the next tap follows again.
                    currentItem.setFollow(false);
                    notifyItemChanged(position);
                } else {
                    Toast.makeText(getActivity(HomeUserAdapter.this), "取消关注失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * The call is typed as Object, so Gson returns the JSON object as a LinkedTreeMap, and fields
     * are read by key instead of through a bean.
     */
    public final void sendFriendRequest(long fromId, long userId, HomeUserViewHolder holder, HomeItemBean currentItem, int position) {
        // 创建API请求
        LiveApi liveApi = ApiClient.getInstance().createService(LiveApi.class);
        Call<Object> call = liveApi.applyBindFriends(fromId, userId, "", 3);
        call.enqueue(new Callback<Object>() {
            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                // 网络请求失败
                Toast.makeText(getActivity(HomeUserAdapter.this), "添加道友失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // 解析返回结果
                com.google.gson.internal.LinkedTreeMap body = (com.google.gson.internal.LinkedTreeMap) response.body();
                if (body != null) {
                    // Gson reads untyped JSON numbers as Double, so a code of 0 becomes 0.0 and
                    // its string form is "0.0". A missing "code" key would make toString throw.
                    String code = body.get("code").toString();
                    if (code.equals("0.0")) {
                        // Marking the bean as sent makes the rebind show "已发送" with the disabled
                        // background, and this stops further requests from this card.
                        currentItem.setFriendRequestStatus(true);
                        notifyItemChanged(position);
                        Toast.makeText(MainApplication.getInstance(), "添加道友邀请发送成功", Toast.LENGTH_LONG).show();
                    } else {
                        // For a non-zero code the server's "message" field is shown unchanged. It
                        // must be present, or toString throws.
                        Toast.makeText(MainApplication.getInstance(), body.get("message").toString(), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(HomeUserAdapter.this), "添加道友失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * These static accessors are how the listeners in this file and JoinRoomClickListener read the
     * current user id and the activity.
     */
    public static long getCurrentUserId(HomeUserAdapter instance) {
        return instance.currentUserId;
    }

    /**
     * Forwards unchanged to followUser: the first long is the sender (the current user) and the
     * second is the card's user. startUnfollow and startFriendRequest follow the same pattern.
     */
    public static void startFollow(HomeUserAdapter instance, long l, long l2, HomeUserViewHolder holder, HomeItemBean currentItem, int position) {
        instance.followUser(l, l2, holder, currentItem, position);
    }

    public static void startUnfollow(HomeUserAdapter instance, long l, long l2, HomeUserViewHolder holder, HomeItemBean currentItem, int position) {
        instance.unfollowUser(l, l2, holder, currentItem, position);
    }

    public static void startFriendRequest(HomeUserAdapter instance, long l, long l2, HomeUserViewHolder holder, HomeItemBean currentItem, int position) {
        instance.sendFriendRequest(l, l2, holder, currentItem, position);
    }

    /**
     * Returns the activity given to the constructor; it is used as the context for toasts,
     * analytics events and intents.
     */
    public static Activity getActivity(HomeUserAdapter instance) {
        return instance.activity;
    }
}
