package message.adapter;

import app.api.GroupApi;
import app.api.WestudyApi;
import app.api2.ApiClient;
import app.api2.DateUtils2;
import app.api2.DensityUtil;
import app.api2.MessageDisturb;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sy.westudy.R;
import com.sy.westudy.group.activity.DakaGroupGuestActivity;
import com.sy.westudy.group.activity.DiscussGroupGuestActivity;
import com.sy.westudy.group.activity.GroupMemActivityKt;
import com.sy.westudy.group.activity.GroupPendingActivity;
import com.sy.westudy.group.bean.DakaGroupDetailData;
import com.sy.westudy.group.bean.DakaGroupDetailResponse;
import com.sy.westudy.group.bean.GroupInfo;
import com.sy.westudy.group.bean.GroupInfoResponse;
import com.sy.westudy.live.RoomJoiner;
import com.sy.westudy.message.activity.ChatActivityKt;
import com.sy.westudy.message.activity.SystemMessageActivity;
import com.sy.westudy.message.bean.MessageBean;
import com.sy.westudy.message.bean.MessageConstants;
import com.sy.westudy.message.bean.MessageExtra;
import com.sy.westudy.user.activity.PersonalInfoActivityKotlin;
import com.sy.westudy.user.activity.ReceivedCheerDetailActivity;
import com.sy.westudy.user.bean.PersonalInfo;
import com.sy.westudy.user.bean.PersonalInfoResponse;
import com.sy.westudy.utils.SharedPreUtil;

import kotlin.properties.ReadWriteProperty;

