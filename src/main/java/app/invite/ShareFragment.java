/*
 * Shows a list of share targets and sends the item being shared to whichever one the user taps.
 * The target kind comes from type: 1 pages through recommended friends, 2 loads joined groups and
 * 3 loads recent chats. Friends and groups are turned into RecentChat rows so that one list serves
 * all three kinds. The fragment and its adapter hold the same chatList object, so every loader
 * changes that list in place and then notifies the adapter. A tap on a row's share button builds a
 * JSON message for the row and sends it on the socket from the share data, then closes the dialog
 * and shows a toast.
 */
package app.invite;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api2.WsHttpApi;
import app.diary.ui.LazyFragment;
import com.sy.westudy.R;
import com.sy.westudy.databinding.FragmentShareBinding;
import com.kongzue.dialogx.dialogs.BottomDialog;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.sy.westudy.follow.bean.FriendBean;
import com.sy.westudy.follow.bean.FriendData;
import com.sy.westudy.group.bean.GroupInfo;
import com.sy.westudy.live.bean.RecentChat;
import com.sy.westudy.live.socket.LiveMessageSocket;
import com.sy.westudy.message.bean.MessageConstants;
import com.sy.westudy.user.bean.UserGroupBean;
import com.sy.westudy.utils.SharedPreUtil;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists and shares to recent chats, friends or groups, picked by type, and sends the share over
 * the socket from InviteShareDialog.InviteData. init must run before the view is built, because dpToPx, the toasts
 * and the layout manager use the stored context.
 */
public final class ShareFragment extends LazyFragment {
    /**
     * Set in onCreateView; getBinding returns it without a null check, so any method that touches
     * views needs onCreateView to have run first.
     */
    @Nullable
    public FragmentShareBinding binding;
    @Nullable
    public BottomDialog dialog;
    /**
     * Set only by init; supplies the tab mode, the socket, the source code and the group, room or
     * image content to share.
     */
    @Nullable
    public InviteShareDialog.InviteData shareData;
    /**
     * Created in initViews around chatList itself rather than a copy; it stays null when shareData
     * is null.
     */
    public ShareAdapter adapter;
    /**
     * The adapter reads this same list object, so it must be changed with clear and addAll and
     * never reassigned, or the adapter would keep showing the old list.
     */
    @NotNull
    public List<RecentChat> chatList = new ArrayList<>();
    /**
     * Next friend page to request; starts at 1, and onLoadMore increments it before each further
     * request.
     */
    public int page = 1;
    @Nullable
    public Context context;
    /**
     * Stays -1 until initViews reads the stored id, and -1 is also the default when none is
     * stored.
     */
    public long userId = -1L;
    @NotNull
    public String shareSource = "";
    /**
     * 1 friends, 2 groups and 3 recent chats, as dispatched in requestChats; any other value loads
     * nothing.
     */
    public int type = 1;
    @Nullable
    public LiveMessageSocket socket;
    /**
     * Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the result is dp times the display density,
     * truncated: 110 dp at density 3.0 gives 330 px. It uses the context from init and fails if
     * that is null.
     */
    @NotNull
    public final Function1<Float, Integer> dpToPx = dp -> {
        Context context = ShareFragment.this.getContext2();
        return (int) TypedValue.applyDimension(1, dp, context.getResources().getDisplayMetrics());
    };