import kotlin.reflect.KProperty;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.MessageViewHolder> {
    public final Activity activity;

    public List<? extends MessageBean> messages;

    public final String logTag = "MessageListAd..Kotlin";
    // backing delegate of the userId property, which must be set before it is read
    public final ReadWriteProperty userIdDelegate = kotlin.properties.Delegates.INSTANCE.notNull();
    public static final KProperty<Object>[] userIdProps = new KProperty[]{kotlin.jvm.internal.Reflection.mutableProperty1(new kotlin.jvm.internal.MutablePropertyReference1Impl(MessageListAdapter.class, "userId", "getUserId()J", 0))};
    public final long getUserId() {
        return ((Number) userIdDelegate.getValue(this, userIdProps[0])).longValue();
    }

    public final void setUserId(long value) {
        userIdDelegate.setValue(this, userIdProps[0], Long.valueOf(value));
    }

    /**
     * avatarUrl holds the avatar URL last set on this holder. The chat screen receives it when the
     * row is tapped.
     */
    public static final class MessageViewHolder extends RecyclerView.ViewHolder {
        public final ImageView avatarView;
        public final TextView nameView;
        public final TextView badgeView;
        public final TextView titleView;
        public final TextView timeView;
        public final TextView contentView;
        public final TextView groupTypeView;

        public final TextView groupFlagView;

        public final TextView systemTagView;
        @Nullable
        public String avatarUrl;


        public MessageViewHolder(@NotNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatar);
            nameView = itemView.findViewById(R.id.name);
            badgeView = itemView.findViewById(R.id.badge);
            titleView = itemView.findViewById(R.id.title);
            contentView = itemView.findViewById(R.id.content);
            timeView = itemView.findViewById(R.id.time);
            systemTagView = itemView.findViewById(R.id.system_tag);
            groupFlagView = itemView.findViewById(R.id.groupFlag);
            groupTypeView = itemView.findViewById(R.id.groupType);
        }

        @Nullable
        public String getAvatarUrl() {
            return avatarUrl;
        }

        public TextView getContentView() {
            return contentView;
        }

        public TextView getBadgeView() {
            return badgeView;
        }

        public TextView getNameView() {
            return nameView;
        }

        public TextView getGroupTypeView() {
            return groupTypeView;
        }

        public TextView getSystemTagView() {
            return systemTagView;
        }

        public TextView getTitleView() {
            return titleView;
        }

        public ImageView getAvatar() {
            return avatarView;
        }

        public void setAvatarUrl(@Nullable String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public TextView getTime() {
            return timeView;
        }

        public TextView getGroupFlagView() {
            return groupFlagView;
        }
    }

    /**
     * The list is kept by reference. getItemCount and binding read it directly, so changes made to
     * it elsewhere show up on the next bind.
     */
    public MessageListAdapter(@NotNull Activity context, @NotNull List<? extends MessageBean> data) {
        this.activity = context;
        this.messages = data;
    }

    @NotNull
    @Override
    public MessageViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_record, parent, false);
        // This is the only place the userId delegate is given a value. RecyclerView creates a
        // holder before it binds one, so group-flag checks and room joins read a set value. When
        // no id has been saved, -1 is stored.
        setUserId(SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", -1L));
        return new MessageViewHolder(itemView);
    }

    /**
     * When the check on content and suffix passes, the last suffix.length() characters are dropped
     * and "[图片]" is appended. For example, content of length 10 with a suffix of length 4 keeps
     * its first 6 characters, then the label. Otherwise the content is returned unchanged.
     */
    public final String replaceImageSuffix(String content, String suffix) {
        if (kotlin.text.StringsKt.endsWith(content, suffix, false)) {
            String substring = content.substring(0, content.length() - suffix.length());
            return substring + "[图片]";
        }
        return content;
    }

    @Nullable
    public MessageClickListener listener;

    public final void setListener(@NotNull MessageClickListener listener) {
        this.listener = listener;
    }

    /**
     * Without extras nothing here runs, and the row keeps the state reset in onBindViewHolder.
     * Group type 1 gets the gray label and 2 gets the green label.
     */
    public final void bindGroupExtras(MessageBean messageBean, MessageViewHolder holder, int position) {
        MessageExtra extras = messageBean.getExtras();
        if (extras == null) {
            return;
        }

        Integer unreadCount = messageBean.getUnreadCount();
        holder.getGroupTypeView().setVisibility(View.VISIBLE);
        if (extras.getGroupType() == 1) {
            holder.getGroupTypeView().setText("普通群");
            holder.getGroupTypeView().setBackgroundResource(R.drawable.corner_btn_gray);
        } else if (extras.getGroupType() == 2) {
            holder.getGroupTypeView().setText("打卡群");
            holder.getGroupTypeView().setBackgroundResource(R.drawable.corner_btn_green_normal);
        }

        if (!TextUtils.isEmpty(extras.getFromAvatar())) {
            Glide.with(holder.getAvatar()).load(extras.getFromAvatar()).into(holder.getAvatar());
            holder.getTitleView().setText(extras.getFromName());
            String atUserList = extras.getToUserId();
            List<String> atList;
            // A blank toUserId and one that fails to parse both fall back to the same default
            // list. Malformed mention data therefore never aborts the bind.
            try {
                if (atUserList != null && atUserList.length() != 0) {
                    atList = new com.google.gson.Gson().fromJson(atUserList, new com.google.gson.reflect.TypeToken<List<? extends String>>() {
                    }.getType());
                } else {
                    atList = kotlin.collections.CollectionsKt.emptyList();
                }
            } catch (Exception e) {
                e.printStackTrace();
                atList = kotlin.collections.CollectionsKt.emptyList();
            }
            // show the flag when the current user is among the mentioned users
            if (!(atList == null || atList.isEmpty())) {
                // The flag is only touched while the row has unread messages. The loop stops at
                // the first match, so later entries in the list cannot hide it again.
                for (String user : atList) {
                    if (unreadCount > 0) {
                        if (String.valueOf(this.getUserId()).equals(user)) {
                            holder.getGroupFlagView().setVisibility(View.VISIBLE);
                            break;
                        } else {
                            holder.getGroupFlagView().setVisibility(View.GONE);
                        }
                    }
                }
            }
        } else {
            Log.e(logTag, "onBindViewHolder: 群聊消息Extras不完整 ");
        }
    }

    public final void bindFromUser(@NotNull MessageBean messageBean, @NotNull MessageViewHolder holder) {
        MessageExtra extras = messageBean.getExtras();
        if (extras != null && !TextUtils.isEmpty(extras.getFromAvatar())) {
            Glide.with(holder.getAvatar()).load(extras.getFromAvatar()).into(holder.getAvatar());
            holder.setAvatarUrl(extras.getFromAvatar());
            holder.getTitleView().setText(extras.getFromName());
        }
    }

    /**
     * If the extras carry a sender avatar, the row is filled directly. Otherwise businessId is
     * treated as a user id and the profile is fetched.
     */
    public final void bindPersonalInfo(@NotNull MessageBean messageBean, @NotNull MessageViewHolder holder, int position) {
        MessageExtra extras = messageBean.getExtras();
        if (extras != null && !TextUtils.isEmpty(extras.getFromAvatar())) {
            Glide.with(holder.getAvatar()).load(extras.getFromAvatar()).into(holder.getAvatar());
            holder.setAvatarUrl(extras.getFromAvatar());
            holder.getTitleView().setText(extras.getFromName());
        } else {
            long userId = parseUserId(messageBean.getBusinessId());
            // The callback runs after the bind returns and writes into whatever holder it
            // captured. Only a body with code 0 counts as success. Other responses log and show a
            // toast, while transport failures only log.
            ApiClient.getInstance().createService(WestudyApi.class).getHomepage(userId).enqueue(new Callback<PersonalInfoResponse>() {
                @Override
                public void onResponse(@NotNull Call<PersonalInfoResponse> call, @NotNull Response<PersonalInfoResponse> response) {
                    PersonalInfoResponse personalInfoResponse = response.body();
                    if (personalInfoResponse != null && personalInfoResponse.getCode() == 0) {
                        PersonalInfo data = personalInfoResponse.getData();
                        Glide.with(getActivity().getApplicationContext()).load(data.getAvatarUrl()).into(holder.getAvatar());
                        holder.setAvatarUrl(data.getAvatarUrl());
                        holder.getTitleView().setText(data.getName());
                    } else {
                        String tag = logTag;
                        StringBuilder message = (new StringBuilder()).append("onFailure: 获取用户信息失败 用户id:").append(userId).append(" position:").append(position).append(" 响应:");
                        String responseCode;
                        if (personalInfoResponse != null) {
                            Integer code = personalInfoResponse.getCode();
                            responseCode = String.valueOf(code);
                        } else {
                            responseCode = null;
                        }

                        Log.e(tag, message.append(responseCode).toString());
                        Toast.makeText(getActivity(), "获取用户信息失败", Toast.LENGTH_LONG).show();
                    }

                }

                @Override
                public void onFailure(@NotNull Call<PersonalInfoResponse> call, @NotNull Throwable t) {
                    Log.e(logTag, "onFailure: 获取用户信息失败 用户id:" + userId + " position:" + position + " ", t);
                }
            });
        }
    }

    /**
     * The list reference is replaced, not copied, and every row is rebound.
     */
    public final void updateData(@NotNull List<? extends MessageBean> newData) {
        this.messages = newData;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.messages.size();
    }

    @Override
    public void onBindViewHolder(@NotNull final MessageViewHolder holder, final int position) {
        final MessageBean messageBean = this.messages.get(position);
        final String messageType = messageBean.getType();
        Log.d(logTag, "onBindViewHolder: type: " + messageType + " content: " + messageBean.getContent());
        // Holders are recycled, so every view that only some message types turn on (group type
        // here, system tag and group flag below) is hidden first. Each case in the switch then
        // shows only what it needs.
        holder.getGroupTypeView().setVisibility(View.GONE);
        Integer count = messageBean.getUnreadCount();
        // A muted conversation never shows the numeric badge. Only nameView marks that unread
        // messages exist.
        if (MessageDisturb.INSTANCE.isMessageDisturbed(messageBean)) {
            holder.getBadgeView().setVisibility(View.GONE);
            holder.getNameView().setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        } else if (count < 1) {
            holder.getBadgeView().setVisibility(View.GONE);
            holder.getNameView().setVisibility(View.GONE);
        } else {
            holder.getBadgeView().setVisibility(View.VISIBLE);
            holder.getNameView().setVisibility(View.GONE);
            holder.getBadgeView().setText(String.valueOf(count));
            int padding6 = DensityUtil.dpToPx(this.activity, 6.0F);
            // Counts of 10 and up use the wider pill background with 6dp side padding. Counts from
            // 1 to 9 use the round dot with no padding. For example, 12 gets the pill and 7 gets
            // the dot.
            if (count > 9) {
                holder.getBadgeView().setBackgroundResource(R.drawable.shape_message_count_num);
                holder.getBadgeView().setPadding(padding6, 0, padding6, 0);
            } else {
                holder.getBadgeView().setBackgroundResource(R.drawable.shape_message_count_dot);
                holder.getBadgeView().setPadding(0, 0, 0, 0);
            }

        }

        String content = replaceImageSuffix(messageBean.getContent(), MessageConstants.ERROR_SUFFIX);
        holder.getContentView().setText(content);
        holder.getTime().setText(DateUtils2.formatRelativeTime(messageBean.getUpdateDateTime()));

        // Both click listeners are replaced with no-ops before the switch, so a recycled holder
        // never keeps the previous row's action. Types that set no listener of their own (751,
        // 798, 799 and unknown types) keep these no-ops.
        holder.getAvatar().setOnClickListener(view1 -> {
        });
        holder.itemView.setOnClickListener(view1 -> {
        });
        holder.getSystemTagView().setVisibility(View.GONE);
        holder.getGroupFlagView().setVisibility(View.GONE);
        if (messageType != null) {
            switch (messageType) {
                case "100":
                case "103":
                case "104":
                case "105":
                case "116":
                case "130":
                    bindPersonalInfo(messageBean, holder, position);
                    // Tapping the avatar opens the profile without clearing the unread count. Only
                    // a tap on the row clears it and opens the chat.
                    holder.getAvatar().setOnClickListener(view1 -> {
                        Intent intent = new Intent(getActivity(), PersonalInfoActivityKotlin.class);
                        intent.putExtra("userId", parseUserId(messageBean.getBusinessId()));
                        getActivity().startActivity(intent);
                    });
                    holder.itemView.setOnClickListener(view12 -> {
                        clearCountView(messageBean, holder);
                        Intent intent = new Intent(getActivity(), ChatActivityKt.class);
                        intent.putExtra("toUserId", parseUserId(messageBean.getBusinessId()));
                        // The name and avatar URL are read from the holder when the row is tapped.
                        // They come from extras or from the profile lookup, whichever has filled
                        // the holder by then.
                        intent.putExtra("name", holder.getTitleView().getText().toString());
                        intent.putExtra("avatar", holder.getAvatarUrl());
                        getActivity().startActivity(intent);
                    });
                    // Every handled case returns. The unknown-message fallback after the switch is
                    // therefore reached only for a null type or one not listed.
                    return;
                case "200":
                case "203":
                case "204":
                case "205":
                case "211":
                case "212":
                case "213":
                case "214":
                case "216": {
                    MessageExtra personExtras = messageBean.getExtras();
                    // Group messages without extras keep the reset views and the no-op click
                    // listeners.
                    if (personExtras == null) return;
                    bindGroupExtras(messageBean, holder, position);
                    holder.itemView.setOnClickListener(view -> {
                        clearCountView(messageBean, holder);
                        Log.e("personExtras.groupType ", personExtras.getGroupType() + " ");
                        // Group type 1 opens a discussion group and 2 opens a check-in group. Any
                        // other type does nothing after the count is cleared.
                        if (personExtras.getGroupType() == 1) {
                            openDiscussGroup(messageBean.getBusinessId(), String.valueOf(messageBean.getUserId()));
                        } else if (personExtras.getGroupType() == 2) {
                            openDakaGroup(messageBean.getBusinessId(), String.valueOf(messageBean.getUserId()));
                        }
                    });
                    return;
                }
                case "215": {
                    if (messageBean.getExtras() == null) return;
                    bindGroupExtras(messageBean, holder, position);
                    holder.getTitleView().setText(messageBean.getTitle());
                    holder.itemView.setOnClickListener(view -> {
                        clearCountView(messageBean, holder);
                        Intent intent = new Intent(getActivity(), GroupPendingActivity.class);
                        intent.putExtra("groupId", messageBean.getBusinessId());
                        getActivity().startActivity(intent);
                    });
                    return;
                }
                case "217": {
                    MessageExtra personExtras = messageBean.getExtras();
                    if (personExtras == null) return;
                    bindGroupExtras(messageBean, holder, position);
                    holder.getTitleView().setText(messageBean.getTitle());
                    holder.itemView.setOnClickListener(view -> {
                        clearCountView(messageBean, holder);
                        Log.e("personExtras.groupType ", personExtras.getGroupType() + " ");
                        if (personExtras.getGroupType() == 1) { // 1 为普通群 2位打卡群
                            openDiscussGroup(messageBean.getBusinessId(), String.valueOf(messageBean.getUserId()));
                        } else if (personExtras.getGroupType() == 2) {
                            openDakaGroup(messageBean.getBusinessId(), String.valueOf(messageBean.getUserId()));
                        }
                    });
                    return;
                }
                case "802": {
                    bindPersonalInfo(messageBean, holder, position);
                    holder.getTitleView().setText(messageBean.getTitle());
                    // One action is shared by the avatar and the row. Here, unlike 100 and similar
                    // types, an avatar tap also clears the count.
                    kotlin.jvm.functions.Function0 clickAction = () -> {
                        clearCountView(messageBean, holder);
                        Intent intent = new Intent(getActivity(), PersonalInfoActivityKotlin.class);
                        intent.putExtra("userId", parseUserId(messageBean.getBusinessId()));
                        getActivity().startActivity(intent);
                        return kotlin.Unit.INSTANCE;
                    };
                    holder.getAvatar().setOnClickListener(view1 -> {
                        clickAction.invoke();
                    });
                    holder.itemView.setOnClickListener(view -> {
                        clickAction.invoke();
                    });
                    return;
                }
                case "700":
                    bindPersonalInfo(messageBean, holder, position);
                    holder.getAvatar().setOnClickListener(view1 -> {
                        clearCountView(messageBean, holder);
                        Intent intent = new Intent(getActivity(), PersonalInfoActivityKotlin.class);
                        intent.putExtra("userId", parseUserId(messageBean.getBusinessId()));
                        getActivity().startActivity(intent);
                    });
                    holder.itemView.setOnClickListener(view1 -> {
                        clearCountView(messageBean, holder);
                        Intent intent = new Intent(getActivity(), PersonalInfoActivityKotlin.class);
                        intent.putExtra("userId", parseUserId(messageBean.getBusinessId()));
                        getActivity().startActivity(intent);
                    });
                    return;
                case "325": {
                    bindFromUser(messageBean, holder);
                    holder.getTitleView().setText(messageBean.getTitle());
                    holder.itemView.setOnClickListener(view -> {
                        clearCountView(messageBean, holder);
                        Intent intent = new Intent(activity, ReceivedCheerDetailActivity.class);
                        activity.startActivity(intent);
                    });
                    // The row click for 325 is set even without extras. Only the avatar click
                    // needs fromUserId, so it is skipped when extras are absent.
                    MessageExtra personExtras = messageBean.getExtras();
                    if (personExtras == null) return;
                    holder.getAvatar().setOnClickListener(view -> {
                        Intent intent = new Intent(getActivity(), PersonalInfoActivityKotlin.class);
                        intent.putExtra("userId", parseUserId(personExtras.getFromUserId()));
                        getActivity().startActivity(intent);
                    });
                    return;
                }
                case "760":
                    holder.getAvatar().setImageResource(R.mipmap.logo_icon);
                    holder.getTitleView().setText("系统消息");
                    holder.getSystemTagView().setVisibility(View.VISIBLE);
                    holder.itemView.setOnClickListener(view -> {
                        clearCountView(messageBean, holder);
                        Intent intent = new Intent(activity, SystemMessageActivity.class);
                        activity.startActivity(intent);
                    });
                    return;
                case "751":
                    holder.getAvatar().setImageResource(R.mipmap.logo_icon);
                    holder.getTitleView().setText(String.valueOf(messageBean.getTitle()));
                    holder.getContentView().setText(messageBean.getContent());
                    return;
                case "798":
                    Glide.with(holder.getAvatar()).load(R.mipmap.icon_message_interaction).into(holder.getAvatar());
                    holder.getTitleView().setText("互动通知");
                    return;
                case "799":
                    Glide.with(holder.getAvatar()).load(R.mipmap.icon_message_interaction).into(holder.getAvatar());
                    holder.getTitleView().setText("互动消息");
                    return;
                case "750": {
                    MessageExtra extras = messageBean.getExtras();
                    if (extras == null) return;
                    // Without a room avatar the title and avatar are left as reset. The row still
                    // gets a click that joins the room.
                    if (!TextUtils.isEmpty(extras.getRoomAvatar())) {
                        Glide.with(holder.getAvatar()).load(extras.getRoomAvatar()).into(holder.getAvatar());
                        holder.setAvatarUrl(extras.getRoomAvatar());
                        holder.getTitleView().setText(extras.getRoomName());
                    }
                    // The parsed long is narrowed to int for the room id. An unparsable business
                    // id becomes room 0.
                    int roomId = ((int) parseUserId(messageBean.getBusinessId()));
                    holder.itemView.setOnClickListener(view -> {
                        clearCountView(messageBean, holder);
                        // The room is joined as a non-private room. Any error message from the
                        // joiner is shown as a toast.
                        new RoomJoiner().setContext(activity).setRoomId(roomId).setUserId(getUserId()).setUpdateRoomInfo(activity, true)
                                .setPrivateRoom(false) // 非私密房间
                                .setOnError((kotlin.jvm.functions.Function1) message -> { // 错误回调
                                    Toast.makeText(this.getActivity(), (String) message, Toast.LENGTH_LONG).show();
                                    return kotlin.Unit.INSTANCE;
                                }).startActivity();
                    });
                    return;
                }
                default:
                    break;
            }
        }
        // Fallback for a null or unlisted type. It shows the app logo and asks the user to update.
        holder.getAvatar().setImageResource(R.mipmap.logo_icon);
        holder.getTitleView().setText("未知消息,请更新客户端");
        Log.e(logTag, "onBindViewHolder: 未知消息id: " + messageType);
    }


    /**
     * Returns 0 for a null or non-numeric id, because Long.parseLong throws NumberFormatException
     * for both. Callers pass this 0 on to intents, profile requests and room ids.
     */
    public final long parseUserId(String businessId) {
        long userId;
        try {
            userId = Long.parseLong(businessId);
        } catch (Exception e) {
            Log.e(logTag, "getBusinessId: 用户id转换错误 id: " + businessId);
            userId = 0L;
        }
        return userId;
    }

    public interface MessageClickListener {
        void onMessageClick(@NotNull MessageBean messageBean);
    }

    /**
     * Hides the unread markers as soon as the row is tapped, then notifies the listener. The
     * bean's unread count is not changed here. A rebind with the same data shows the badge again
     * unless the listener's side updates the count.
     */
    public final void clearCountView(MessageBean messageBean, MessageViewHolder holder) {
        holder.getBadgeView().setVisibility(View.GONE);
        holder.getNameView().setVisibility(View.GONE);
        holder.getGroupFlagView().setVisibility(View.GONE);
        if (this.listener == null) {
            Log.e(logTag, "clearCountView: 未设置监听器");
        }
        if (this.listener != null) {
            this.listener.onMessageClick(messageBean);
        }
    }

    @NotNull
    public final Activity getActivity() {
        return this.activity;
    }

    /**
     * A group is treated as disbanded when isUsed is 0. A value of 1 opens the member or guest
     * screen. A null or other value opens nothing and shows nothing.
     */
    public final void openDakaGroup(String groupId, String userId) {
        ApiClient.getInstance().createService(GroupApi.class).getClockGroupInfo(groupId, userId).enqueue(new Callback<DakaGroupDetailResponse>() {
            @Override
            public void onResponse(@NotNull Call<DakaGroupDetailResponse> call, @NotNull Response<DakaGroupDetailResponse> response) {
                DakaGroupDetailResponse groupInfoResponse = response.body();
                if (groupInfoResponse != null) {
                    Integer code = groupInfoResponse.getCode();
                    if (code != null && code == 0) {
                        DakaGroupDetailData detailData = groupInfoResponse.getData();
                        if (detailData != null) {
                            GroupInfo groupInfo = detailData.getGroupInfoVO();
                            if (groupInfo != null) {
                                Integer isUsed = groupInfo.getIsUsed();
                                if (isUsed == null || isUsed != 0) {
                                    Integer isUsedState = groupInfo.getIsUsed();
                                    if (isUsedState != null && isUsedState == 1) {
                                        if (groupInfo.isMember()) {
                                            Intent intent = new Intent(getActivity(), GroupMemActivityKt.class);
                                            intent.putExtra("isDaka", true);
                                            intent.putExtra("groupType", 2);
                                            intent.putExtra("groupId", groupId);
                                            getActivity().startActivity(intent);
                                        } else {
                                            Intent intent = new Intent(getActivity(), DakaGroupGuestActivity.class);
                                            intent.putExtra("groupId", groupId);
                                            getActivity().startActivity(intent);
                                        }
                                    }
                                } else {
                                    Toast.makeText(getActivity(), "该群已被解散！", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                        // Any code-0 response returns here, even when the data or group info is
                        // null. The failure toast below is only for a null body or a non-zero
                        // code.
                        return;
                    }
                }

                Toast.makeText(getActivity(), "获取群组资料失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(@NotNull Call<DakaGroupDetailResponse> call, @NotNull Throwable t) {
                Toast.makeText(getActivity(), "获取群组资料失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Unlike openDakaGroup, a code-0 response with null group info falls through to the failure
     * toast. The member screen gets groupType 1 and no isDaka extra.
     */
    public final void openDiscussGroup(String groupId, String userId) {
        ApiClient.getInstance().createService(GroupApi.class).getGroupInfo(groupId, userId).enqueue(new Callback<GroupInfoResponse>() {
            @Override
            public void onResponse(@NotNull Call<GroupInfoResponse> call, @NotNull Response<GroupInfoResponse> response) {
                GroupInfoResponse groupInfoResponse = response.body();
                if (groupInfoResponse != null) {
                    Integer code = groupInfoResponse.getCode();
                    if (code != null && code == 0) {
                        GroupInfo groupInfo = groupInfoResponse.getData();
                        if (groupInfo != null) {
                            Integer isUsed = groupInfo.getIsUsed();
                            if (isUsed == null || isUsed != 0) {
                                Integer isUsedState = groupInfo.getIsUsed();
                                if (isUsedState != null && isUsedState == 1) {
                                    if (groupInfo.isMember()) {
                                        Intent intent = new Intent(getActivity(), GroupMemActivityKt.class);
                                        intent.putExtra("groupId", groupId);
                                        intent.putExtra("groupType", 1);
                                        getActivity().startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(getActivity(), DiscussGroupGuestActivity.class);
                                        intent.putExtra("groupId", groupId);
                                        getActivity().startActivity(intent);
                                    }
                                }
                            } else {
                                Toast.makeText(getActivity(), "该群已被解散！", Toast.LENGTH_LONG).show();
                            }
                            return;

                        }

                    }
                }
                Toast.makeText(getActivity(), "获取群信息失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailure(@NotNull Call<GroupInfoResponse> call, @NotNull Throwable t) {
                Toast.makeText(getActivity(), "获取群信息失败", Toast.LENGTH_LONG).show();

            }
        });
    }
}