    @Nullable
    public final BottomDialog getDialog() {
        return this.dialog;
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void requestChats(final int page) {
        int type = this.type;
        if (type == 1) {
            WsHttpApi api = WsHttpApi.INSTANCE;
            final long userId = this.userId;
            api.getFriendRecommend(userId, page, new WsHttpApi.Callback<FriendData>() {
                @Override
                public void onCache(@NotNull FriendData cachedResult) {
                    // Cached friend rows are appended without clearing first.
                    List<FriendBean> rows = cachedResult.getRows();
                    ShareFragment.this.addFriends(rows);
                }

                @Override
                public void onSuccess(@NotNull FriendData result) {
                    // On page 1 the fresh rows replace whatever the cached call added; on later
                    // pages they are appended after earlier pages.
                    if (page == 1) {
                        ShareFragment.this.chatList.clear();
                    }

                    List<FriendBean> rows = result.getRows();
                    // An empty page marks the end of the list, so load-more stops; the empty list
                    // is still passed on, which adds nothing.
                    if (rows.size() == 0) {
                        ShareFragment.this.getBinding().refreshLayout.finishLoadMoreWithNoMoreData();
                    }

                    ShareFragment.this.addFriends(rows);
                }
            });
        } else if (type == 2) {
            // Groups are not paged, so the page argument is not used here.
            WsHttpApi.INSTANCE.getUserJoinedGroup(this.userId, new WsHttpApi.Callback<List<? extends UserGroupBean>>() {
                @Override
                public void onCache(@NotNull List<? extends UserGroupBean> cachedResult) {
                    if (!cachedResult.isEmpty()) {
                        ShareFragment.this.addGroups(cachedResult);
                    }

                }

                @Override
                public void onSuccess(@NotNull List<? extends UserGroupBean> result) {
                    // An empty fresh result leaves the current rows, including any cached ones, in
                    // place.
                    if (!result.isEmpty()) {
                        ShareFragment.this.chatList.clear();
                        ShareFragment.this.addGroups(result);
                    }

                }
            });
        } else if (type == 3) {
            Log.d("TAG", "getFriendListRequest: type==3");
            WsHttpApi.INSTANCE.getRecentChatList(this.userId, new WsHttpApi.Callback<List<? extends RecentChat>>() {
                @Override
                public void onCache(@NotNull List<? extends RecentChat> cachedResult) {
                    ShareFragment.this.updateRecentChats(cachedResult);
                }

                @Override
                public void onSuccess(@NotNull List<? extends RecentChat> result) {
                    ShareFragment.this.updateRecentChats(result);
                }
            });
        }

    }

    @Nullable
    public final InviteShareDialog.InviteData getShareData() {
        return this.shareData;
    }

    /**
     * Keeps the caller's list unchanged by filtering a copy. It drops entries whose destId is "-1"
     * or whose name is null, while null entries stay. For example [A with destId -1, B with no
     * name, C] becomes [C].
     */
    public final void updateRecentChats(List<? extends RecentChat> list) {
        Gson gson = new Gson();
        Log.d("TAG", "onSuccess: " + gson.toJson(list));
        List<RecentChat> chats = new ArrayList<>(list);

        // walk backwards so that removing an entry does not skip the next one
        for (int i = chats.size() - 1; i >= 0; --i) {
            try {
                RecentChat chat = chats.get(i);
                if (chat != null && ("-1".equals(chat.getDestId()) || chat.getDestName() == null)) {
                    chats.remove(i);
                }
            } catch (ThreadDeath death) {
                chats.remove(i);
            }
        }

        // If every entry was filtered out, the rows already shown are kept rather than cleared.
        if (!chats.isEmpty()) {
            this.chatList.clear();
            this.chatList.addAll(chats);
            this.getAdapter().notifyDataSetChanged();
        }

        Log.d("TAG", "onSuccess: " + gson.toJson(this.chatList));
    }

    /**
     * Sends a group-share message whose type code comes from the caller. A null groupInfo sends
     * nothing. On a JSONException the trace is printed and the fields put so far are still sent.
     */
    public final void sendGroupSocketMessage(long type, long fromUserId, String toId, GroupInfo groupInfo) {
        if (groupInfo != null) {
            JSONObject message = new JSONObject();

            try {
                message.put("type", type);
                message.put("connectType", "app");
                message.put("message", "[分享群]");
                message.put("fromUserId", fromUserId);
                message.put("toId", toId);
                message.put("contentId", groupInfo.getGroupId());
                JSONObject extras = new JSONObject();
                extras.put("avatar", groupInfo.getAvatarFile());
                extras.put("name", groupInfo.getGroupName());
                extras.put("content", groupInfo.getGroupDesc());
                // getType returns a Number, which is stored as an int.
                Number groupType = groupInfo.getType();
                extras.put("groupType", groupType.intValue());
                // The sender's avatar and name come from shared preferences, defaulting to empty
                // strings.
                SharedPreferences preferences = SharedPreUtil.getInstance().getPrefs();
                extras.put("fromAvatar", preferences.getString("avatarUrl", ""));
                extras.put("fromName", preferences.getString("username", ""));
                message.put("extras", extras);
            } catch (JSONException exception) {
                exception.printStackTrace();
            }

            Log.d("TAG", "sendGroupSocketMessage: " + message + " " + this.socket);
            LiveMessageSocket socket = this.socket;
            // If the socket is missing or closed the message is dropped without notice, and the
            // caller still shows its success toast.
            if (socket != null && socket.isOpen()) {
                socket.send(message.toString());
            }

        }
    }

    /**
     * Sends an image share to one target: type 200 when the target's type is 2 (a group),
     * otherwise 100, with contentType "3" and the URL in extras.
     */
    public final void sendImageMessage(@NotNull RecentChat target, @NotNull String imageUrl) {
        JSONObject message = new JSONObject();

        try {
            SharedPreferences preferences = SharedPreUtil.getInstance().getPrefs();
            String avatarUrl = preferences.getString("avatarUrl", "");
            String userName = preferences.getString("username", "");
            boolean isGroup = true;
            if (target.getType() != 2) {
                isGroup = false;
            }

            message.put("type", isGroup ? 200 : 100);
            message.put("contentType", "3");
            message.put("message", MessageConstants.ERROR_SUFFIX);
            message.put("fromUserId", this.userId);
            message.put("toId", target.getDestId());
            message.put("connectType", "app");
            JSONObject extras = new JSONObject();
            extras.put("messageImageUrls", imageUrl);
            extras.put("fromAvatar", avatarUrl);
            extras.put("fromName", userName);
            // groupType is added only for group targets and defaults to 1 when the row has none.
            if (isGroup) {
                Integer groupType = target.getGroupType();
                extras.put("groupType", groupType != null ? groupType.intValue() : 1);
            }

            message.put("extras", extras);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }

        LiveMessageSocket socket = this.socket;
        if (socket != null && socket.isOpen()) {
            socket.send(message.toString());
        }

    }

    /**
     * Sends a room invite. The room id is written as contentId at the top level and as contentId
     * and roomId in extras. The room name is placed inside the content sentence.
     */
    public final void sendRoomInvite(int type, @NotNull String toId, long roomId, @NotNull String roomName, @NotNull String roomAvatarUrl) {
        JSONObject message = new JSONObject();

        try {
            message.put("type", type);
            message.put("connectType", "app");
            message.put("message", "[邀请你加入房间]");
            message.put("fromUserId", this.userId);
            message.put("toId", toId);
            message.put("contentId", roomId);
            JSONObject extras = new JSONObject();
            SharedPreferences preferences = SharedPreUtil.getInstance().getPrefs();
            extras.put("fromAvatar", preferences.getString("avatarUrl", ""));
            extras.put("title", "快来和我一起连麦学习");
            extras.put("content", "我正在" + roomName + "连麦学习，快来加入和我一起学~");
            extras.put("roomAvatar", roomAvatarUrl);
            extras.put("fromName", preferences.getString("username", ""));
            extras.put("fromUserId", this.userId);
            extras.put("toId", toId);
            extras.put("contentId", roomId);
            extras.put("roomId", roomId);
            message.put("extras", extras);
        } catch (JSONException exception) {
            exception.printStackTrace();
        }

        LiveMessageSocket socket = this.socket;
        if (socket != null && socket.isOpen()) {
            socket.send(message.toString());
        }

    }

    /**
     * Only the friend list (type 1) is paged; for other types load-more ends at once and is marked
     * as having no more data.
     */
    private void onLoadMore() {
        if (this.type != 1) {
            this.getBinding().refreshLayout.finishLoadMore(100);
            this.getBinding().refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            // The pre-increment means the first load-more asks for page 2.
            this.requestChats(++this.page);
            this.getBinding().refreshLayout.finishLoadMore(100);
        }

    }

    @Override
    public void loadData() {
    }

    @Override
    public void releaseResources() {
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    /**
     * Stores the context, dialog, share data and type, and returns this so the call can be chained
     * where the fragment is created.
     */
    @NotNull
    public final Fragment init(@NotNull Context act, @NotNull BottomDialog dialog, @NotNull InviteShareDialog.InviteData data, int type) {
        this.context = act;
        this.dialog = dialog;
        this.shareData = data;
        this.type = type;
        return this;
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void initViews(@Nullable View view) {
        this.userId = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", -1L);
        // Without share data only a short toast is shown (duration 0 is Toast.LENGTH_SHORT); no
        // adapter is set up and nothing is requested.
        if (this.shareData == null) {
            Toast.makeText(this.getContext(), "列表加载失败IsNull", 0).show();
        } else {
            InviteShareDialog.InviteData data = this.shareData;
            // In tab mode 2 the refresh layout is made 110 dp shorter; for example 600 px at
            // density 2.0 becomes 600 − 220 = 380 px.
            if (data.getTabMode() == 2) {
                ViewGroup.LayoutParams layoutParams = this.getBinding().refreshLayout.getLayoutParams();
                layoutParams.height -= ((Number) this.dpToPx.invoke(110.0F)).intValue();
                this.getBinding().refreshLayout.setLayoutParams(layoutParams);
            }

            // Orientation 1 is vertical, and items are not laid out in reverse.
            LinearLayoutManager manager = new LinearLayoutManager(this.context, 1, false);
            this.getBinding().recyclerView.requestDisallowInterceptTouchEvent(false);
            this.getBinding().recyclerView.setLayoutManager(manager);
            // The adapter has to exist before requestChats, because every load callback calls
            // notifyDataSetChanged on it.
            this.setAdapter(new ShareAdapter(this, this.chatList));
            this.getBinding().recyclerView.setAdapter(this.getAdapter());
            this.getBinding().recyclerView.setVerticalScrollBarEnabled(false);
            this.getBinding().refreshLayout.setEnableRefresh(false);
            this.getBinding().refreshLayout.setOnLoadMoreListener(refreshLayout -> this.onLoadMore());
            // The socket is assigned after the request starts; this is enough because it is only
            // used when a share button is tapped.
            this.requestChats(this.page);
            data = this.shareData;
            this.socket = data.getSocket();
            data = this.shareData;
            this.shareSource = data.getCode();
        }

    }

    @Override
    @NotNull
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container; the stored binding serves all later view
        // access.
        this.binding = FragmentShareBinding.inflate(inflater, container, false);
        LinearLayout root = this.getBinding().getRoot();
        return root;
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void addFriends(@NotNull List<? extends FriendBean> friends) {
        List<RecentChat> chats = new ArrayList<>();

        for (FriendBean friend : friends) {
            RecentChat chat = new RecentChat();
            chat.setType(1);
            chat.setDestAvatarUrl(friend.getFriendsUserAvatar());
            chat.setDestName(friend.getFriendsUserNickName());
            chat.setDestId(String.valueOf(friend.getFriendsUserId()));
            chats.add(chat);
        }

        this.chatList.addAll(chats);
        this.getAdapter().notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void addGroups(@NotNull List<? extends UserGroupBean> groups) {
        List<RecentChat> chats = new ArrayList<>();

        for (UserGroupBean group : groups) {
            RecentChat chat = new RecentChat();
            chat.setDestAvatarUrl(group.getAvatarFile());
            chat.setDestName(group.getGroupName());
            chat.setDestId(group.getGroupId());
            chat.setType(2);
            chat.setGroupType(group.getType());
            chats.add(chat);
        }

        this.chatList.addAll(chats);
        this.getAdapter().notifyDataSetChanged();
    }

    @Nullable
    public final Context getContext2() {
        return this.context;
    }

    @NotNull
    public final ShareAdapter getAdapter() {
        return this.adapter;
    }

    public final void setAdapter(@NotNull ShareAdapter adapter) {
        this.adapter = adapter;
    }

    public final FragmentShareBinding getBinding() {
        return this.binding;
    }

    /**
     * Holds the fragment to read its share data and to call its send methods, and shows the
     * fragment's own chatList.
     */
    public static final class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ShareViewHolder> {
        @NotNull
        public final ShareFragment fragment;
        @NotNull
        public final List<RecentChat> chats;

        public ShareAdapter(@NotNull ShareFragment fragment, @NotNull List<RecentChat> chats) {
            super();
            this.fragment = fragment;
            this.chats = chats;
        }

        @Override
        @SuppressLint("UseRequireInsteadOfGet")
        public void onBindViewHolder(@NotNull ShareViewHolder holder, int position) {
            Log.d("TAG", "onBindViewHolder: " + position);
            RecentChat chat;
            try {
                chat = this.chats.get(position);
            } catch (ThreadDeath e) {
                return;
            }

            InviteShareDialog.InviteData itemData = this.fragment.getShareData();
            // 数据绑定
            Glide.with(this.fragment).load(chat.getDestAvatarUrl()).into(holder.getAvatar());

            holder.getName().setText(chat.getDestName());

            int tabMode = itemData.getTabMode();
            GroupInfo groupInfo = itemData.getGroupInfo();
            long roomId = itemData.getRoomId();
            String roomName = itemData.getRoomName();
            String roomAvatarUrl = itemData.getThumbUrl();

            // The group marker is shown only for rows of type 2; the else branch resets it so a
            // recycled holder doesn't keep a stale marker.
            if (chat.getType() == 2) {
                holder.getGroupFlag().setVisibility(View.VISIBLE);
            } else {
                holder.getGroupFlag().setVisibility(View.GONE);
            }
            // 点击事件
            holder.getShareButton().setOnClickListener((tag) -> {
                String imgUrl = itemData.getImageUrl();
                if (imgUrl != null && imgUrl.length() != 0) {
                    fragment.sendImageMessage(chat, imgUrl);
                } else if (chat.getType() == 2) {
                    if (itemData.getTabMode() == 1) {
                        fragment.sendGroupSocketMessage(203L, fragment.userId, chat.getDestId(), groupInfo);
                    } else if (tabMode == 2) {
                        fragment.sendRoomInvite(204, chat.getDestId(), roomId, roomName, roomAvatarUrl);
                    }
                } else if (tabMode == 1) {
                    fragment.sendGroupSocketMessage(103L, fragment.userId, chat.getDestId(), groupInfo);
                } else if (tabMode == 2) {
                    fragment.sendRoomInvite(104, chat.getDestId(), roomId, roomName, roomAvatarUrl);
                }
                BottomDialog dialogs = fragment.getDialog();
                if (dialogs != null) {
                    dialogs.dismiss();
                }
                Toast.makeText(fragment.getContext2(), "分享成功", Toast.LENGTH_LONG).show();
            });
        }

        @Override
        @NotNull
        public ShareViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
            // Inflated without attaching; RecyclerView attaches the item view itself.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share_chat, parent, false);
            return new ShareViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return this.chats.size();
        }

        public static final class ShareViewHolder extends RecyclerView.ViewHolder {
            @NotNull
            public final ImageView avatar;
            @NotNull
            public final TextView name;
            @NotNull
            public final TextView groupFlag;
            @NotNull
            public final TextView shareButton;

            /**
             * Looks up the four child views once per holder so that binding does not search the
             * layout again.
             */
            public ShareViewHolder(@NotNull View view) {
                super(view);
                View found = view.findViewById(R.id.avatar);
                this.avatar = (ImageView) found;
                found = view.findViewById(R.id.name);
                this.name = (TextView) found;
                found = view.findViewById(R.id.group_flag);
                this.groupFlag = (TextView) found;
                found = view.findViewById(R.id.share);
                this.shareButton = (TextView) found;
            }

            @NotNull
            public final TextView getGroupFlag() {
                return this.groupFlag;
            }

            @NotNull
            public final TextView getShareButton() {
                return this.shareButton;
            }

            @NotNull
            public final ImageView getAvatar() {
                return this.avatar;
            }

            @NotNull
            public final TextView getName() {
                return this.name;
            }
        }
    }
}
